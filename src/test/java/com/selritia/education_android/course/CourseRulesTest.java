/*
 * Robolectric tests for the rules behind the course screens, each run against a local backend
 * server. Every test first resets shared state, starts the backend and signs a user in. It then
 * opens course pages through helpers shared with CourseJobsTest and TestSupport and acts on their
 * views. Results are read from view visibility and text, toasts, started activities and the
 * backend's count of confirmed payments. Payments are placed directly through the code-bound APIs
 * so the page opened next sees the server's bought state, and the backend is stopped after every
 * test.
 */
package com.selritia.education_android.course;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.RangeState;
import com.selritia.education_android.model.Bean.CourseHome;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.service.CourseApi;
import com.selritia.education_android.service.UserApi;
import com.selritia.education_android.ui.activity.CacheOptionActivity;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.activity.CourseListActivity;
import com.selritia.education_android.ui.fragment.CourseDescriptionFragment;
import com.selritia.education_android.ui.fragment.CourseListFragment;
import com.selritia.education_android.ui.fragment.CoursePageFragment;
import com.selritia.education_android.ui.fragment.CourseSelectionsFragment;
import com.selritia.education_android.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.choose;
import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.codeApi;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static com.selritia.education_android.course.CourseJobsTest.items;
import static com.selritia.education_android.course.CourseJobsTest.loadMore;
import static com.selritia.education_android.course.CourseJobsTest.openCourse;
import static com.selritia.education_android.course.CourseJobsTest.row;
import static com.selritia.education_android.course.CourseJobsTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the course jobs rest on: the purchase bar (and the download it guards) by class type,
 * bought state and membership; the removal of block-type-3 blocks and the category slots past the
 * home's categories; paging; the payment dialog's empty-choice message; the episode selection events;
 * a page whose course or videos are missing.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {

    /**
     * Started fresh for every test and stopped in tearDown. confirmPaymentsOf reports 2 after two
     * orders and then 1 after a single further order, so each call counts only the payments not
     * yet confirmed.
     */
    private BackendServer backend;
    /**
     * Signed in by setUp; its code is the one the pay calls and confirmPaymentsOf use, and its id
     * is used to fetch the refreshed user after the membership purchase.
     */
    private User user;

    @Before
    public void setUp() {
        // isolate runs first so the backend, casting service and sign-in that follow all act on
        // the state it leaves.
        TestSupport.isolate();
        backend = TestSupport.startBackend();
        TestSupport.castingService();
        user = TestSupport.signIn("course-rules-open-id");
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's startBackend begin with its own server.
        backend.stop();
    }

    @Test
    public void purchaseBarAndDownloadFollowClassTypeBoughtStateAndMembership() {
        assertBar(1, "免费", View.GONE, View.GONE, View.GONE);
        assertBar(3, "VIP", View.VISIBLE, View.GONE, View.VISIBLE);     // not sold alone
        assertBar(4, "VIP", View.VISIBLE, View.VISIBLE, View.VISIBLE);  // also sold alone
        assertBar(2, "收费", View.VISIBLE, View.VISIBLE, View.GONE);

        // Course 6 is not bought, so the download tap must end in the toast and start no cache
        // screen.
        CourseDetalisActivity unboughtPage = openCourse(6);
        click(fragment(unboughtPage, CourseDescriptionFragment.class).getView().findViewById(R.id.img_download));
        assertEquals("请购买课程后下载！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unboughtPage).getNextStartedActivity());

        // bought on the server: the paid course and the VIP course sold alone open fully
        CourseApi courses = codeApi(CourseApi.class);
        // Orders are placed on the server rather than through the UI; toBlocking().first() waits
        // for each answer before the next step.
        courses.payCourseClass(user.getCode(), 2, "WXPay").toBlocking().first();
        courses.payCourseClass(user.getCode(), 4, "WXPay").toBlocking().first();
        // Exactly the two orders just placed are confirmed here; before this they count as
        // pending, and course 2 would still show its bar.
        assertEquals(2, backend.confirmPaymentsOf(user.getCode()));
        // Once the bar is GONE, assertBar no longer checks the purchase and VIP arguments, so the
        // last two values here only document the expectation.
        assertBar(2, "收费", View.GONE, View.GONE, View.GONE);
        // Course 4 is a VIP course that is also sold alone; buying it alone both hides the bar and
        // lets the download open the cache options.
        CourseDetalisActivity bought = openCourse(4);
        assertEquals(View.GONE, bought.findViewById(R.id.purchase_layout).getVisibility());
        click(fragment(bought, CourseDescriptionFragment.class).getView().findViewById(R.id.img_download));
        nextStarted(bought, CacheOptionActivity.class);

        // a paid membership opens the VIP course that is not sold alone
        codeApi(UserApi.class).payMemberProfile(user.getCode(), 1, "WXPay").toBlocking().first();
        assertEquals(1, backend.confirmPaymentsOf(user.getCode()));
        // The stored user is replaced with the server's copy before course 3 is opened, so the
        // page opened next works from the user the membership payment updated.
        AppUtil.saveUser(codeApi(UserApi.class).getUserInfo(user.getId()).toBlocking().first().getData());
        assertBar(3, "VIP", View.GONE, View.GONE, View.GONE);
    }

    @Test
    public void blockTypeThreeBlocksAreRemovedAfterTheHeaderNamesThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CoursePageFragment page = fragment(main, CoursePageFragment.class);
        waitFor(() -> items(page).size() > 0);

        // Two blocks of type 3 and one of type 1, with no categories, so every category slot in
        // the header points past the list.
        CourseHome home = new Gson().fromJson("{\"banners\":[],\"categories\":[],\"courseBlock\":["
                + "{\"id\":1,\"blockName\":\"甲\",\"blockType\":3,\"courseClass\":[]},"
                + "{\"id\":2,\"blockName\":\"乙\",\"blockType\":3,\"courseClass\":[]},"
                + "{\"id\":3,\"blockName\":\"丙\",\"blockType\":1,\"courseClass\":[]}],"
                + "\"pageUtil\":{\"list\":[],\"totalCount\":0,\"totalPage\":0,\"pageSize\":10,\"currPage\":1}}", CourseHome.class);
        // showCourseHome changes the home it is given: the asserts below find only the type-1
        // block left in it.
        page.showCourseHome(home, true);
        idle();

        assertEquals(1, home.getCourseBlock().size());
        assertEquals("丙", home.getCourseBlock().get(0).getBlockName());
        View header = row(page.getRecyclerView(), 0);
        // The header carries the name of the later type-3 block, not the first one.
        assertEquals("乙", text(header, R.id.tv_block_name));
        assertEquals(1, ((RecyclerView) header.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // a slot past the home's categories opens the list without a category instead of failing
        click(header.findViewById(R.id.layout_1));
        assertFalse(nextStarted(main, CourseListActivity.class).hasExtra("id"));
        click(header.findViewById(R.id.layout_2));
        assertFalse(nextStarted(main, CourseListActivity.class).hasExtra("id"));
    }

    @Test
    public void listsPageByTenAndStopAtTheLastPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("id", 0).putExtra("name", "全部").putExtra("type", 2);
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        CourseListFragment list = fragment(activity, CourseListFragment.class);

        // 14 courses: ten on page 1 in five rows, four on page 2 in two more rows
        waitFor(() -> items(list).size() == 5);
        loadMore(list.getRecyclerView());
        waitFor(() -> items(list).size() == 7);
        // Row index 6 is the last row, holding the final two of the four page-2 courses.
        assertEquals(2, rowOf(list, 6).size());
        RecyclerView recycler = list.getRecyclerView();
        // The footer is the adapter's last position, past the course rows.
        View footer = row(recycler, recycler.getAdapter().getItemCount() - 1);
        assertEquals("没有更多数据了！", text(footer, R.id.listview_foot_more));

        // the last page was reached: scrolling to the end asks for no more
        loadMore(list.getRecyclerView());
        // After the last page, a second scroll to the end must leave the row count at 7; idle lets
        // any request it might start finish before the count is checked.
        idle();
        assertEquals(7, items(list).size());
    }

    @Test
    public void emptyPaymentChoiceShowsItsMessageAndOrdersNothing() {
        // Course 2 is a paid course, so its purchase bar and purchase button are visible.
        CourseDetalisActivity page = openCourse(2);
        click(page.findViewById(R.id.purchase_layout).findViewById(R.id.tv_purchase));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // choose(-1) confirms the dialog with no payment method selected.
        choose(-1);

        assertTrue(ShadowToast.showedToast("请选择支付方式!"));
        // The dialog stays open so a method can still be picked, and a count of 0 shows no order
        // reached the server.
        assertTrue(dialog.isShowing());
        assertEquals(0, backend.confirmPaymentsOf(user.getCode()));
    }

    @Test
    public void episodeSelectionEventsSwitchThePlayerAndTheTabsTogether() {
        CourseDetalisActivity page = openCourse(2);
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_selector);
        // Selecting the second tab brings up the selections fragment, whose grid and list are read
        // below.
        tabs.getTabAt(1).select();
        idle();
        CourseSelectionsFragment selections = fragment(page, CourseSelectionsFragment.class);
        View description = fragment(page, CourseDescriptionFragment.class).getView();
        VideoPlayer player = (VideoPlayer) page.findViewById(R.id.video_player);
        RecyclerView grid = (RecyclerView) selections.getView().findViewById(R.id.recycler_grid);
        // On opening, the player is on the video under /104/.
        assertTrue(player.getUrl().endsWith("/104/sd.mp4"));

        // a grid cell posts the episode with mode 1: player, description and both lists follow
        click(row(grid, 3).findViewById(R.id.item_layout));
        // Grid cell 3 moves the player to /107/, three episodes on from /104/. The description's
        // play count and the highlight in the linear list (row 3 in orange) move with it.
        assertTrue(player.getUrl(), player.getUrl().endsWith("/107/sd.mp4"));
        assertEquals("27次播放", text(description, R.id.tv_browse_number));
        RecyclerView list = (RecyclerView) selections.getView().findViewById(R.id.recycler_linear);
        assertEquals(page.getResources().getColor(R.color.store_orange),
                ((TextView) row(list, 3).findViewById(R.id.title_episode)).getCurrentTextColor());

        // the cache screen's events (mode 2) leave the player where it is
        RangeState cacheEvent = new RangeState();
        // Mode 2 marks an event from the cache screen. Offset 0 would point back at the first
        // episode if the page acted on it, so an unchanged /107/ shows it was ignored.
        cacheEvent.setOffset(0);
        cacheEvent.setMode(2);
        RxBus.getInstance().post(cacheEvent);
        idle();
        assertTrue(player.getUrl().endsWith("/107/sd.mp4"));
        // The event must not close the page either.
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPageWithoutItsCourseOrItsVideosClosesOnBack() {
        // the server does not know the course: the details never arrive
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetalisActivity.class).putExtra("id", 99);
        CourseDetalisActivity unknown = Robolectric.buildActivity(CourseDetalisActivity.class, intent).setup().get();
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Back must still close a page that never received its course.
        unknown.onBackPressed();
        assertTrue(unknown.isFinishing());

        // a paid course whose videos are not up yet: its purchase bar shows, collect records
        // nothing, back closes
        backend.clearVideos(10);
        CourseDetalisActivity empty = openCourse(10);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.purchase_layout).getVisibility());
        View info = fragment(empty, CourseDescriptionFragment.class).getView();
        click(info.findViewById(R.id.img_collect));
        // The collect icon stays the uncollected drawable after the tap, showing nothing was
        // recorded.
        assertEquals(R.mipmap.icon_collect, shadowOf(((ImageView) info.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
        empty.onBackPressed();
        // Closing may wait on asynchronous work, so the test waits for isFinishing rather than
        // asserting it at once.
        waitFor(empty::isFinishing);
    }

    /**
     * Opens the course and compares the type label, then the bar's visibility. The buttons inside
     * the bar are compared only when the bar is VISIBLE, so a GONE bar ignores the purchase and
     * vip arguments.
     */
    private void assertBar(int courseId, String type, int bar, int purchase, int vip) {
        CourseDetalisActivity page = openCourse(courseId);
        assertEquals(type, text(fragment(page, CourseDescriptionFragment.class).getView(), R.id.tv_vip));
        View layout = page.findViewById(R.id.purchase_layout);
        assertEquals("bar of course " + courseId, bar, layout.getVisibility());
        if (bar == View.VISIBLE) {
            assertEquals("purchase of course " + courseId, purchase, layout.findViewById(R.id.tv_purchase).getVisibility());
            assertEquals("VIP of course " + courseId, vip, layout.findViewById(R.id.tv_vip).getVisibility());
        }
    }
}
