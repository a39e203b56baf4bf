/*
 * Plays a video locally and can hand playback to a UPnP renderer on the network. initViews
 * configures the player and its controller, subscribes to DeviceHolder events on RxBus, and binds
 * ClingUpnpService, whose connection callback sets up UpnpManager and starts a device search. When
 * a DeviceHolder event carries a device, local playback pauses and the device is driven through
 * the shared PlayControl, which the controller's play, seek and volume listeners also use. Device
 * failures are posted to PlaybackHandler so the toasts show on the activity's thread, and
 * onDestroy undoes the subscription, the binding and the UPnP singletons.
 */
package com.selritia.education_android.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.example.upnplibrary.CastConstants;
import com.example.upnplibrary.control.PlayControl;
import com.example.upnplibrary.control.callback.ControlCallback;
import com.example.upnplibrary.control.callback.ControlReceiveCallback;
import com.example.upnplibrary.model.DeviceRegistry;
import com.example.upnplibrary.model.Response;
import com.example.upnplibrary.service.ClingUpnpService;
import com.example.upnplibrary.service.manager.DeviceManager;
import com.example.upnplibrary.service.manager.UpnpManager;
import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.DeviceHolder;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.dialog.VideoClarity;
import org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayProgressListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayVolumeProgressListener;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import rx.Subscription;

public class VideoPlayerActivity extends BaseActivity {


    private static final String TAG = "VideoPlayerActivity";

    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    private VideoPlayerController controller;

    @BindView(R.id.recyclerView)
    FrameLayout recyclerView;

    private String videoUrl;
    private String pendingUrl;

    /**
     * Message codes read by PlaybackHandler's switch. playCast sends ERROR_ACTION when the device
     * rejects a play request.
     */
    public static final int PLAY_ACTION = 0xa1;
    public static final int PAUSE_ACTION = 0xa2;
    public static final int STOP_ACTION = 0xa3;
    public static final int TRANSITIONING_ACTION = 0xa4;
    public static final int ERROR_ACTION = 0xa5;

    /**
     * Built while the activity is constructed, so it runs messages on the main thread's looper.
     * PlayControl callbacks post here instead of showing toasts themselves.
     */
    private Handler playbackHandler = new PlaybackHandler();
    private Subscription playSubscription;
    /**
     * A single PlayControl carries every cast command in this class. Its current state, set by
     * PlaybackHandler, decides whether playCast starts a new stream or resumes the current one.
     */
    private PlayControl playControl = new PlayControl();


