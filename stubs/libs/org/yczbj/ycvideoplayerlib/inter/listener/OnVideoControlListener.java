// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): the controller's function buttons
// (VideoPlayerController.TYPE_*).
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnVideoControlListener {
    void onVideoControlClick(int type);
}
