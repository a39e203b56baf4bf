// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): a renderer, so a
// plain stand-in without a decoder. It keeps the state callers read (url, position, duration,
// playing/paused/completed, full screen); while playing, its clock moves the position on in real
// time at the set speed. A media engine's events are the two driver calls onPrepared(duration)
// and onProgress(position), which the app's host or a test makes. The controller's try-see limit
// is kept in force: playback stops at the limit and cannot start or seek past it.
package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

import java.util.Map;

public class VideoPlayer extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;

    private static final long TICK_MS = 1000;

    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tickPending = false;
            if (state == STATE_PLAYING) {
                // Each tick adds TICK_MS times speed to the position without reading any media,
                // for example 1500 ms per tick at speed 1.5, whereas the real player reports the
                // position its decoder has reached.
                onProgress(position + (long) (TICK_MS * speed));
                scheduleTick();
            }
        }
    };
    private boolean tickPending;

    private String url;
    private Map<String, String> headers;
    private int playerType;
    private boolean continueFromLastPosition = true;
    private float speed = 1f;
    private int state = STATE_IDLE;
    private long position;
    private long duration;
    private boolean fullScreen;
    private VideoPlayerController controller;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 111 IjkPlayer, 222 MediaPlayer: both are this same renderer here. */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        // The headers are stored but nothing in this stub reads them, whereas the real player
        // passes them with the url when it opens the media.
        this.headers = headers;
        // Duration stays 0 until a driver calls onPrepared, and while it is 0 the position has no
        // upper bound and playback never completes; the real player learns the duration itself by
        // preparing the media.
        this.duration = 0;
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setController(VideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller.getParent() != null) {
            ((android.view.ViewGroup) controller.getParent()).removeView(controller);
        }
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setVideoPlayer(this);
        controller.onPlayStateChanged(state);
        if (state == STATE_PLAYING) {
            stopAtTrySeeLimit();
        }
    }

    /** Starts playing the set url from this position (milliseconds). */
    public void start(long position) {
        if (url == null) {
            return;
        }
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        this.position = Math.max(0, position);
        if (stopAtTrySeeLimit()) {
            return;
        }
        setState(STATE_PLAYING);
    }

    /** Resumes after a pause, or plays again from the start after completion. */
    public void restart() {
        if (state == STATE_COMPLETED) {
            position = 0;
        } else if (state != STATE_PAUSED) {
            return;
        }
        if (stopAtTrySeeLimit()) {
            return;
        }
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    /** Moves to this position (milliseconds), not past the try-see limit. */
    public void seekTo(long position) {
        if (state == STATE_IDLE) {
            return;
        }
        this.position = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        if (stopAtTrySeeLimit()) {
            return;
        }
        if (state == STATE_COMPLETED) {
            setState(STATE_PAUSED);
        }
        notifyProgress();
    }

    public void releasePlayer() {
        stopTick();
        position = 0;
        setState(STATE_IDLE);
    }

    public long getCurrentPosition() {
        return position;
    }

    /** The media's duration in milliseconds; 0 until known. */
    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        fullScreen = true;
        if (controller != null) {
            controller.onFullScreenChanged(true);
        }
    }

    public void exitFullScreen() {
        fullScreen = false;
        if (controller != null) {
            controller.onFullScreenChanged(false);
        }
    }

    // Media engine events (driver calls).

    /** The media is prepared and its duration known (milliseconds). */
    public void onPrepared(long durationMs) {
        this.duration = durationMs;
        notifyProgress();
    }

    /** Playback reached this position (milliseconds). */
    public void onProgress(long positionMs) {
        if (state != STATE_PLAYING) {
            return;
        }
        position = positionMs;
        if (stopAtTrySeeLimit()) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = duration;
            setState(STATE_COMPLETED);
            if (controller != null) {
                controller.onCompleted();
            }
            return;
        }
        notifyProgress();
    }

    private boolean stopAtTrySeeLimit() {
        if (controller == null || !controller.isTrySeeOver(position)) {
            return false;
        }
        position = controller.getTrySeeLimit();
        setState(STATE_PAUSED);
        controller.showMemberPrompt();
        return true;
    }

    private void setState(int newState) {
        state = newState;
        stopTick();
        scheduleTick();
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
        notifyProgress();
    }

    private void notifyProgress() {
        if (controller != null) {
            controller.onProgressChanged(position, duration);
        }
    }

    private void scheduleTick() {
        if (state == STATE_PLAYING && !tickPending) {
            tickPending = true;
            clock.postDelayed(tick, TICK_MS);
        }
    }

    private void stopTick() {
        clock.removeCallbacks(tick);
        tickPending = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTick();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTick();
        super.onDetachedFromWindow();
    }
}