    private final class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The three playback codes record states 1, 2 and 3 on playControl, and playCast reads
            // that state back. The TRANSITIONING and ERROR codes only show a toast, and unknown
            // codes are ignored.
            switch (msg.what) {
                case PLAY_ACTION:
                    Log.i(TAG, "Execute PLAY_ACTION");
                    Toast.makeText(activity, "正在投放", Toast.LENGTH_SHORT).show();
                    playControl.setCurrentState(1);
                    break;
                case PAUSE_ACTION:
                    Log.i(TAG, "Execute PAUSE_ACTION");
                    playControl.setCurrentState(2);
                    break;
                case STOP_ACTION:
                    Log.i(TAG, "Execute STOP_ACTION");
                    playControl.setCurrentState(3);
                    break;
                case TRANSITIONING_ACTION:
                    Log.i(TAG, "Execute TRANSITIONING_ACTION");
                    Toast.makeText(activity, "正在连接", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_ACTION:
                    Log.e(TAG, "Execute ERROR_ACTION");
                    Toast.makeText(activity, "投放失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * setupPlayer runs first because both the subscription handler and the controller listeners
     * use controller and videoPlayer. The service is bound last, and device search starts only
     * when its connection callback fires.
     */
    @Override
    protected void initViews() {
        videoUrl = "http://play.g3proxy.lecloud.com/vod/v2/MjUxLzE2LzgvbGV0di11dHMvMTQvdmVyXzAwXzIyLTExMDc2NDEzODctYXZjLTE5OTgxOS1hYWMtNDgwMDAtNTI2MTEwLTE3MDg3NjEzLWY1OGY2YzM1NjkwZTA2ZGFmYjg2MTVlYzc5MjEyZjU4LTE0OTg1NTc2ODY4MjMubXA0?b=259&mmsid=65565355&tm=1499247143&key=f0eadb4f30c404d49ff8ebad673d3742&platid=3&splatid=345&playid=0&tss=no&vtype=21&cvid=2026135183914&payff=0&pip=08cc52f8b09acd3eff8bf31688ddeced&format=0&sign=mb&dname=mobile&expect=1&tag=mobile&xformat=super";
        pendingUrl = "";
        setupPlayer();
        // Kept so onDestroy can unsubscribe. Each DeviceHolder event either starts casting to its
        // device or, when the device is null, hides the cast controls.
        playSubscription = RxBus.getInstance().toObservable(DeviceHolder.class).subscribe(new RxBusSubscriber<DeviceHolder>() {
            @Override
            protected void handleEvent(DeviceHolder deviceHolder) throws Exception {
                if (deviceHolder.getDevice() != null) {
                    //选择了设备并且也开始播放了
                    videoPlayer.pause();
                    UpnpManager.getInstance().setSelectedDevice(deviceHolder.getDevice());
                    playCast();
                    subscribeCastEvents();
                    // After the device starts playing, it is seeked to the local position so
                    // casting resumes where local playback paused; for example, pausing at 65000
                    // sends seek(65000). The long is narrowed to int, which leaves values up to
                    // 2147483647 unchanged. Both callback results are ignored.
                    playControl.seek((int) videoPlayer.getCurrentPosition(), new ControlCallback() {
                        @Override
                        public void success(Response cause) {
                        }

                        @Override
                        public void fail(Response cause) {
                        }
                    });

                } else {
                    controller.setMiracastVisibility(false);
                }
            }
        });
        bindUpnpService();
    }


    /**
     * When bindService connects, this hands the service instance to the UpnpManager singleton,
     * installs a new DeviceManager, and then starts searching, so no devices can be found before
     * this callback runs.
     */
    private ServiceConnection upnpConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");
            ClingUpnpService upnpService = ((ClingUpnpService.LocalBinder) service).getService();
            UpnpManager manager = UpnpManager.getInstance();
            manager.setUpnpService(upnpService);
            manager.setDeviceManager(new DeviceManager());
            manager.searchDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the manager's service reference so it no longer points at the disconnected
            // service.
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            UpnpManager.getInstance().setUpnpService(null);
        }
    };

    private void bindUpnpService() {
        // Bind UPnP service
        Intent upnpServiceIntent = new Intent(this, ClingUpnpService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. The binding lasts
        // until unbindService is called in onDestroy.
        bindService(upnpServiceIntent, upnpConnection, BIND_AUTO_CREATE);
    }

    /**
     * 设置播放器
     */
    private void setupPlayer() {
        videoPlayer.setPlayerType(111);//IjkPlayer or MediaPlayer
        videoPlayer.setUp(videoUrl, null);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setSpeed(1f);

        // The controller is fully configured here and only handed to the player by setController
        // at the end of this method.
        controller = new VideoPlayerController(this);

        controller.setLoadingType(2);
        controller.setTopVisibility(false);
        controller.imageView().setBackgroundResource(R.color.black);
        // Index 0 selects the first entry of buildClarityList(), whose address is the same as videoUrl.
        controller.setClarity(buildClarityList(), 0);
        controller.setTvAndAudioVisibility(true, true);
        controller.setTopVisibility(true);//显示顶部控件

        controller.setOnVideoBackListener(() -> {
            onBackPressed();
        });
        // TYPE_TV restarts local playback while casting; otherwise it pauses and opens the device
        // picker. TYPE_AUDIO and TYPE_AUDIO_FULL_SCREEN both switch the source to the audio stream.
        controller.setOnVideoControlListener(event -> {
            if (event == VideoPlayerController.TYPE_TV) {
                if (controller.getIsMiracast()) {
                    videoPlayer.restart();
                } else {
                    videoPlayer.pause();
                    controller.setCenterPlayer(false, 0);
                    Intent mIntent = new Intent(this, MateMiracastActivity.class);
                    startActivity(mIntent);
                }
            } else if (event == VideoPlayerController.TYPE_AUDIO) {
                LogUtil.debug("AUDIO", "AUDIO");
                // The position is saved before releasePlayer, the source is swapped, and
                // start(position) resumes at the same offset; for example, leaving the video at
                // 65000 starts the audio at 65000. The full-screen branch below does the same
                // thing.
                long videoPosition = videoPlayer.getCurrentPosition();
                videoPlayer.releasePlayer();
                videoPlayer.setUp("http://dl.stream.qqmusic.qq.com/M500002dHioU04uDVj.mp3?vkey=A6DDB178391DDCB3DE7629BB35911554B66620392E663D2E1DEA0D5277D12E021EB9BBEB99743AA8CDBD1475C3C004A62A8984221B911AFE&guid=5150825362&fromtag=1", null);
                videoPlayer.start(videoPosition);
            } else if (event == VideoPlayerController.TYPE_AUDIO_FULL_SCREEN) {
                LogUtil.debug("AUDIO", "HOR_AUDIO");
                long videoPosition = videoPlayer.getCurrentPosition();
                videoPlayer.releasePlayer();
                videoPlayer.setUp("http://dl.stream.qqmusic.qq.com/M500002dHioU04uDVj.mp3?vkey=A6DDB178391DDCB3DE7629BB35911554B66620392E663D2E1DEA0D5277D12E021EB9BBEB99743AA8CDBD1475C3C004A62A8984221B911AFE&guid=5150825362&fromtag=1", null);
                videoPlayer.start(videoPosition);
            }
        });

        // Local play and pause are mirrored to the device only while the controller is in cast
        // mode; otherwise this listener does nothing.
        controller.setOnPlayOrPauseListener(isPlaying -> {
            if (controller.getIsMiracast()) {
                if (isPlaying) {
                    playCast();
                } else {
                    pauseCast();
                }
            }
        });

        controller.setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void seekTo(long progress) {
                Log.d(TAG, "mNewPosition:" + progress);
                // A seek at or past the duration hides the cast controls; for example, with a
                // duration of 300000, a progress of 300000 hides them. The seek is still sent to
                // the device whether or not casting is active.
                if (progress >= videoPlayer.getDuration()) {
                    controller.setMiracastVisibility(false);
                }
                playControl.seek((int) progress, new ControlCallback() {
                    @Override
                    public void success(Response cause) {
                        Log.e(TAG, "seek success");
                    }

                    @Override
                    public void fail(Response cause) {
                        Log.e(TAG, "seek fail");
                    }
                });
            }
        });

        controller.setOnPlayVolumeListener(new OnPlayVolumeProgressListener() {
            @Override
            public void showChangeVolume(int volume) {
                // Volume changes go to the device through PlayControl, and the results are only
                // logged.
                playControl.setVolume(volume, new ControlCallback() {
                    @Override
                    public void success(Response cause) {
                        Log.e(TAG, "volume success");
                    }

                    @Override
                    public void fail(Response cause) {
                        Log.e(TAG, "volume fail");
                    }
                });
            }
        });

        // Event 0 hides the cast controls and stops the device. Event 1 hides the centre play
        // button and opens MateMiracastActivity. Any other value is ignored.
        controller.setOnMiracastClickListener(event -> {
            if (event == 0) {
                //停止投屏
                controller.setMiracastVisibility(false);
                stopCast();
            } else if (event == 1) {
                //开始投屏
                controller.setCenterPlayer(false, 0);//隐藏中间的播放按钮
                Intent mIntent = new Intent(this, MateMiracastActivity.class);
                startActivity(mIntent);
            }
        });

        controller.setOnCompletedListener(new OnCompletedListener() {

            @Override
            public void onCompleted() {
            }
        });
        videoPlayer.setController(controller);
    }

