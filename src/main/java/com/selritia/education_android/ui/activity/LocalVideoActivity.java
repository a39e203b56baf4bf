/*
 * Plays one downloaded video from local storage in full screen. The DownloadData extra from the
 * launching intent supplies the file location and title. initPlayer configures the player and its
 * controller and starts playback. Playback completion or the controller's back button closes the
 * screen. onDestroy releases the shared player through VideoPlayerManager before calling super.
 */
package com.selritia.education_android.ui.activity;

import android.os.Handler;

import butterknife.BindView;

import com.othershe.dutil.data.DownloadData;
import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseActivity;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class LocalVideoActivity extends BaseActivity {
    private DownloadData downloadData;
    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    private VideoPlayerController playerController;
    private String videoPath;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initViews() {
        // Read without a null check, and initPlayer dereferences it at once, so the launching
        // intent must carry this extra.
        downloadData = getIntent().getParcelableExtra("DownloadData");
        initPlayer();
    }

    private void initPlayer(){
        // Path and name are joined with no separator added, so the stored path needs its own
        // trailing separator.
        videoPath = downloadData.getPath()+downloadData.getName();
        videoPlayer.setPlayerType(111);
        videoPlayer.setUp(videoPath, null);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setSpeed(1f);
        playerController = new VideoPlayerController(this);
        playerController.setTitle(downloadData.getVideoName());
        playerController.setLoadingType(2);
        playerController.imageView().setBackgroundResource(R.color.black);
        playerController.setFullScreenStatu(true);
        playerController.setTopVisibility(true);
        playerController.setOnVideoBackListener(() ->finish());
        playerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
                finish();
            }
        });
        // Playback starts before the controller is attached. Full screen is entered 100 ms later
        // from a posted Runnable.
        videoPlayer.start(0);
        videoPlayer.setController(playerController);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.enterFullScreen();
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        VideoPlayerManager.instance().releaseVideoPlayer();
        super.onDestroy();
    }
}
