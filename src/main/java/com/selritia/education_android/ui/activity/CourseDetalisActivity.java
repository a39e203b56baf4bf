/*
 * Shows one course's detail page, plays its episodes, handles buying and casting to a TV.
 * initViews reads the course id from the intent and asks OrderPayPresenter to load the course. It
 * also subscribes to RxBus events for cast-device choice, episode change, collect toggling and
 * refresh. The answer arrives in showCourseClassInfo, which builds three fragment tabs, starts the
 * first episode in VideoPlayer and sets the buy and VIP buttons from the course type and
 * getPlayPermission. Casting goes through a bound ClingUpnpService and a PlayControl whose state
 * ActionHandler updates. Leaving the page first saves progress, then closes in showStatus(1).
 */
package com.selritia.education_android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.upnplibrary.control.PlayControl;
import com.example.upnplibrary.control.callback.ControlCallback;
import com.example.upnplibrary.control.callback.ControlReceiveCallback;
import com.example.upnplibrary.entity.ControlResponse;
import com.example.upnplibrary.entity.DeviceManager;
import com.example.upnplibrary.service.ClingUpnpService;
import com.example.upnplibrary.service.manager.DeviceRegistry;
import com.example.upnplibrary.service.manager.UpnpServiceManager;
import com.tsy.sdk.pay.WechatPayParameter;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.FragmentAdapter;
import com.selritia.education_android.contract.CourseClassContract;
import com.selritia.education_android.presenter.OrderPayPresenter;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.DeviceHolder;
import com.selritia.education_android.eventbus.event.CoursePaidEvent;
import com.selritia.education_android.eventbus.event.CourseRefreshEvent;
import com.selritia.education_android.eventbus.event.RangeState;
import com.selritia.education_android.eventbus.event.CollectToggleEvent;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.util.LogUtil;
import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.CourseCommentFragment;
import com.selritia.education_android.ui.fragment.CourseDescriptionFragment;
import com.selritia.education_android.ui.fragment.CourseSelectionsFragment;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.dialog.VideoClarity;
import org.yczbj.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnMemberClickListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayProgressListener;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import rx.Subscription;

/**
 * 课程详情
 */
public class CourseDetalisActivity extends BaseActivity implements CourseClassContract.CourseClassView, OnMemberClickListener {
    private static final String TAG = CourseDetalisActivity.class.getSimpleName();

    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    /**
     * Holds the buy and VIP buttons; showCourseClassInfo shows or hides this bar and each button
     * inside it.
     */
    @BindView(R.id.purchase_layout)
    PercentLinearLayout purchaseLayout;
    @BindView(R.id.tab_selector)
    TabLayout tabSelector;
    @BindView(R.id.vp_news)
    ViewPager viewPager;
    @BindView(R.id.tv_purchase)
    TextView tvPurchase;
    @BindView(R.id.tv_vip)
    TextView tvVip;

    /**
     * Rebuilt on every showCourseClassInfo. The tab order is description, selections, comments,
     * and setupTabs names the tabs by that order.
     */
    private List<Fragment> fragments;
    CourseDescriptionFragment descriptionFragment;
    CourseSelectionsFragment selectionsFragment;
    CourseCommentFragment commentFragment;

    /**
     * Built in initViews with this activity as both context and view. Course loads, progress saves
     * and payments all go through it, and its results come back through the CourseClassView
     * callbacks below.
     */
    private OrderPayPresenter coursePresenter;

    /**
     * -1 when the intent has no "id" extra; reused for reloads, the comment fragment and
     * payByType.
     */
    private int courseId;                           //课程ID
    /**
     * Stays -1 until a course with at least one video arrives. playCurrentVideo, buildClarityList
     * and both saveStudyProgress calls index getVideos() with it, so they run only once it is set.
     */
    private int episodePosition = -1;               //课程集数位置
    /**
     * Null until the first showCourseClassInfo, and replaced on each reload; most methods below
     * read it without a null check, so they must run only after a load.
     */
    private CourseClassInfo classInfo;              //课程详情
    /**
     * Set by playCurrentVideo from the current episode. The audio toggle switches the player
     * between these two URLs, and playMiracast sends videoUrl to the cast device.
     */
    private String videoUrl, audioUrl;              // 获取视频url地址