    /**
     * Returns four clarity entries in a fixed order, each made of a label, a resolution tag and an
     * address. setupPlayer selects index 0, so reordering the list changes which stream plays
     * first.
     */
    public List<VideoClarity> buildClarityList() {
        List<VideoClarity> videoClaritys = new ArrayList<>();
        videoClaritys.add(new VideoClarity("标清", "270P", "http://play.g3proxy.lecloud.com/vod/v2/MjUxLzE2LzgvbGV0di11dHMvMTQvdmVyXzAwXzIyLTExMDc2NDEzODctYXZjLTE5OTgxOS1hYWMtNDgwMDAtNTI2MTEwLTE3MDg3NjEzLWY1OGY2YzM1NjkwZTA2ZGFmYjg2MTVlYzc5MjEyZjU4LTE0OTg1NTc2ODY4MjMubXA0?b=259&mmsid=65565355&tm=1499247143&key=f0eadb4f30c404d49ff8ebad673d3742&platid=3&splatid=345&playid=0&tss=no&vtype=21&cvid=2026135183914&payff=0&pip=08cc52f8b09acd3eff8bf31688ddeced&format=0&sign=mb&dname=mobile&expect=1&tag=mobile&xformat=super"));
        videoClaritys.add(new VideoClarity("高清", "480P", "http://play.g3proxy.lecloud.com/vod/v2/MjQ5LzM3LzIwL2xldHYtdXRzLzE0L3Zlcl8wMF8yMi0xMTA3NjQxMzkwLWF2Yy00MTk4MTAtYWFjLTQ4MDAwLTUyNjExMC0zMTU1NTY1Mi00ZmJjYzFkNzA1NWMyNDc4MDc5OTYxODg1N2RjNzEwMi0xNDk4NTU3OTYxNzQ4Lm1wNA==?b=479&mmsid=65565355&tm=1499247143&key=98c7e781f1145aba07cb0d6ec06f6c12&platid=3&splatid=345&playid=0&tss=no&vtype=13&cvid=2026135183914&payff=0&pip=08cc52f8b09acd3eff8bf31688ddeced&format=0&sign=mb&dname=mobile&expect=1&tag=mobile&xformat=super"));
        videoClaritys.add(new VideoClarity("超清", "720P", "http://play.g3proxy.lecloud.com/vod/v2/MjQ5LzM3LzIwL2xldHYtdXRzLzE0L3Zlcl8wMF8yMi0xMTA3NjQxMzkwLWF2Yy00MTk4MTAtYWFjLTQ4MDAwLTUyNjExMC0zMTU1NTY1Mi00ZmJjYzFkNzA1NWMyNDc4MDc5OTYxODg1N2RjNzEwMi0xNDk4NTU3OTYxNzQ4Lm1wNA==?b=479&mmsid=65565355&tm=1499247143&key=98c7e781f1145aba07cb0d6ec06f6c12&platid=3&splatid=345&playid=0&tss=no&vtype=13&cvid=2026135183914&payff=0&pip=08cc52f8b09acd3eff8bf31688ddeced&format=0&sign=mb&dname=mobile&expect=1&tag=mobile&xformat=super"));
        videoClaritys.add(new VideoClarity("蓝光", "1080P", "http://play.g3proxy.lecloud.com/vod/v2/MjQ5LzM3LzIwL2xldHYtdXRzLzE0L3Zlcl8wMF8yMi0xMTA3NjQxMzkwLWF2Yy00MTk4MTAtYWFjLTQ4MDAwLTUyNjExMC0zMTU1NTY1Mi00ZmJjYzFkNzA1NWMyNDc4MDc5OTYxODg1N2RjNzEwMi0xNDk4NTU3OTYxNzQ4Lm1wNA==?b=479&mmsid=65565355&tm=1499247143&key=98c7e781f1145aba07cb0d6ec06f6c12&platid=3&splatid=345&playid=0&tss=no&vtype=13&cvid=2026135183914&payff=0&pip=08cc52f8b09acd3eff8bf31688ddeced&format=0&sign=mb&dname=mobile&expect=1&tag=mobile&xformat=super"));

        return videoClaritys;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // If the player manager consumes the back press, the activity stays open. Otherwise the
        // player is released before the activity finishes, so playback does not outlive the
        // screen.
        if (VideoPlayerManager.instance().onBackPressed()) return;
        VideoPlayerManager.instance().releaseVideoPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Stop, pause and play results are only logged, except play failures, which post ERROR_ACTION.
     */
    private void stopCast() {
        playControl.stop(new ControlCallback() {
            @Override
            public void success(Response cause) {
                Log.e(TAG, "stop success");
            }

            @Override
            public void fail(Response cause) {
                Log.e(TAG, "stop fail");
            }
        });
    }

    private void pauseCast() {
        playControl.pause(new ControlCallback() {
            @Override
            public void success(Response cause) {
                Log.e(TAG, "pause success");
            }

            @Override
            public void fail(Response cause) {
                Log.e(TAG, "pause fail");
            }
        });
    }

    /**
     * Asks the device for status updates. Each received response shows the cast controls, and the
     * change is posted with runOnUiThread because views must be changed on the UI thread.
     */
    public void subscribeCastEvents() {

        playControl.requestStatus(new ControlReceiveCallback() {
            @Override
            public void receive(Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.setMiracastVisibility(true);
                    }
                });
            }

            @Override
            public void success(Response response) {

            }

            @Override
            public void fail(Response response) {

            }
        });
    }

    private void playCast() {
        // State 3 is the value PlaybackHandler stores for STOP_ACTION. In that state a new stream
        // is started with CastConstants.PLAY_URL, and on success the activity is registered with
        // UpnpManager's AVTransport and RenderingControl. In any other state, play() resumes the
        // current stream.
        if (playControl.getCurrentState() == 3) {
            playControl.playNew(CastConstants.PLAY_URL, new ControlCallback() {
                @Override
                public void success(Response cause) {
                    Log.e(TAG, "play success");
                    UpnpManager.getInstance().registerAVTransport(activity);
                    UpnpManager.getInstance().registerRenderingControl(activity);
                }

                @Override
                public void fail(Response cause) {
                    Log.e(TAG, "play fail");
                    // Posting to playbackHandler moves the error toast onto the handler's thread
                    // instead of the callback's thread.
                    playbackHandler.sendEmptyMessage(ERROR_ACTION);
                }
            });
        } else {
            playControl.play(new ControlCallback() {

                @Override
                public void success(Response cause) {
                    Log.e(TAG, "play success");
                }

                @Override
                public void fail(Response cause) {
                    Log.e(TAG, "play fail");
                    playbackHandler.sendEmptyMessage(ERROR_ACTION);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // Reverses initViews: the RxBus subscription ends so no DeviceHolder event reaches a
        // destroyed activity, the service is unbound, and the UpnpManager and DeviceRegistry
        // singletons are destroyed.
        super.onDestroy();
        playSubscription.unsubscribe();
        unbindService(upnpConnection);
        UpnpManager.getInstance().destroy();
        DeviceRegistry.getInstance().destroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player_detail;
    }
}
