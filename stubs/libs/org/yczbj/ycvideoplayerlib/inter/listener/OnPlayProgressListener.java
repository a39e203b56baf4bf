// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): the user moved the progress bar
// to this position (milliseconds).
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnPlayProgressListener {
    void seekTo(long position);
}
