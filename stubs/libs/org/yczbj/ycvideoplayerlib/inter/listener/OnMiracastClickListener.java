// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): the cast panel's buttons (0 stop
// casting, 1 choose a device).
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnMiracastClickListener {
    void onMiracastClick(int type);
}
