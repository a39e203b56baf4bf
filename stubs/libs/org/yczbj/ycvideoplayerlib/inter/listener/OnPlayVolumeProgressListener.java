// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): the user moved the cast volume
// bar to this volume (0 to 100).
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnPlayVolumeProgressListener {
    void showChangeVolume(int volume);
}
