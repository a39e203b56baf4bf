// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): the user toggled play/pause; true
// when it now plays.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnPlayOrPauseListener {
    void onPlayOrPauseClick(boolean isPlaying);
}
