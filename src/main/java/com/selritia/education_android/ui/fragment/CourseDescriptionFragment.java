/*
 * Shows the details of one course and its current episode: name, price class, episode count, the
 * episode's play count, comment count, collect state and a rich-text introduction. initViews reads
 * the course, episode index and permissions from the arguments, requests the comment count,
 * renders the views and subscribes to RangeState events that move the episode. The comment count
 * arrives later in showCommentCount, and setCollected lets other code update the collect icon. A
 * collect click posts a CollectToggleEvent, download opens the cache screen, and share opens the
 * circle publisher for this course.
 */
package com.selritia.education_android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selritia.education_android.R;
import com.selritia.education_android.contract.CommentCountContract;
import com.selritia.education_android.presenter.CommentCountPresenter;
import com.selritia.education_android.eventbus.event.CollectToggleEvent;
import com.selritia.education_android.eventbus.event.RangeState;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.model.Bean.CourseClassInfo;
import com.selritia.education_android.ui.BaseNormalFragment;
import com.selritia.education_android.ui.activity.CacheOptionActivity;
import com.selritia.education_android.ui.activity.CirclePublishActivity;
import com.zzhoujay.richtext.RichText;

import rx.Subscription;

public class CourseDescriptionFragment extends BaseNormalFragment implements CommentCountContract.CommentCountView {

    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_number_episode)
    TextView tvNumberEpisode;
    @BindView(R.id.tv_browse_number)
    TextView tvBrowseNumber;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.img_download)
    ImageView imgDownload;
    @BindView(R.id.tv_headline_content)
    TextView tvHeadlineContent;
    @BindView(R.id.vip_layout)
    LinearLayout vipLayout;
    @BindView(R.id.tv_hot_comments)//统计讨论数
            TextView tvHotComments;

    /**
     * Read from the "classInfo" argument; setCollected changes its collect flag in place.
     */
    private CourseClassInfo courseInfo;
    /**
     * Shows 0 until showCommentCount delivers the real count.
     */
    private int commentCount = 0;
    /**
     * Index into the course's video list; -1 means no episode and stops initViews early.
     */
    private int episodePosition;
    private CommentCountPresenter presenter;
    private Subscription eventSubscription;
    /**
     * A value of 0 lets the download listener set in initViews open the cache screen; any other
     * value shows a purchase toast.
     */
    private int permissions = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_description;
    }

    @Override
    protected void initViews() {

        // The RichText cache directory is set up before any introduction is rendered, and
        // onDestroy clears it again.
        RichText.initCacheDir(getContext());
        //取出从父界面传过来的课程资料
        courseInfo = (CourseClassInfo) getArguments().getSerializable("classInfo");
        episodePosition = getArguments().getInt("positionEpisode");
        // 获取权限
        permissions = getArguments().getInt("permissions");

        // With -1 nothing is loaded, shown or subscribed. presenter and eventSubscription stay
        // null, which the null check in onDestroy relies on.
        if (episodePosition == -1) {
            return;
        }


        // The count arrives later in showCommentCount.
        presenter = new CommentCountPresenter(getContext(), this);
        //加载评论数量
        presenter.loadCommentCount(courseInfo.getId());

        //显示数据
        refreshViews();


        //监听通知当前集数的更改
        eventSubscription = RxBus.getInstance().toObservable(RangeState.class)
                .subscribe(new RxBusSubscriber<RangeState>() {
                    @Override
                    protected void handleEvent(RangeState data) throws Exception {
                        // Only events with mode 1 change the episode. offset is the new episode
                        // index.
                        if (data.getMode() == 1) {
                            // The offset must be a valid index into the video list, because
                            // refreshViews reads that video's play count.
                            episodePosition = data.getOffset();
                            refreshViews();
                        }
                    }
                });
        imgDownload.setOnClickListener((View v) -> {
            // With permission 0, the cache screen opens with the course and the current episode.
            if (permissions == 0) {
                //跳转到缓存页面
                Intent intent = new Intent(getContext(), CacheOptionActivity.class);
                intent.putExtra("classInfo", courseInfo);
                intent.putExtra("positionEpisode", episodePosition);
                startActivity(intent);
            } else {
                AppUtil.showToast(getContext(), "请购买课程后下载！");
            }

        });
    }

    /**
     * Redraws every field from courseInfo and episodePosition; it runs once at start and again on
     * each episode change.
     */
    private void refreshViews() {
        tvVideoName.setText(courseInfo.getClassName());
        // Class type 1 shows free, 2 shows VIP and 3 shows paid; any other value leaves tvVip's
        // text as it was.
        if (courseInfo.getClassType() == 1) {
            tvVip.setText("免费");
        } else if (courseInfo.getClassType() == 2) {
            tvVip.setText("VIP");
        } else if (courseInfo.getClassType() == 3) {
            tvVip.setText("收费");
        }
        // For example, a course with 12 videos formats all_episodes with 12.
        String episodes = String.format(getResources().getString(R.string.all_episodes), courseInfo.getVideos().size());
        tvNumberEpisode.setText(episodes);
        //当前集的播放次数
        String browseNum = String.format(getResources().getString(R.string.courss_browse_number2),
                courseInfo.getVideos().get(episodePosition).getVideoBrowse());
        tvBrowseNumber.setText(browseNum);
        // Uses the stored commentCount, so a redraw before showCommentCount arrives shows 0.
        String commentNum = String.format(getResources().getString(R.string.hot_comments), commentCount);
        tvHotComments.setText(commentNum);

        // The filled icon marks a collected course.
        if (courseInfo.isIs_collect()) {
            imgCollect.setImageResource(R.mipmap.icon_collect_y);
        } else {
            imgCollect.setImageResource(R.mipmap.icon_collect);
        }
        RichText.from(courseInfo.getClassIntro())
                .bind(getContext())
                .autoFix(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tvHeadlineContent);
    }


    @Override
    protected void loadData(boolean fresh) {

    }

    @Override
    public void showCommentCount(int count) {
        // Stored so that later refreshViews calls show this count instead of 0.
        this.commentCount = count;
        String commentNum = String.format(getResources().getString(R.string.hot_comments), commentCount);
        tvHotComments.setText(commentNum);
    }

    /**
     * Updates the icon and courseInfo together, so a later redraw or collect click sees the same
     * state.
     */
    public void setCollected(boolean is_collected) {
        if (is_collected) {
            imgCollect.setImageResource(R.mipmap.icon_collect_y);
            courseInfo.setIs_collect(true);
        } else {
            imgCollect.setImageResource(R.mipmap.icon_collect);
            courseInfo.setIs_collect(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the RichText data for this context that was set up in initViews.
        RichText.clear(getContext());
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
    }

    @OnClick({R.id.img_collect, R.id.img_download, R.id.img_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_collect:
                // The event carries the current collected state, not the toggled one, and this
                // fragment changes nothing itself. Its icon changes only when setCollected is
                // called.
                CollectToggleEvent collectState = new CollectToggleEvent();
                collectState.setCollected(courseInfo.isIs_collect());
                RxBus.getInstance().post(collectState);
                break;
            case R.id.img_download:
                //跳转到缓存页面
                Intent intent = new Intent(getContext(), CacheOptionActivity.class);
                intent.putExtra("classInfo", courseInfo);
                intent.putExtra("positionEpisode", episodePosition);
                startActivity(intent);
                break;
            case R.id.img_share:
                Intent publishIntent = new Intent(getContext(), CirclePublishActivity.class);
                // Only the course id is passed to the publish screen.
                publishIntent.putExtra("classId", courseInfo.getId());
                startActivity(publishIntent);
                break;

        }
    }
}
