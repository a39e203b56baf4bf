// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): keeps the player
// that played last, to pause (suspend) or release it, and to leave its full screen on back.
package org.yczbj.ycvideoplayerlib.manager;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private VideoPlayer currentVideoPlayer;

    public static VideoPlayerManager instance() {
        return INSTANCE;
    }

    public void setCurrentVideoPlayer(VideoPlayer player) {
        if (currentVideoPlayer != player && currentVideoPlayer != null) {
            currentVideoPlayer.releasePlayer();
        }
        currentVideoPlayer = player;
    }

    /** Pauses the current player if it plays. */
    public void suspendVideoPlayer() {
        if (currentVideoPlayer != null && currentVideoPlayer.isPlaying()) {
            currentVideoPlayer.pause();
        }
    }

    public void releaseVideoPlayer() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.releasePlayer();
            currentVideoPlayer = null;
        }
    }

    /** True when the back press was used to leave the current player's full screen. */
    public boolean onBackPressed() {
        if (currentVideoPlayer != null && currentVideoPlayer.isFullScreen()) {
            currentVideoPlayer.exitFullScreen();
            return true;
        }
        return false;
    }
}
