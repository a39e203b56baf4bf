// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): the controller's back button.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnVideoBackListener {
    void onBackClick();
}
