// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): playback reached the end.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnCompletedListener {
    void onCompleted();
}
