/*
 * End-to-end Robolectric tests for the course screens. Each builds its activities with
 * Robolectric, works against a BackendServer started in setUp, and checks both the views and the
 * server's records read back through CourseApi. Tests seed the server with blocking codeApi calls,
 * open screens, and poll with waitFor until asynchronous loads appear. The helpers open courses
 * and lists, read adapter data through BaseLoadMoreFragment, fetch laid-out rows, drive option
 * menus and dialogs, and advance the main looper for drawers and scrolls. The user from setUp
 * supplies the code used for payments and record queries.
 */
package com.selritia.education_android.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.CourseClassBean;
import com.selritia.education_android.model.Bean.CourseClassList;
import com.selritia.education_android.model.Bean.CourseManage;
import com.selritia.education_android.model.Bean.CourseRecommend;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.model.PageResponse;
import com.selritia.education_android.service.CourseApi;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.activity.CirclePublishActivity;
import com.selritia.education_android.ui.activity.CourseDetalisActivity;
import com.selritia.education_android.ui.activity.CourseHistoryActivity;
import com.selritia.education_android.ui.activity.CourseListActivity;
import com.selritia.education_android.ui.activity.CourseManageActivity;
import com.selritia.education_android.ui.activity.CourseSearchActivity;
import com.selritia.education_android.ui.activity.MedalRulesActivity;
import com.selritia.education_android.ui.activity.PrepaidMembersActivity;
import com.selritia.education_android.ui.fragment.CourseCommentFragment;
import com.selritia.education_android.ui.fragment.CourseDescriptionFragment;
import com.selritia.education_android.ui.fragment.CourseListFragment;
import com.selritia.education_android.ui.fragment.CourseManageFragment;
import com.selritia.education_android.ui.fragment.CoursePageFragment;
import com.selritia.education_android.ui.fragment.CourseSelectionsFragment;
import com.selritia.education_android.ui.fragment.UserPageFragment;
import com.selritia.education_android.util.AppUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.codeApi;
import static com.selritia.education_android.TestSupport.confirmLatestDialog;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.pullToRefresh;
import static com.selritia.education_android.TestSupport.sleep;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course jobs of issue 4, each reached from MainActivity against the backend stand-in: the
 * course tab, the course lists, the search, the course page, buying, membership and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * One server per test. Besides serving requests, its confirmPaymentsOf marks this user's
     * orders as paid.
     */
    private BackendServer backend;
    /**
     * The user signIn returns. Its code identifies the buyer in payCourseClass, confirmPaymentsOf
     * and the record queries.
     */
    private User user;

    @Before
    public void setUp() {
        TestSupport.isolate();
        backend = TestSupport.startBackend();
        // CourseDetalisActivity binds the casting service
        TestSupport.castingService();
        // Signing in comes after the server and casting service are up, so every test starts
        // signed in.
        user = TestSupport.signIn("course-open-id");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void courseTabShowsHeaderPagesAndRefreshes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CoursePageFragment page = fragment(main, CoursePageFragment.class);
        // Waits for the first load, then expects exactly one page of 10 recommendations.
        waitFor(() -> items(page).size() > 0);

        assertEquals(10, items(page).size());
        assertEquals("剪发基础入门", ((CourseRecommend) items(page).get(0)).getClassName());
        // Adapter position 0 is the header row. The data list returned by items() starts with the
        // first recommendation instead.
        View header = row(page.getRecyclerView(), 0);
        assertEquals("美发造型", text(header, R.id.tv_1));
        // the type-3 block only names the header line; the block list keeps the other two
        assertEquals("为你推荐", text(header, R.id.tv_block_name));
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Scrolling to the end fetches the next page. Growing from 10 to 11 shows the server holds
        // 11 recommendations in all.
        loadMore(page.getRecyclerView());
        waitFor(() -> items(page).size() == 11);

        // The refresh reloads only the first page, so the list drops back to 10.
        pullToRefresh(page);
        waitFor(() -> items(page).size() == 10);

        // a category slot opens its list; a block's "more" opens the block's list
        click(header.findViewById(R.id.layout_2));
        // The second category slot opens category 2 with type 0, which is the category kind
        // openList also uses.
        Intent category = nextStarted(main, CourseListActivity.class);
        assertEquals(2, category.getIntExtra("id", -1));
        assertEquals(0, category.getIntExtra("type", -1));
        // The second entry (position 1) of the header's nested block list is block 2. Its "more"
        // opens type 1, the block kind.
        View block = row((RecyclerView) row(page.getRecyclerView(), 0).findViewById(R.id.recycler_view), 1);
        click(block.findViewById(R.id.ll_more));
        Intent blockList = shadowOf(main).getNextStartedActivity();
        assertEquals(2, blockList.getIntExtra("id", -1));
        assertEquals(1, blockList.getIntExtra("type", -1));

        // a recommended row opens its course
        click(row(page.getRecyclerView(), 1).findViewById(R.id.item_view));
        Intent course = nextStarted(main, CourseDetalisActivity.class);
        assertEquals(1, course.getIntExtra("id", -1));
    }

    @Test
    public void courseListsByCategoryBlockSearchAndPriceFilter() {
        // category 3: three courses in rows of two
        CourseListActivity byCategory = openList(3, 0);
        CourseListFragment categoryList = fragment(byCategory, CourseListFragment.class);
        waitFor(() -> items(categoryList).size() > 0);
        assertEquals(2, items(categoryList).size());
        assertEquals(2, rowOf(categoryList, 0).size());
        assertEquals(1, rowOf(categoryList, 1).size());

        // the header search box narrows the list by likeName
        View header = row(categoryList.getRecyclerView(), 0);
        ((EditText) header.findViewById(R.id.et_search)).setText("敏感");
        click(header.findViewById(R.id.tv_search));
        // Polls until exactly one row with one course remains, the single course matching the
        // search.
        waitFor(() -> items(categoryList).size() == 1 && rowOf(categoryList, 0).size() == 1);
        assertEquals("敏感肌护理", ((CourseClassBean) rowOf(categoryList, 0).get(0)).getClassName());

        // the filter drawer opens on the header's filter icon and its price range reaches the list
        DrawerLayout drawer = (DrawerLayout) byCategory.findViewById(R.id.drawer_layout);
        click(row(categoryList.getRecyclerView(), 0).findViewById(R.id.img_filtrate));
        // Robolectric draws no frames, so without settle the drawer would still be mid-slide and
        // isDrawerOpen would be false.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        ((EditText) byCategory.findViewById(R.id.min_price_edt)).setText("100");
        ((EditText) byCategory.findViewById(R.id.max_price_edt)).setText("200");
        click(byCategory.findViewById(R.id.confirm_btn));
        // A price range of 100 to 200 leaves only course 6. The drawer closes once confirmed,
        // which settle again lets finish.
        waitFor(() -> items(categoryList).size() == 1 && rowOf(categoryList, 0).size() == 1
                && ((CourseClassBean) rowOf(categoryList, 0).get(0)).getId() == 6);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        // block 2: three courses in rows of two; the odd one gets a row of its own
        CourseListActivity byBlock = openList(2, 1);
        CourseListFragment blockList = fragment(byBlock, CourseListFragment.class);
        // Block 2 also holds three courses, giving two data rows of 2 and 1.
        waitFor(() -> items(blockList).size() == 2);
        assertEquals(1, rowOf(blockList, 1).size());
        // Adapter position 2 is the second data row, because the header takes 0. Its one course
        // fills the first slot, hides the second, and opens course 7.
        View lastRow = row(blockList.getRecyclerView(), 2);
        assertEquals(View.GONE, lastRow.findViewById(R.id.item_layout2).getVisibility());
        click(lastRow.findViewById(R.id.item_layout1));
        Intent course = nextStarted(byBlock, CourseDetalisActivity.class);
        assertEquals(7, course.getIntExtra("id", -1));
    }

    @Test
    public void courseSearchHistoryHotWordsAndResults() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the search screen through the options menu entry with this title.
        selectMenu(main, "搜索");
        Intent intent = nextStarted(main, CourseSearchActivity.class);
        CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class, intent).setup().get();

        TagFlowLayout hot = (TagFlowLayout) search.findViewById(R.id.fl_search_records2);
        // The hot words load asynchronously. Once present, five tags are expected.
        waitFor(() -> hot.getChildCount() > 0);
        assertEquals(5, hot.getChildCount());
        assertEquals("烫发", ((TextView) hot.getChildAt(0)).getText().toString());
        // Tapping a hot word copies it into the query box without searching.
        click(hot.getChildAt(1));
        EditText query = (EditText) search.findViewById(R.id.edit_query);
        assertEquals("美甲", query.getText().toString());

        click(search.findViewById(R.id.iv_search));
        // Idling lets the results fragment be added before fragment() looks it up.
        idle();
        CourseListFragment results = fragment(search, CourseListFragment.class);
        waitFor(() -> items(results).size() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.recycler_frame).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_history_content).getVisibility());
        List<String> names = new ArrayList<>();
        // Results are rows of CourseClassList, flattened here into course names so the check does
        // not depend on how courses fall into rows.
        for (Object r : items(results)) {
            for (Object c : ((CourseClassList) r).getList()) {
                names.add(((CourseClassBean) c).getClassName());
            }
        }
        assertTrue(names.toString(), names.contains("日式美甲设计") && names.contains("美甲工具保养"));

        // The second search adds a history entry. Clearing empties the box and shows history
        // again, newest first, so there are two entries with the latest search first.
        query.setText("护理");
        click(search.findViewById(R.id.iv_search));
        idle();
        click(search.findViewById(R.id.iv_clear_search));
        assertEquals("", query.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history_content).getVisibility());
        TagFlowLayout history = (TagFlowLayout) search.findViewById(R.id.fl_search_records);
        assertEquals(2, history.getChildCount());
        assertEquals("护理", ((TextView) history.getChildAt(0)).getText().toString());

        // long-press deletes one entry after its confirmation; the bin clears them all
        assertTrue(history.getChildAt(0).performLongClick());
        confirm("确定");
        assertEquals(1, history.getChildCount());
        assertEquals("美甲", ((TextView) history.getChildAt(0)).getText().toString());
        click(search.findViewById(R.id.clear_all_records));
        confirm("确定");
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void coursePageShowsInfoEpisodesCommentsCollectShareAndSavesProgress() {
        // Twelve class shares on course 1 act as its comments. The info tab counts 12, and the
        // list loads 10 first and then the other 2.
        for (int i = 1; i <= 12; i++) {
            codeApi(com.selritia.education_android.api2.ShareApi.class).publishClassShare(1, "评论" + i).toBlocking().first();
        }
        CourseDetalisActivity page = openCourse(1);

        // Course 1 is free, so no purchase bar is shown.
        assertEquals(View.GONE, page.findViewById(R.id.purchase_layout).getVisibility());
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_selector);
        assertEquals("课程选集", tabs.getTabAt(1).getText().toString());
        CourseDescriptionFragment description = fragment(page, CourseDescriptionFragment.class);
        View info = description.getView();
        assertEquals("剪发基础入门", text(info, R.id.tv_video_name));
        assertEquals("免费", text(info, R.id.tv_vip));
        assertEquals("共3集", text(info, R.id.tv_number_episode));
        assertTrue(text(info, R.id.tv_headline_content).contains("剪刀"));
        waitFor(() -> text(info, R.id.tv_hot_comments).equals("讨论(12)"));

        // the episode list: a tap on its third row plays episode 3
        tabs.getTabAt(1).select();
        // Idling lets the selected tab's fragment be attached before its views are read.
        idle();
        CourseSelectionsFragment selections = fragment(page, CourseSelectionsFragment.class);
        RecyclerView grid = selections.getView().findViewById(R.id.recycler_grid);
        RecyclerView list = selections.getView().findViewById(R.id.recycler_linear);
        // Both the grid and the linear list hold the three episodes. Position 2 in the linear list
        // is the third episode, whose file path the player's URL must end with.
        assertEquals(3, grid.getAdapter().getItemCount());
        click(row(list, 2).findViewById(R.id.item_layout));
        idle();
        VideoPlayer player = (VideoPlayer) page.findViewById(R.id.video_player);
        assertTrue(player.getUrl(), player.getUrl().endsWith("/103/sd.mp4"));

        // comments, ten a page, then the rest
        CourseCommentFragment comments = fragment(page, CourseCommentFragment.class);
        ((ViewPager) page.findViewById(R.id.vp_news)).setCurrentItem(2);
        waitFor(() -> items(comments).size() == 10);
        loadMore(comments.getRecyclerView());
        waitFor(() -> items(comments).size() == 12);

        // collect: the icon flips and the server records it
        click(info.findViewById(R.id.img_collect));
        // The server's collected records (type 2) gain one entry, and the icon resource switches
        // to icon_collect_y.
        waitFor(() -> myCourses(2).size() == 1);
        assertEquals(R.mipmap.icon_collect_y,
                shadowOf(((ImageView) info.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());

        // share to the circle opens the publish screen for this course
        click(info.findViewById(R.id.img_share));
        Intent publish = nextStarted(page, CirclePublishActivity.class);
        assertEquals(1, publish.getIntExtra("classId", -1));

        // back saves the study time, then the history record, then closes the page
        player.onPrepared(300_000);
        player.onProgress(65_000);
        page.onBackPressed();
        // Passes the activity's isFinishing as the polled condition.
        waitFor(page::isFinishing);
        List<CourseManage> history = myCourses(1);
        assertEquals(1, history.size());
        assertEquals(1, history.get(0).getClassId());
        assertEquals(65, history.get(0).getDuration());
    }

    @Test
    public void buyCourseStaysUnpaidWithThePayStandIn() {
        CourseDetalisActivity page = openCourse(2);
        View bar = page.findViewById(R.id.purchase_layout);
        // Course 2 is sold on its own: the bar shows the buy button and hides the membership
        // button.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_purchase).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.tv_vip).getVisibility());

        click(bar.findViewById(R.id.tv_purchase));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("选择支付方式", ((TextView) dialog.findViewById(R.id.md_title)).getText().toString());
        // The first payment option (index 0) is preselected. Without confirmWhenOrdered, no order
        // is confirmed, so the failure toast appears, the dialog closes, the bar stays, and no
        // bought record (type 3) exists.
        assertEquals(0, dialog.getSelectedIndex());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(myCourses(3).isEmpty());
    }

    @Test
    public void buyCourseSucceedsWhenTheTestPays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CoursePageFragment tab = fragment(main, CoursePageFragment.class);
        waitFor(() -> items(tab).size() > 0);
        // The course tab is loaded first, so entry 1 (course 2) can be watched flipping to bought
        // once the payment is done.
        assertFalse(((CourseRecommend) items(tab).get(1)).isIs_buy());
        CourseDetalisActivity page = openCourse(2);
        View bar = page.findViewById(R.id.purchase_layout);

        // the provider's notice reaches the server, the page reloads without the bar, and the
        // course tab reloads with the course bought
        com.tsy.sdk.pay.a.setPaidForTest(true);
        click(bar.findViewById(R.id.tv_purchase));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picks the second payment option instead of the preselected first.
        dialog.setSelectedIndex(1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Must run after the positive click, which starts the order that this call then confirms
        // on the server.
        confirmWhenOrdered();
        // showedToast looks at every toast shown so far, so later toasts cannot hide the success
        // one.
        waitFor(() -> ShadowToast.showedToast("支付成功!"));
        waitFor(() -> bar.getVisibility() == View.GONE);
        waitFor(() -> ((CourseRecommend) items(tab).get(1)).isIs_buy());
        assertEquals(2, ((CourseRecommend) items(tab).get(1)).getId());
        assertEquals(2, myCourses(3).get(0).getClassId());
    }

    @Test
    public void membershipPlansBuyAndMedalRules() {
        // Course 3 needs membership: the bar shows with the buy button hidden, and its membership
        // button opens the plans screen.
        CourseDetalisActivity vipCourse = openCourse(3);
        View bar = vipCourse.findViewById(R.id.purchase_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.tv_purchase).getVisibility());
        click(bar.findViewById(R.id.tv_vip));
        Intent intent = nextStarted(vipCourse, PrepaidMembersActivity.class);
        PrepaidMembersActivity members = Robolectric.buildActivity(PrepaidMembersActivity.class, intent).setup().get();

        RecyclerView plans = (RecyclerView) members.findViewById(R.id.recycler_view);
        // Three plans are laid out. The button label starts with the first plan's price (30) and
        // changes to 198 after the third plan is chosen.
        waitFor(() -> plans.getAdapter() != null && plans.getChildCount() == 3);
        assertTrue(text(members, R.id.bt_turn_on).contains("30"));
        click(row(plans, 2).findViewById(R.id.item_layout));
        assertTrue(text(members, R.id.bt_turn_on).contains("198"));
        assertEquals(View.VISIBLE, members.findViewById(R.id.tv_members_describe).getVisibility());

        // Before buying there is no expiry line.
        assertEquals(View.GONE, members.findViewById(R.id.tv_bottom_content).getVisibility());

        com.tsy.sdk.pay.a.setPaidForTest(true);
        click(members.findViewById(R.id.bt_turn_on));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        confirmWhenOrdered();
        // Once the membership order is confirmed, the expiry line appears.
        waitFor(() -> members.findViewById(R.id.tv_bottom_content).getVisibility() == View.VISIBLE);
        assertTrue(text(members, R.id.tv_bottom_content).startsWith("到期时间:"));

        // a member sees the VIP course without the purchase bar
        assertEquals(View.GONE, openCourse(3).findViewById(R.id.purchase_layout).getVisibility());

        // the mine tab's card opens the rule image for its position
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_selector)).getTabAt(3).select();
        UserPageFragment mine = fragment(main, UserPageFragment.class);
        waitFor(() -> mine.getView() != null && ((ViewPager) mine.getView().findViewById(R.id.viewPager)).getChildCount() > 0);
        ViewPager cards = mine.getView().findViewById(R.id.viewPager);
        View ruleButton = null;
        // Scans the card pager's laid-out pages for the first visible bt_right and stops at the
        // first match.
        for (int i = 0; i < cards.getChildCount() && ruleButton == null; i++) {
            View b = cards.getChildAt(i).findViewById(R.id.bt_right);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                ruleButton = b;
            }
        }
        assertNotNull(ruleButton);
        click(ruleButton);
        idle();
        Intent rules = nextStarted(main, MedalRulesActivity.class);
        MedalRulesActivity rulePage = Robolectric.buildActivity(MedalRulesActivity.class, rules).setup().get();
        // The image shown is picked by the intent's "position" extra, with 0 as the default. For
        // example, position 2 must show member_rules.
        int[] images = {R.mipmap.rule_1, R.mipmap.rule_2, R.mipmap.member_rules, R.mipmap.rule_3};
        assertEquals(images[rules.getIntExtra("position", 0)],
                shadowOf(((ImageView) rulePage.findViewById(R.id.img_rules)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void courseHistoryAndManagementListTheServersRecords() {
        // Seeds three records. The assertions expect class 5 in history, class 7 in the second
        // management tab, and class 6, bought and confirmed here, in the third.
        CourseApi api = codeApi(CourseApi.class);
        api.recordStudy(1, 5, 113, 30).toBlocking().first();
        api.recordStudy(2, 7, 0, 0).toBlocking().first();
        api.payCourseClass(user.getCode(), 6, "WXPay").toBlocking().first();
        // Confirming the order is what makes course 6 count as bought.
        backend.confirmPaymentsOf(user.getCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectMenu(main, "观看历史");
        Intent intent = nextStarted(main, CourseHistoryActivity.class);
        CourseHistoryActivity history = Robolectric.buildActivity(CourseHistoryActivity.class, intent).setup().get();
        assertEquals("观看历史", text(history, R.id.toolbar_text));
        CourseManageFragment watched = fragment(history, CourseManageFragment.class);
        waitFor(() -> items(watched).size() == 1);
        View first = row(watched.getRecyclerView(), 0);
        assertEquals("皮肤类型判断", text(first, R.id.tv_history_title));
        click(first.findViewById(R.id.item_layout));
        Intent course = nextStarted(history, CourseDetalisActivity.class);
        assertEquals(5, course.getIntExtra("id", -1));

        // the mine tab's course item opens the three-tab management screen
        ((TabLayout) main.findViewById(R.id.tab_selector)).getTabAt(3).select();
        UserPageFragment mine = fragment(main, UserPageFragment.class);
        waitFor(() -> mine.getView() != null);
        click(mine.getView().findViewById(R.id.item_history));
        Intent manageIntent = nextStarted(main, CourseManageActivity.class);
        CourseManageActivity manage = Robolectric.buildActivity(CourseManageActivity.class, manageIntent).setup().get();
        TabLayout tabs = (TabLayout) manage.findViewById(R.id.tab_selector);
        assertEquals(3, tabs.getTabCount());
        List<CourseManageFragment> lists = new ArrayList<>();
        // The three list fragments are collected in the manager's order. The indexes below assume
        // this order matches the tabs.
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseManageFragment) {
                lists.add((CourseManageFragment) f);
            }
        }
        assertEquals(3, lists.size());
        tabs.getTabAt(1).select();
        waitFor(() -> items(lists.get(1)).size() == 1);
        assertEquals(7, ((CourseManage) items(lists.get(1)).get(0)).getClassId());
        tabs.getTabAt(2).select();
        waitFor(() -> items(lists.get(2)).size() == 1);
        assertEquals(6, ((CourseManage) items(lists.get(2)).get(0)).getClassId());
        // The first tab holds exactly one record as well.
        waitFor(() -> items(lists.get(0)).size() == 1);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The pay provider's notice: the test's only order is confirmed paid as soon as the server has
     * made it, before the app (whose answer waits on the main looper) hands it to the pay stand-in.
     */
    private void confirmWhenOrdered() {
        // Polls every 10 ms for up to ten seconds until the server confirms at least one order of
        // this user, and fails once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (backend.confirmPaymentsOf(user.getCode()) == 0) {
            assertTrue("no payment order", System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames to drive it). */
    static void settle(DrawerLayout drawer) {
        // Fifty 20 ms steps advance one second of looper time. computeScroll moves the slide one
        // step each time.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static CourseDetalisActivity openCourse(int id) {
        // setup() takes the activity through create, start and resume, with the course id in the
        // "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetalisActivity.class).putExtra("id", id);
        CourseDetalisActivity page = Robolectric.buildActivity(CourseDetalisActivity.class, intent).setup().get();
        // The three tabs appear only after the course has loaded. The idle that follows lets their
        // fragments attach.
        waitFor(() -> ((TabLayout) page.findViewById(R.id.tab_selector)).getTabCount() == 3);
        idle();
        return page;
    }

    static CourseListActivity openList(int id, int type) {
        // The name extra is fixed. The type is 0 for a category and 1 for a block, as the tests
        // use it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("id", id).putExtra("name", "list").putExtra("type", type);
        return Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
    }

    /** The signed-in user's course records of this type (1 history, 2 collected, 3 bought), from the server. */
    static List<CourseManage> myCourses(int type) {
        // Asks only for page 1 with ten records, so records beyond the tenth are not returned.
        BaseObjectResponse<PageResponse<CourseManage>> r = codeApi(CourseApi.class)
                .listCourseUsers(AppUtil.getUser().getCode(), 1, 10, type).toBlocking().first();
        return r.getData().getList();
    }

    static void selectMenu(Activity activity, String title) {
        // RoboMenu lets the activity inflate its options menu without a toolbar. Items are matched
        // by title with contentEquals because titles are CharSequence. The first match is
        // selected, and the test fails if none matches.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                activity.onOptionsItemSelected(item);
                return;
            }
        }
        fail("no menu item " + title);
    }

    static void confirm(String button) {
        // Expects the latest dialog to be a support AlertDialog, checks its positive button's
        // label, then confirms it.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString().equals(button));
        confirmLatestDialog();
    }

    /** Scrolls the list to its end and lets it come to rest, as a user's fling does. */
    static void loadMore(RecyclerView list) {
        // Targets the last adapter position and runs three seconds of looper time, so both the
        // scroll and any load it triggers can finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static List<?> items(BaseLoadMoreFragment fragment) {
        // Returns the adapter's data list, which leaves out the header. Index 0 here is adapter
        // position 1 in lists that have a header.
        return fragment.getRecyclerView().getTypeAdapter().getData();
    }

    static List<?> rowOf(CourseListFragment fragment, int index) {
        // The entry at this index must be a CourseClassList. Its courses are returned.
        return ((CourseClassList) items(fragment).get(index)).getList();
    }

    /** The laid-out view of this adapter position (a list with a header counts it as 0). */
    static View row(RecyclerView list, int position) {
        // A position that is not laid out gets one retry after scrolling to it and 100 ms of
        // looper time. If it is still missing, the assertion names the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
