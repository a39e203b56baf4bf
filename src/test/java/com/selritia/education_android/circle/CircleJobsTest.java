/*
 * Robolectric tests of the circle (share) feature. Each test builds its data through ShareApi
 * calls made as one signed-in user, then signs in as another user and drives MainActivity's circle
 * tab, the post page, the publish screen and the my-posts screen. The server numbers shares in
 * publishing order, starting at 1, and the feed lists the newest first, so row i of a feed of n
 * posts shows post n−i. Screens come from TestSupport.open so closeAll() can destroy them in
 * @After, and rows are read through row(), which scrolls the list and advances the looper one
 * frame so the rows are bound before they are read.
 */
package com.selritia.education_android.circle;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.api2.ShareApi;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.model.Bean.ShareInfo;
import com.selritia.education_android.ui.activity.CirclePublishActivity;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.activity.OwerCommentActivity;
import com.selritia.education_android.ui.activity.ShareInfoActivity;
import com.selritia.education_android.ui.fragment.CircleListFagment;
import com.selritia.education_android.ui.fragment.CirclePageFagment;
import com.selritia.education_android.ui.fragment.MyCommentFragment;
import com.selritia.education_android.ui.fragment.ShareInfoListFragment;
import com.selritia.education_android.ui.fragment.UserPublishedFragment;
import com.selritia.education_android.ui.widget.NoScrollViewPager;
import com.selritia.education_android.ui.widget.multitypeview.MultiTypeView;
import com.victor.loading.rotate.RotateLoading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.closeAll;
import static com.selritia.education_android.TestSupport.codeApi;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.open;
import static com.selritia.education_android.TestSupport.pullToRefresh;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle's jobs, each reached from MainActivity against the backend stand-in: the feed tab,
 * praise, commenting from the feed, a post's page, publishing, and my posts and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    /**
     * A new server per test, so share and comment ids start again from 1 in each test.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        TestSupport.isolate();
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // destroyed, so their RxBus subscriptions end with the test
        closeAll();
        backend.stop();
    }

    @Test
    public void circleTabShowsThePagedFeed() {
        // Twelve posts with ids 1 to 12; a first page of 10 shows posts 12 down to 3.
        TestSupport.signIn("circle-poster");
        for (int i = 1; i <= 12; i++) {
            share().publishShare("post " + i).toBlocking().first();
        }
        // All three comments go to post 12, the first row; the other rows have none.
        share().commentOnShare(12, "first").toBlocking().first();
        share().commentOnShare(12, "second").toBlocking().first();
        share().commentOnShare(12, "third").toBlocking().first();
        // A second user reads the feed, so the rows show the poster's nickname and this reader's
        // own view and praise counts, which start at 0.
        TestSupport.signIn("circle-reader");

        MainActivity main = openCircleTab();
        CircleListFagment feed = fragment(main, CircleListFagment.class);
        RecyclerView list = feed.getRecyclerView();
        waitFor(() -> items(list) == 10);

        View newest = row(list, 0);
        assertEquals("tester circle-poster", text(newest, R.id.user_nickname));
        assertEquals("post 12", text(newest, R.id.share_content));
        assertEquals("0", text(newest, R.id.praise_number));
        assertEquals("浏览0", text(newest, R.id.browse_number));
        RecyclerView previews = newest.findViewById(R.id.comments_list);
        // The row previews two of the three comments, newest first, and the link below gives the
        // full count of 3.
        assertEquals(2, previews.getAdapter().getItemCount());
        // Gives the nested preview list a frame to lay out its children before child 0 is read.
        frame();
        assertEquals("tester circle-poster：third", text(previews.getChildAt(0), R.id.comments_content));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.all_comments).getVisibility());
        assertEquals("查看全部3条评论", text(newest, R.id.all_comments));
        // Post 11 has no comments, so its link is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.all_comments).getVisibility());

        // Reaching the bottom loads page 2, which holds the remaining posts 2 and 1.
        scrollToEnd(list);
        waitFor(() -> items(list) == 12);
        assertEquals("post 1", text(row(list, 11), R.id.share_content));

        // A refresh goes back to page 1 alone, so the list drops from 12 rows to 10.
        pullToRefresh(feed);
        waitFor(() -> items(list) == 10);
        assertEquals("post 12", text(row(list, 0), R.id.share_content));

        // the page's view built again (as a pager detaches and attaches it) holds one feed, its own
        Fragment page = fragment(main, CirclePageFagment.class);
        // Detaching and attaching rebuilds the page's view. The count over both fragment managers
        // must stay at one; a second feed fragment added on the rebuild would make it two.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        idle();
        assertEquals(1, Stream.concat(main.getSupportFragmentManager().getFragments().stream(),
                page.getChildFragmentManager().getFragments().stream()).filter(f -> f instanceof CircleListFagment).count());
    }

    @Test
    public void praiseTogglesOnTheServerAndInTheRow() {
        TestSupport.signIn("circle-poster");
        // Thirteen posts: rows 0 to 12 show posts 13 down to 1, so row 11 is post 2, which arrives
        // with page 2.
        for (int i = 1; i <= 13; i++) {
            share().publishShare("post " + i).toBlocking().first();
        }
        TestSupport.signIn("circle-fan");
        MainActivity main = openCircleTab();
        RecyclerView list = fragment(main, CircleListFagment.class).getRecyclerView();
        waitFor(() -> items(list) == 10);
        scrollToEnd(list);
        waitFor(() -> items(list) == 13);

        // a page-1 row (post 13) and a page-2 row (post 2)
        click(row(list, 0), R.id.ll_praise);
        waitFor(() -> "1".equals(text(row(list, 0), R.id.praise_number)));
        click(row(list, 11), R.id.ll_praise);
        waitFor(() -> "1".equals(text(row(list, 11), R.id.praise_number)));
        // Praising updates the rows in place; it does not reload or duplicate the list.
        assertEquals(13, items(list));
        assertEquals("1", text(row(list, 0), R.id.praise_number));
        assertEquals("0", text(row(list, 1), R.id.praise_number));
        // A page size of 20 returns all 13 posts, and only posts 13 and 2 should be praised, each
        // with a count of 1.
        for (CircleItemBean post : share().listShares(1, 20).toBlocking().first().getData().getList()) {
            int praised = post.getId() == 13 || post.getId() == 2 ? 1 : 0;
            assertEquals("post " + post.getId(), praised, post.getIsPraise());
            assertEquals("post " + post.getId(), praised, post.getSharePraiseNumber());
        }

        // praising in the post page updates the feed row
        click(row(list, 11), R.id.parent_layout);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The post page gets the share id and the row's feed position, 11; the position is what
        // lets it update that row later.
        assertEquals(2, opened.getIntExtra("shareId", 0));
        assertEquals(11, opened.getIntExtra("position", -1));
        ShareInfoActivity post = open(ShareInfoActivity.class, opened);
        RecyclerView comments = fragment(post, ShareInfoListFragment.class).getRecyclerView();
        // The header appears once the post's data has loaded.
        waitFor(() -> header(comments) != null);
        assertEquals("1", text(header(comments), R.id.praise_number));
        click(header(comments), R.id.ll_praise);
        // Taking the praise back on the post page sets the server count to 0 and updates feed row
        // 11 in place; row 0 and the row count stay as they were.
        waitFor(() -> "0".equals(text(header(comments), R.id.praise_number)));
        assertEquals(0, shareInfo(2).getSharePraiseNumber());
        frame();
        assertEquals("0", text(row(list, 11), R.id.praise_number));
        assertEquals("1", text(row(list, 0), R.id.praise_number));
        assertEquals(13, items(list));
    }

    @Test
    public void commentFromTheFeedLandsOnThatRowsPost() {
        TestSupport.signIn("circle-poster");
        for (int i = 1; i <= 3; i++) {
            share().publishShare("post " + i).toBlocking().first();
        }
        TestSupport.signIn("circle-commenter");
        MainActivity main = openCircleTab();
        RecyclerView list = fragment(main, CircleListFagment.class).getRecyclerView();
        waitFor(() -> items(list) == 3);
        // The comment box belongs to MainActivity and is shared by every row; the post it targets
        // depends on the row that opened it.
        View box = main.findViewById(R.id.edit_box_layout);

        // the second row shows post 2
        click(row(list, 1), R.id.open_comment);
        assertEquals(View.VISIBLE, box.getVisibility());
        // the shade closes the box
        click(main.findViewById(R.id.shade_layout));
        assertEquals(View.GONE, box.getVisibility());
        // Reopened from the same row after the shade closed it, so the box still targets post 2.
        click(row(list, 1), R.id.open_comment);

        ((EditText) main.findViewById(R.id.et_comment)).setText("nice post");
        click(main.findViewById(R.id.bt_send));
        // The feed's success toast differs in its exclamation mark from the post page's toast, so
        // each wait must match its own screen's text exactly.
        waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, box.getVisibility());
        // The row is fetched again on each poll, because its preview list may be missing until the
        // row is bound again after the comment.
        waitFor(() -> row(list, 1).findViewById(R.id.comments_list) != null
                && ((RecyclerView) row(list, 1).findViewById(R.id.comments_list)).getAdapter().getItemCount() == 1);
        // The server has the comment on post 2 only; posts 1 and 3 stay empty.
        assertEquals(1, shareInfo(2).getList().size());
        assertEquals("nice post", shareInfo(2).getList().get(0).getCommentContent());
        assertEquals(0, shareInfo(1).getList().size());
        assertEquals(0, shareInfo(3).getList().size());
    }

    @Test
    public void postPageShowsHeaderCommentsAndCourse() {
        TestSupport.signIn("circle-poster");
        // The first share, so its id is 1, and it is tied to course 1.
        share().publishClassShare(1, "about a course").toBlocking().first();
        for (int i = 1; i <= 12; i++) {
            share().commentOnShare(1, "comment " + i).toBlocking().first();
        }
        TestSupport.signIn("circle-visitor");
        MainActivity main = openCircleTab();
        RecyclerView list = fragment(main, CircleListFagment.class).getRecyclerView();
        waitFor(() -> items(list) == 1);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.class_layout).getVisibility());

        click(row(list, 0), R.id.all_comments);
        ShareInfoActivity post = open(ShareInfoActivity.class, shadowOf(main).getNextStartedActivity());
        ShareInfoListFragment page = fragment(post, ShareInfoListFragment.class);
        RecyclerView comments = page.getRecyclerView();
        // The post page loads comments 10 at a time, newest first, so the first row shows comment
        // 12.
        waitFor(() -> items(comments) == 10);
        View header = header(comments);
        assertEquals("tester circle-poster", text(header, R.id.user_nickname));
        assertEquals("about a course", text(header, R.id.share_content));
        // Opening the page counts one view for the post.
        assertEquals("浏览1次", text(header, R.id.browse_number));
        assertEquals("comment 12", text(row(comments, 0), R.id.comment_content));
        // Reaching the end loads the remaining two comments, bringing the list to 12.
        scrollToEnd(comments);
        waitFor(() -> items(comments) == 12);

        ((EditText) post.findViewById(R.id.et_comment)).setText("my answer");
        click(post.findViewById(R.id.bt_send));
        waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Sending reloads the first page, so the list drops back to 10 rows with the new comment
        // on top, and the input field is cleared.
        waitFor(() -> items(comments) == 10 && "my answer".equals(text(row(comments, 0), R.id.comment_content)));
        assertEquals("", text(post.findViewById(R.id.et_comment)));
        assertEquals(13, shareInfo(1).getList().size());

        click(header(comments), R.id.class_layout);
        Intent course = nextStarted(post, CourseDetalisActivity.class);
        // The header's course link passes the share's course id as the "id" extra.
        assertEquals(1, course.getIntExtra("id", 0));
    }

    @Test
    public void publishWithAndWithoutCourseReloadsTheFeed() {
        TestSupport.signIn("circle-author");
        MainActivity main = openCircleTab();
        RecyclerView list = fragment(main, CircleListFagment.class).getRecyclerView();
        // The feed is empty here, and an item count of 0 cannot tell loaded from not yet loaded,
        // so the test waits for the spinner to stop.
        waitFor(() -> feedLoaded(main));

        // A null Intent carries no classId, so the post is not tied to a course.
        CirclePublishActivity plain = open(CirclePublishActivity.class, null);
        ((EditText) plain.findViewById(R.id.et_content)).setText("just words");
        click(plain.findViewById(R.id.email_sign_in_button));
        waitFor(plain::isFinishing);
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        // The feed reloads by itself after publishing; the test starts no refresh.
        waitFor(() -> items(list) == 1);
        assertEquals("just words", text(row(list, 0), R.id.share_content));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.class_layout).getVisibility());

        // as the course page's share button opens it
        Intent withCourse = new Intent(main, CirclePublishActivity.class).putExtra("classId", 2);
        CirclePublishActivity onCourse = open(CirclePublishActivity.class, withCourse);
        ((EditText) onCourse.findViewById(R.id.et_content)).setText("on a course");
        click(onCourse.findViewById(R.id.email_sign_in_button));
        waitFor(onCourse::isFinishing);
        waitFor(() -> items(list) == 2);
        assertEquals("on a course", text(row(list, 0), R.id.share_content));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.class_layout).getVisibility());
        // The server confirms the newest share is tied to course 2.
        assertEquals(2, feedFromServer().get(0).getClassId());
        click(row(list, 0), R.id.class_layout);
        Intent course = nextStarted(main, CourseDetalisActivity.class);
        assertEquals(2, course.getIntExtra("id", 0));
    }

    @Test
    public void myPostsAndCommentsOpenFromTheMenu() {
        TestSupport.signIn("circle-other");
        // The other user's post gets id 1, and the owner's two posts get ids 2 and 3; the owner's
        // comment goes to post 1, the other user's post.
        share().publishShare("someone else's").toBlocking().first();
        TestSupport.signIn("circle-owner");
        share().publishShare("mine 1").toBlocking().first();
        share().publishShare("mine 2").toBlocking().first();
        share().commentOnShare(1, "my remark").toBlocking().first();
        MainActivity main = open(MainActivity.class, null);

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The menu item is found by its title; the shadow clicks it by id, as the options menu
        // would.
        for (int i = 0; i < menu.size(); i++) {
            if ("我的评论".contentEquals(menu.getItem(i).getTitle())) {
                assertTrue(shadowOf(main).clickMenuItem(menu.getItem(i).getItemId()));
            }
        }
        Intent opened = nextStarted(main, OwerCommentActivity.class);
        OwerCommentActivity mine = open(OwerCommentActivity.class, opened);
        assertEquals("tester circle-owner", text(mine.findViewById(R.id.tv_user_name)));

        RecyclerView posts = fragment(mine, UserPublishedFragment.class).getRecyclerView();
        waitFor(() -> items(posts) == 2);
        assertEquals("mine 2", text(row(posts, 0), R.id.share_content));
        assertEquals("mine 1", text(row(posts, 1), R.id.share_content));
        // The comment button is hidden in the user's own posts list.
        assertEquals(View.GONE, row(posts, 0).findViewById(R.id.open_comment).getVisibility());
        // the post page opened here reaches no feed row
        click(row(posts, 0), R.id.parent_layout);
        assertEquals(-1, nextStarted(mine, ShareInfoActivity.class).getIntExtra("position", -1));

        ((ViewPager) mine.findViewById(R.id.vp_news)).setCurrentItem(1);
        // Once the pager shows its second page, the comments fragment is looked up and waited on
        // until its list loads.
        RecyclerView remarks = fragment(mine, MyCommentFragment.class).getRecyclerView();
        waitFor(() -> items(remarks) == 1);
        assertEquals("my remark", text(row(remarks, 0), R.id.comment_content));
        // A comment row also shows the content of the post it was made on, here the other user's.
        assertEquals("someone else's", text(row(remarks, 0), R.id.share_content));
    }

    // ------------------------------------------------------------------ steps

    static ShareApi share() {
        // A new service on each call; the tests rely on each call acting as the user signed in
        // last.
        return codeApi(ShareApi.class);
    }

    static List<CircleItemBean> feedFromServer() {
        // The first page of 10, newest first, so index 0 is the latest share.
        return share().listShares(1, 10).toBlocking().first().getData().getList();
    }

    static ShareInfo shareInfo(int shareId) {
        // A page size of 100 returns every comment these tests add in one call.
        return share().getShareInfo(shareId, 1, 100).toBlocking().first().getData();
    }

    static MainActivity openCircleTab() {
        MainActivity main = open(MainActivity.class, null);
        ((NoScrollViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        idle();
        assertEquals("圈子", text(main.findViewById(R.id.toolbar_text)));
        return main;
    }

    static boolean feedLoaded(MainActivity main) {
        // The feed's RotateLoading spinner stops once the first load has ended, even when the load
        // returned no rows.
        return !((RotateLoading) fragment(main, CircleListFagment.class).getView().findViewById(R.id.loading)).isStart();
    }

    /** Items of the list's own adapter (header and footer left out). */
    static int items(RecyclerView list) {
        return ((MultiTypeView) list).getTypeAdapter().getItemCount();
    }

    static View header(RecyclerView list) {
        return ((MultiTypeView) list).getHeaderView();
    }

    /** The row showing item index (after the header if there is one), scrolled into view. */
    static View row(RecyclerView list, int index) {
        // The header takes adapter position 0, so on the post page item 0 sits at position 1.
        int position = index + (header(list) == null ? 0 : 1);
        // Scrolling first and advancing one frame makes the row laid out and bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        frame();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + index + " not shown");
        return holder.itemView;
    }

    /** The user's fling to the bottom: the list settles there and asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Targets the adapter's last position, so footers count too. The loop advances up to 100
        // frames of 20 ms, about 2 s of looper time, until scrolling stops; the last frame lets
        // the load of the next page begin.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 100 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            frame();
        }
        frame();
    }

    static void frame() {
        // Advances the looper's clock 20 ms and runs what falls due, roughly one drawn frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