    private MaterialDialog paymentDialog;           //支付方式
    private MaterialDialog.Builder paymentDialogBuilder;  //支付方式
    /**
     * The order matters: the selected index, 0 for WeChat Pay or 1 for Alipay, is what goes to
     * payByType.
     */
    private String[] paymentOptions = new String[]{"微信支付", "支付宝支付"};

    /**
     * Created in initViews and unsubscribed in onDestroy, so no event reaches this page after it
     * is destroyed.
     */
    private Subscription upnpSubscription, playerRefreshSubscription, payResultSubscription, courseRefreshSubscription;     //事件订阅
    /**
     * Null until an episode starts; each playCurrentVideo replaces it with a new controller.
     */
    private VideoPlayerController playerController;

    /* 投屏相关 */
    private Handler actionHandler = new ActionHandler();
    /*  投屏服务连接 */
    private ServiceConnection upnpConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            UpnpServiceManager.getInstance().setUpnpService(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");
            ClingUpnpService mUpnpService = ((ClingUpnpService.ServiceBinder) service).getService();
            UpnpServiceManager mUpnpServiceController = UpnpServiceManager.getInstance();
            mUpnpServiceController.setUpnpService(mUpnpService);
            mUpnpServiceController.setDeviceRegistry(new DeviceRegistry());
            mUpnpServiceController.searchDevices();
        }
    };

    /**
     * One PlayControl per page. It sends play, pause, seek and stop to the device selected in
     * UpnpServiceManager.
     */
    private PlayControl upnpController = new PlayControl();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detalis;
    }

    @Override
    protected void initViews() {
        courseId = getIntent().getIntExtra("id", -1);

        coursePresenter = new OrderPayPresenter(this, this);
        // Only starts the request; the page fills in when showCourseClassInfo is called back.
        coursePresenter.loadCourseClassInfo(courseId);

        //投屏事件
        upnpSubscription = RxBus.getInstance()
                .toObservable(DeviceHolder.class)
                .subscribe(new RxBusSubscriber<DeviceHolder>() {
                    @Override
                    protected void handleEvent(DeviceHolder bean) throws Exception {
                        // A holder with a device means one was picked. The steps: pause local
                        // playback, select the device, start it playing, then request its state so
                        // the cast overlay shows. The device is then seeked to the local position,
                        // so it continues where the phone stopped. A holder without a device just
                        // hides the overlay.
                        if (bean.getDevice() != null) {
                            videoPlayer.pause();
                            UpnpServiceManager.getInstance().setSelectedDevice(bean.getDevice());
                            playMiracast();
                            onMiracastReady();
                            playerController.setEquipmentContent("当前连接设备：" + bean.getDevice().getDevice().getDetails().getFriendlyName());
                            // The local position is cast to int for the seek call.
                            upnpController.seek((int) videoPlayer.getCurrentPosition(), new ControlCallback() {
                                @Override
                                public void success(ControlResponse successResponse) {

                                }

                                @Override
                                public void fail(ControlResponse errorResponse) {

                                }
                            });
                        } else {
                            playerController.setMiracastVisibility(false);
                        }
                    }
                });

        //设置播放器集数
        playerRefreshSubscription = RxBus.getInstance()
                .toObservable(RangeState.class)
                .subscribe(new RxBusSubscriber<RangeState>() {
                    @Override
                    protected void handleEvent(RangeState bean) throws Exception {
                        // Only events with mode 1 switch episodes, and the offset becomes the new
                        // index. The old player is released before playCurrentVideo sets it up
                        // again.
                        if (bean.getMode() == 1) {
                            episodePosition = bean.getOffset();
                            videoPlayer.releasePlayer();
                            playCurrentVideo();  //播放课程
                        }
                    }
                });

        payResultSubscription = RxBus.getInstance()
                .toObservable(CollectToggleEvent.class)
                .subscribe(new RxBusSubscriber<CollectToggleEvent>() {
                    @Override
                    protected void handleEvent(CollectToggleEvent event) throws Exception {
                        // The collected flag is the inverse of the event's collected value. The
                        // submission uses type 2, the current episode's video id and 0, so a
                        // course without videos has nothing to collect against.
                        if (episodePosition == -1) {
                            return;
                        }
                        descriptionFragment.setCollected(!event.getCollected());
                        coursePresenter.saveStudyProgress(2, classInfo.getId(), classInfo.getVideos().get(episodePosition).getId(), 0);
                    }
                });

        //课程详情刷新
        courseRefreshSubscription = RxBus.getInstance()
                .toObservable(CourseRefreshEvent.class)
                .subscribe(new RxBusSubscriber<CourseRefreshEvent>() {
                    // A refresh reloads the course, and showCourseClassInfo then rebuilds the tabs
                    // and restarts playback.
                    @Override
                    protected void handleEvent(CourseRefreshEvent bean) throws Exception {
                        coursePresenter.loadCourseClassInfo(courseId);
                    }
                });
    }


    /**
     * 课程详情回调
     */
    @Override
    public void showCourseClassInfo(CourseClassInfo bean) {
        // Runs on the first load and again on every reload. When the course has videos it resets
        // to episode 0, so a reload always restarts from the first episode. Fragments must be
        // built before tabs because setupTabs names tabs the adapter creates.
        this.classInfo = bean;

        if (classInfo.getVideos().size() != 0) {
            episodePosition = 0;
        }

        //加载Fragment
        setupFragments();

        //加载Tab
        setupTabs();

        //播放课程
        if (episodePosition != -1) {
            playCurrentVideo();
        }

        //投屏服务已在运行时绑定
        if (upnpConnection != null && AppUtil.isServiceRunning(this, ClingUpnpService.class.getName())) {
            bindUpnpService();
        }

        // Type 1 never shows the bar, and type 3 shows only the buy button until bought. Type 2
        // follows getPlayPermission: for example, an unbought course by a non-VIP user at price 0
        // gives 1, so only the VIP button shows. At price 50 it gives 2, and both buttons show.
        if (bean.getClassType() == 1) {
            purchaseLayout.setVisibility(View.GONE);

        } else if (bean.getClassType() == 2) {
            int permissonsType = getPlayPermission();
            if (bean.isIs_buy() || permissonsType == 0) {
                purchaseLayout.setVisibility(View.GONE);

            } else if (permissonsType == 1) {
                purchaseLayout.setVisibility(View.VISIBLE);
                tvPurchase.setVisibility(View.GONE);
                tvVip.setVisibility(View.VISIBLE);

            } else if (permissonsType == 2) {
                purchaseLayout.setVisibility(View.VISIBLE);
                tvPurchase.setVisibility(View.VISIBLE);
                tvVip.setVisibility(View.VISIBLE);
            }

        } else if (bean.getClassType() == 3) {
            if (!bean.isIs_buy()) {
                purchaseLayout.setVisibility(View.VISIBLE);
                tvPurchase.setVisibility(View.VISIBLE);
                tvVip.setVisibility(View.GONE);
            } else {
                purchaseLayout.setVisibility(View.GONE);
            }

        } else {
            purchaseLayout.setVisibility(View.GONE);
        }

        //设置购买价格
        String purchasePrice = String.format(getResources().getString(R.string.course_unit_price), FormatUtil.formatMoney(bean.getClassPrice()));
        tvPurchase.setText(purchasePrice);


        //支付宝/微信支付结果
        com.tsy.sdk.pay.a.b().a(new com.tsy.sdk.pay.a.a_2() {
            @Override
            public void a() {
                AppUtil.showToast(CourseDetalisActivity.this.activity, "支付成功!");
                CourseDetalisActivity.this.videoPlayer.releasePlayer();
                CourseDetalisActivity.this.coursePresenter.loadCourseClassInfo(CourseDetalisActivity.this.courseId);
                //通知支付成功
                RxBus.getInstance().post(new CoursePaidEvent());
            }

            @Override
            public void b() {
                AppUtil.showToast(CourseDetalisActivity.this.activity, "支付失败!");
            }
        });
    }


    /**
     * 课程支付回调
     */
    @Override
    public void showDelivery(Delivery bean) {
        //微信支付
        WechatPayParameter param = new WechatPayParameter();
        param.setAppId(bean.getAppid());
        param.setNonceStr(bean.getNoncestr());
        param.setPackageValue("Sign=WXPay");
        param.setPartnerId(bean.getPartnerid());
        param.setPaySign(bean.getPaySign());
        param.setPrepayId(bean.getPrepayid());
        param.setSignType(bean.getPaySign());
        param.setTimestamp(bean.getTimestamp());

        com.tsy.sdk.pay.a.b().a(param);
    }


    /**
     * 课程支付失败回调
     */
    @Override
    public void showError(String msg) {
        com.tsy.sdk.pay.a.b().a(activity, msg);
    }

    @Override
    public void showStatus(int status) {
        // Status 1 comes after the progress save started in onBackPressed. The shared player is
        // released before finishing so playback does not go on after the page closes. Any other
        // status is ignored.
        if (status == 1) {
            VideoPlayerManager.instance().releaseVideoPlayer();
            finish();
        }
    }


    /**
     * 提交播放记录
     */
    @Override
    public void showLessonProgressSaved() {
        // Chained after the lesson progress is saved: this submits a second record of type 1 with
        // the current episode's video id and the player's position, where the collect handler uses
        // type 2 and position 0.
        coursePresenter.saveStudyProgress(1, classInfo.getId(), classInfo.getVideos().get(episodePosition).getId(), videoPlayer.getCurrentPosition());
    }


    /**
     * 加载Fragment
     */
    private void setupFragments() {
        if (classInfo == null) {
            return;
        }

        descriptionFragment = new CourseDescriptionFragment();
        Bundle descriptionBundle = new Bundle();
        descriptionBundle.putSerializable("classInfo", classInfo);
        descriptionBundle.putInt("positionEpisode", episodePosition);
        descriptionBundle.putInt("permissions", getPlayPermission());
        descriptionFragment.setArguments(descriptionBundle);

        selectionsFragment = new CourseSelectionsFragment();
        Bundle selectionsBundle = new Bundle();
        selectionsBundle.putSerializable("classInfo", classInfo);
        selectionsBundle.putInt("positionEpisode", episodePosition);
        selectionsFragment.setArguments(selectionsBundle);

        commentFragment = new CourseCommentFragment();
        Bundle commentBundle = new Bundle();
        commentBundle.putInt("id", courseId);
        commentFragment.setArguments(commentBundle);

        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(descriptionFragment);
        fragments.add(selectionsFragment);
        fragments.add(commentFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // With the limit equal to the page count, the ViewPager keeps all three pages alive, so
        // none is rebuilt when swiping between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);

        //默认选中第一个
        viewPager.setCurrentItem(0);
    }


    /**
     * 加载Tabs
     */
    private void setupTabs() {

        if (classInfo == null) {
            return;
        }

        tabSelector.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager makes one tab per adapter page. getTabAt(0..2) works only because
        // setupFragments added exactly three pages; changing that count means changing these
        // names.
        tabSelector.setupWithViewPager(viewPager);

        //设置Tab名称
        tabSelector.getTabAt(0).setText("课程介绍");
        tabSelector.getTabAt(1).setText("课程选集");
        tabSelector.getTabAt(2).setText("课程评价");


        //设置字体颜色
        tabSelector.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.theme_color));

        //设置底层颜色
        tabSelector.setSelectedTabIndicatorColor(getResources().getColor(R.color.black));
    }


    @OnClick({R.id.tv_purchase, R.id.tv_vip})
    public void onViewClicked(View view) {
        // The buy button opens the payment dialog; the VIP button opens the membership page.
        switch (view.getId()) {
            case R.id.tv_purchase:
                showPaymentDialog();
                break;
            case R.id.tv_vip:
                startActivity(new Intent(this, PrepaidMembersActivity.class));
                break;
        }
    }

    /**
     * 课程支付方式
     */
    private void showPaymentDialog() {

        //支付方式
        paymentDialogBuilder = new MaterialDialog.Builder(this);
        paymentDialogBuilder.title("选择支付方式");
        paymentDialogBuilder.titleGravity(GravityEnum.CENTER);
        paymentDialogBuilder.titleColor(Color.parseColor("#000000"));
        paymentDialogBuilder.items(paymentOptions);
        paymentDialogBuilder.autoDismiss(false);
        paymentDialogBuilder.positiveColor(getResources().getColor(R.color.store_orange));
        paymentDialogBuilder.positiveText("确定");
        paymentDialogBuilder.onPositive((dialog, which) -> coursePresenter.payByType(courseId, dialog.getSelectedIndex()));

        paymentDialogBuilder.itemsCallbackSingleChoice(0, (dialog, view, which, sequence) -> {
            if (TextUtils.isEmpty(sequence)) {
                Toast.makeText(this, "请选择支付方式!", Toast.LENGTH_LONG).show();
            } else {
                dialog.dismiss();
            }
            return false;
        });

        paymentDialog = paymentDialogBuilder.build();
        paymentDialog.show();
    }


    @Override
    protected void onDestroy() {
        // Unsubscribes all four RxBus subscriptions, then unbinds and destroys the cast managers
        // only if the service is running, matching the bind condition in showCourseClassInfo.
        super.onDestroy();

        if (upnpSubscription != null) {
            upnpSubscription.unsubscribe();
        }

        if (playerRefreshSubscription != null) {
            playerRefreshSubscription.unsubscribe();
        }

        if (payResultSubscription != null) {
            payResultSubscription.unsubscribe();
        }

        if (courseRefreshSubscription != null) {
            courseRefreshSubscription.unsubscribe();
        }

        //投屏释放
        if (upnpConnection != null && AppUtil.isServiceRunning(this, ClingUpnpService.class.getName())) {
            unbindService(upnpConnection);
            UpnpServiceManager.getInstance().destroy();
            DeviceManager.getInstance().destroy();
        }
    }

    private void bindUpnpService() {
        // BIND_AUTO_CREATE creates the service if needed; the result reaches upnpConnection.
        Intent upnpServiceIntent = new Intent(this, ClingUpnpService.class);
        bindService(upnpServiceIntent, upnpConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Needs classInfo loaded and episodePosition a valid index. For a video still transcoding it
     * returns before setup, so the old controller and URLs stay. Otherwise it configures the
     * player with the standard-definition URL and builds a new controller with all listeners.
     * Playback starts at position 0.
     */
    private void playCurrentVideo() {
        // 视频转码中时不能播放
        if (classInfo.getVideos().get(episodePosition).getVideoState() == 1) {
            AppUtil.showToast(this, "视频转码中，暂时不能观看，请稍后重试");
            return;
        }

        videoUrl = classInfo.getVideos().get(episodePosition).getStandardDefinition();

        audioUrl = classInfo.getVideos().get(episodePosition).getVideoAudiourl();

        //设置视频播放地址
        videoPlayer.setPlayerType(111);
        videoPlayer.setUp(videoUrl, null);
        videoPlayer.continueFromLastPosition(false);  //不从上次位置继续播放
        videoPlayer.setSpeed(1.0f);                   //设置播放速度

        //设置VideoPlayerController相关配置
        playerController = new VideoPlayerController(this);

        //设置视频标题
        playerController.setTitle(classInfo.getVideos().get(episodePosition).getVideoName());

        //设置加载类型
        playerController.setLoadingType(2);

        //设置视频默认缩略图
        playerController.imageView().setBackgroundResource(R.color.black);

        //自定义清晰度
        List<VideoClarity> clarities = buildClarityList();
        // Index 0 is the 360P entry, whose URL is the same standard-definition URL that setUp just
        // loaded.
        playerController.setClarity(clarities, 0);

        //设置语音和音频可见
        playerController.setTvAndAudioVisibility(true, true);

        //设置顶部栏可见
        playerController.setTopVisibility(true);

        //设置返回按键功能
        playerController.setOnVideoBackListener(() -> {
            onBackPressed();
        });

        //需要播放权限
        int permissionsType = getPlayPermission();
        // Only restricted users, with permission 1, 2 or 3, get a trial time and member prompts;
        // setMemberType receives the login state and that code, and taps on those prompts return
        // to onClick below.
        if (permissionsType != 0) {
            //设置试看时间
            long trySeeMin = classInfo.getVideos().get(episodePosition).getVideoTryLookMin() == 0 ? 1 : classInfo.getVideos().get(episodePosition).getVideoTryLookMin() * 1000;
            playerController.setTrySeeTime(true, trySeeMin);

            //判断是否登录
            boolean isLogin = AppUtil.getUser() != null;

            //设置类型
            playerController.setMemberType(isLogin, permissionsType);
        }

        //试看结束事件已经播放结束处理
        playerController.setOnMemberClickListener(this);

        // TV button: while casting it restarts local playback; otherwise it pauses and opens
        // MateMiracastActivity to choose a device. Audio buttons: the player is released and
        // loaded with the audio or video URL, depending on isVoiceBand, then resumed at the saved
        // position. For example, switching at 95000 resumes the other stream at 95000. Cache and
        // publish open their pages with the course.
        playerController.setOnVideoControlListener(videoControl -> {
            if (videoControl == VideoPlayerController.TYPE_TV) {
                if (playerController.getIsMiracast()) {
                    videoPlayer.restart();
                } else {
                    videoPlayer.pause();
                    playerController.setCenterPlayer(false, 0);
                    Intent intent = new Intent(CourseDetalisActivity.this, MateMiracastActivity.class);
                    startActivity(intent);
                }
            } else if (videoControl == VideoPlayerController.TYPE_AUDIO || videoControl == VideoPlayerController.TYPE_AUDIO_FULL_SCREEN) {
                LogUtil.debug("AUDIO", "AUDIO");

                long newPosition = videoPlayer.getCurrentPosition();
                videoPlayer.releasePlayer();

                if (playerController.isVoiceBand()) {
                    videoPlayer.setUp(audioUrl, null);
                } else {
                    videoPlayer.setUp(videoUrl, null);
                }
                videoPlayer.start(newPosition);

            } else if (videoControl == VideoPlayerController.TYPE_CACHE) {
                if (classInfo == null) {
                    return;
                }
                Intent intent = new Intent(this, CacheOptionActivity.class);
                intent.putExtra("classInfo", classInfo);
                intent.putExtra("positionEpisode", episodePosition);
                startActivity(intent);

            } else if (videoControl == VideoPlayerController.TYPE_PUBLISH) {
                Intent intent = new Intent(this, CirclePublishActivity.class);
                intent.putExtra("classId", classInfo.getId());
                startActivity(intent);
            }
        });

        //控制是否开始播放的接口
        playerController.setOnPlayOrPauseListener(isPlaying -> {
            if (playerController.getIsMiracast()) {
                if (isPlaying) {
                    playMiracast();
                } else {
                    pauseMiracast();
                }
            }
        });

        playerController.setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void seekTo(long position) {
                Log.d(TAG, "mNewPosition:" + position);
                // A seek to or past the end hides the cast overlay, and the seek is still sent to
                // the device.
                if (position >= videoPlayer.getDuration()) {
                    playerController.setMiracastVisibility(false);
                }

                upnpController.seek((int) position, new ControlCallback() {
                    @Override
                    public void success(ControlResponse successResponse) {
                        Log.e(TAG, "seek success");
                    }

                    @Override
                    public void fail(ControlResponse errorResponse) {
                        Log.e(TAG, "seek fail");
                    }
                });
            }
        });

        // 0 stops casting and hides the overlay; 1 pauses the center play button and reopens the
        // device picker.
        playerController.setOnMiracastClickListener(data -> {
            if (data == 0) {
                playerController.setMiracastVisibility(false);
                stopMiracast();
            } else if (data == 1) {
                playerController.setCenterPlayer(false, 0);
                Intent intent = new Intent(CourseDetalisActivity.this, MateMiracastActivity.class);
                startActivity(intent);
            }
        });

        playerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
            }
        });

        videoPlayer.start(0);
        videoPlayer.setController(playerController);
    }


    /**
     * Always three entries for the current episode: 360P, 480P and 720P, each paired with the URL
     * getter shown. The list order is the order passed to setClarity, where index 0 is the
     * default.
     */
    public List<VideoClarity> buildClarityList() {
        List<VideoClarity> clarities = new ArrayList<>();

        clarities.add(new VideoClarity("流畅", "360P", classInfo.getVideos().get(episodePosition).getStandardDefinition()));
        clarities.add(new VideoClarity("标清", "480P", classInfo.getVideos().get(episodePosition).getLowDefinition()));
        clarities.add(new VideoClarity("高清", "720P", classInfo.getVideos().get(episodePosition).getHighDefinition()));

        return clarities;
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onStop() {
        // Suspends the shared player whenever the page is hidden, for example while the device
        // picker, payment or membership pages are on top.
        super.onStop();
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    /**
     * 播放权限
     */
    private int getPlayPermission() {
        // Returns 0, 1, 2 or 3. Type 2: a non-VIP user who has not bought gets 1 when the price is
        // 0 or -1 and 2 otherwise; a VIP, or one who has bought, gets 0. Type 3 gets 3
        // until bought, then 0. All other types get 0. For type 2 a user not logged in counts as
        // not VIP.
        if (classInfo.getClassType() == 2) {
            //用户权限
            List<User.CertificationBean> certification = AppUtil.getUser() == null ? new ArrayList<>() : AppUtil.getUser().getCertification();

            boolean isVip = false;
            // If several "vip" entries exist, the last one decides; status 0 means not VIP and any
            // other status means VIP. For example, [vip status 1, vip status 0] gives not VIP.
            for (int i = 0; i < certification.size(); i++) {
                if (certification.get(i).getCertificationType().equals("vip")) {
                    isVip = certification.get(i).getCertificationStatus() == 0 ? false : true;
                }
            }

            //普通用户且未购买
            if (!isVip && !classInfo.isIs_buy()) {
                if (classInfo.getClassPrice() == 0 || classInfo.getClassPrice() == -1) {
                    return 1;

                } else {
                    return 2;
                }

            } else {
                return 0;
            }

        } else if (classInfo.getClassType() == 3) {
            if (!classInfo.isIs_buy()) {
                return 3;
            } else {
                return 0;
            }
        }

        return 0;
    }


    @Override
    public void onBackPressed() {
        // The player manager gets the back press first. Progress is saved only when not in
        // fullscreen and an episode is set; the page then closes in showStatus(1), once the
        // history record is saved. Before the course (or any video of it) arrives, back closes it.
        if (VideoPlayerManager.instance().onBackPressed()) return;

        //非全屏时离开页面保存播放进度
        if (!videoPlayer.isFullScreen() && episodePosition != -1) {
            // Returning here keeps the page open; the presenter's reply chains to
            // showLessonProgressSaved and the close in showStatus.
            coursePresenter.saveLessonProgress(classInfo.getId(), videoPlayer.getCurrentPosition());
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Stop and pause results are only logged; within this class PlayControl's state changes only
     * through ActionHandler messages.
     */
    private void stopMiracast() {
        upnpController.stop(new ControlCallback() {
            @Override
            public void success(ControlResponse successResponse) {
                Log.e(TAG, "stop success");
            }

            @Override
            public void fail(ControlResponse errorResponse) {
                Log.e(TAG, "stop fail");
            }
        });
    }

    private void pauseMiracast() {
        upnpController.pause(new ControlCallback() {
            @Override
            public void success(ControlResponse successResponse) {
                Log.e(TAG, "pause success");
            }

            @Override
            public void fail(ControlResponse errorResponse) {
                Log.e(TAG, "pause fail");
            }
        });
    }

    /**
     * 投屏准备
     */
    public void onMiracastReady() {
        upnpController.requestState(new ControlReceiveCallback() {
            @Override
            public void success(ControlResponse successResponse) {

            }

            @Override
            public void fail(ControlResponse errorResponse) {

            }

            @Override
            public void receive(ControlResponse response) {
                CourseDetalisActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerController.setMiracastVisibility(true);
                    }
                });
            }
        });
    }

    /**
     * State 3 is the value ActionHandler sets for STOP_ACTION. In that state the device gets
     * videoUrl as new media, and on success the play and control event listeners are registered
     * with UpnpServiceManager. In any other state it is simply told to resume. Either failure
     * posts ERROR_ACTION to show a toast.
     */
    private void playMiracast() {
        int transportState = upnpController.getState();
        //停止状态时重新设置投屏地址
        if (transportState == 3) {
            upnpController.playNew(videoUrl, new ControlCallback() {
                @Override
                public void success(ControlResponse successResponse) {
                    Log.e(TAG, "play success");
                    UpnpServiceManager.getInstance().registerPlayEvents(CourseDetalisActivity.this.activity);
                    UpnpServiceManager.getInstance().registerControlEvents(CourseDetalisActivity.this.activity);
                }

                @Override
                public void fail(ControlResponse errorResponse) {
                    Log.e(TAG, "play fail");
                    actionHandler.sendEmptyMessage(ERROR_ACTION);
                }
            });
        } else {
            upnpController.play(new ControlCallback() {
                @Override
                public void success(ControlResponse successResponse) {
                    Log.e(TAG, "play success");
                }

                @Override
                public void fail(ControlResponse errorResponse) {
                    Log.e(TAG, "play fail");
                    actionHandler.sendEmptyMessage(ERROR_ACTION);
                }
            });
        }
    }

    /**
     * Message codes for actionHandler; each is matched by one case in ActionHandler.
     */
    private static final int PLAY_ACTION = 0xa1;         //播放
    private static final int PAUSE_ACTION = 0xa2;        //暂停
    private static final int STOP_ACTION = 0xa3;         //停止
    private static final int TRANSITIONING_ACTION = 0xa4;//播放中
    private static final int ERROR_ACTION = 0xa5;        //播放错误

    /**
     * Maps play, pause and stop messages to PlayControl states 1, 2 and 3, with toasts for play,
     * loading and error. State 3 is the one playMiracast checks to decide between a new media URL
     * and a resume.
     */
    private final class ActionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY_ACTION:                               //播放
                    Log.i(TAG, "Execute PLAY_ACTION");
                    Toast.makeText(activity, "正在投放", Toast.LENGTH_SHORT).show();
                    upnpController.setState(1);
                    break;
                case PAUSE_ACTION:                              //暂停
                    Log.i(TAG, "Execute PAUSE_ACTION");
                    upnpController.setState(2);
                    break;
                case STOP_ACTION:                               //停止
                    Log.i(TAG, "Execute STOP_ACTION");
                    upnpController.setState(3);
                    break;
                case TRANSITIONING_ACTION:                      //playback loading
                    Log.i(TAG, "Execute TRANSITIONING_ACTION");
                    Toast.makeText(activity, "正在连接", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_ACTION:                              //错误
                    Log.e(TAG, "Execute ERROR_ACTION");
                    Toast.makeText(activity, "投放失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(int type) {
        switch (type) {
            case VideoPlayerController.MEMBER_LOGIN: //登录
                AppUtil.startLoginActivity(this);
                break;

            case VideoPlayerController.MEMBER_VIP: //开通会员
                startActivity(new Intent(this, PrepaidMembersActivity.class));
                break;

            case VideoPlayerController.MEMBER_BUY: //购买课程
                showPaymentDialog();
                break;

            default:
                break;
        }
    }
}
