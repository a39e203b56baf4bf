/*
 * Robolectric tests that drive MainActivity's circle tab and the post page against a BackendServer
 * started per test, checking each rule both on screen and in fresh reads from the server. Each
 * test signs in as its own user, seeds data through blocking share() calls, then opens screens and
 * polls list contents with waitFor. Row, header, item-count, scrolling and server-read helpers
 * come from CircleJobsTest. tearDown closes every opened screen before stopping the server, so
 * nothing that is still open outlives the server it loads from.
 */
package com.selritia.education_android.circle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.PraiseToggledEvent;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.ui.activity.CirclePublishActivity;
import com.selritia.education_android.ui.activity.ShareInfoActivity;
import com.selritia.education_android.ui.fragment.CircleListFagment;
import com.selritia.education_android.ui.fragment.ShareInfoListFragment;
import com.selritia.education_android.ui.widget.multitypeview.MultiTypeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import rx.Subscription;

import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.closeAll;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.open;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static com.selritia.education_android.circle.CircleJobsTest.feedFromServer;
import static com.selritia.education_android.circle.CircleJobsTest.feedLoaded;
import static com.selritia.education_android.circle.CircleJobsTest.header;
import static com.selritia.education_android.circle.CircleJobsTest.items;
import static com.selritia.education_android.circle.CircleJobsTest.openCircleTab;
import static com.selritia.education_android.circle.CircleJobsTest.row;
import static com.selritia.education_android.circle.CircleJobsTest.scrollToEnd;
import static com.selritia.education_android.circle.CircleJobsTest.share;
import static com.selritia.education_android.circle.CircleJobsTest.shareInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the circle's jobs rest on: praise toggles, a row shows its own author's badges, empty
 * text is not sent, paging stops at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only the shares it
     * publishes itself.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        TestSupport.isolate();
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        closeAll();
        backend.stop();
    }

    @Test
    public void praiseTwiceTogglesBackInTheFeedAndOnThePostPage() {
        // The first share on the new server gets id 1, which commentOnShare and shareInfo address.
        // The test then signs in as a second user, so the praise comes from someone other than the
        // author.
        TestSupport.signIn("rules-poster");
        share().publishShare("toggle").toBlocking().first();
        share().commentOnShare(1, "a").toBlocking().first();
        share().commentOnShare(1, "b").toBlocking().first();
        TestSupport.signIn("rules-fan");
        MainActivity main = openCircleTab();
        RecyclerView list = fragment(main, CircleListFagment.class).getRecyclerView();
        // The single seeded share must be bound before its row can be clicked.
        waitFor(() -> items(list) == 1);

        // The first click raises the count from 0 to 1 and the second takes it back to 0. Waiting
        // on the shown count between clicks keeps the second click from landing before the first
        // one's result is on screen.
        click(row(list, 0), R.id.ll_praise);
        waitFor(() -> "1".equals(text(row(list, 0), R.id.praise_number)));
        click(row(list, 0), R.id.ll_praise);
        waitFor(() -> "0".equals(text(row(list, 0), R.id.praise_number)));
        // Reads the server afresh, so both the flag and the count are checked beyond what the row
        // displays.
        assertEquals(0, feedFromServer().get(0).getIsPraise());
        assertEquals(0, feedFromServer().get(0).getSharePraiseNumber());

        // the post page opened from "see all" tells the feed row of each toggle
        List<PraiseToggledEvent> told = new ArrayList<>();
        // Subscribing before the post page opens catches every PraiseToggledEvent the page posts.
        // The subscription is dropped after the page's second toggle, so told holds only the
        // page's events.
        Subscription listen = RxBus.getInstance().toObservable(PraiseToggledEvent.class).subscribe(told::add);
        click(row(list, 0), R.id.all_comments);
        // The intent the "see all" click fired is started as is, so the page gets exactly the
        // extras the feed built.
        Intent opened = shadowOf(main).getNextStartedActivity();
        ShareInfoActivity post = open(ShareInfoActivity.class, opened);
        RecyclerView page = fragment(post, ShareInfoListFragment.class).getRecyclerView();
        // The header of the post page is the post itself and carries its own praise control.
        waitFor(() -> header(page) != null);
        click(header(page), R.id.ll_praise);
        waitFor(() -> "1".equals(text(header(page), R.id.praise_number)));
        assertEquals(1, shareInfo(1).getIsPraise());
        // MainActivity is still alive underneath, and its row already shows the page's toggle.
        assertEquals("1", text(row(list, 0), R.id.praise_number));
        click(header(page), R.id.ll_praise);
        waitFor(() -> "0".equals(text(header(page), R.id.praise_number)));
        listen.unsubscribe();
        assertEquals(0, shareInfo(1).getIsPraise());
        assertEquals(0, shareInfo(1).getSharePraiseNumber());
        assertEquals("0", text(row(list, 0), R.id.praise_number));
        // Two toggles on the page give two events. The second carries index 0, the feed position
        // of the row the page was opened from.
        assertEquals(2, told.size());
        assertEquals(0, told.get(1).getIndex());
    }

    @Test
    public void aRowShowsOnlyItsOwnAuthorsBadges() {
        TestSupport.signIn("rules-badges");
        MainActivity main = openCircleTab();
        CircleListFagment feed = fragment(main, CircleListFagment.class);
        RecyclerView list = feed.getRecyclerView();
        waitFor(() -> feedLoaded(main));

        // Rebinding with true replaces the feed with the one built post, whose author holds a vip
        // certification with status 1 and level 2. The row therefore shows the vip block with
        // level "2".
        feed.showCircleItems(post("[{\"certificationType\":\"vip\",\"certificationStatus\":1,\"certificationLevel\":2}]"), true);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_vip).getVisibility());
        assertEquals("2", text(row(list, 0), R.id.tv_vip_lv));
        // the row is bound again to a post whose author has no certification
        feed.showCircleItems(post("[]"), true);
        // The same row, now bound to a post with no certifications, must hide the block again. A
        // holder that kept the previous author's badge would fail here.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_vip).getVisibility());
    }

    @Test
    public void emptyTextIsRefusedBeforeAnythingIsSent() {
        TestSupport.signIn("rules-writer");
        share().publishShare("already here").toBlocking().first();
        MainActivity main = openCircleTab();
        RecyclerView list = fragment(main, CircleListFagment.class).getRecyclerView();
        waitFor(() -> items(list) == 1);

        // open_comment shows MainActivity's edit box. Sending with nothing typed shows the refusal
        // toast and leaves the box open.
        click(row(list, 0), R.id.open_comment);
        click(main.findViewById(R.id.bt_send));
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.edit_box_layout).getVisibility());

        // Opens the post page directly with the same extras the feed would send: share 1 at feed
        // position 0.
        ShareInfoActivity post = open(ShareInfoActivity.class,
                new Intent(main, ShareInfoActivity.class).putExtra("shareId", 1).putExtra("position", 0));
        waitFor(() -> header(fragment(post, ShareInfoListFragment.class).getRecyclerView()) != null);
        // Clears the feed's earlier toast, so the next assertion can only pass on a toast from
        // this click.
        ShadowToast.reset();
        click(post.findViewById(R.id.bt_send));
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());

        // Opens the publish screen with no intent. Its send button with empty text shows its own
        // toast, and the screen must not finish.
        CirclePublishActivity publish = open(CirclePublishActivity.class, null);
        click(publish.findViewById(R.id.email_sign_in_button));
        assertEquals("发表内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        // nothing reached the server
        CircleJobsTest.frame();
        assertEquals(0, shareInfo(1).getList().size());
        assertEquals(1, feedFromServer().size());
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        TestSupport.signIn("rules-pager");
        // Twenty shares make two full feed pages of ten. Share 20 is the newest.
        for (int i = 1; i <= 20; i++) {
            share().publishShare("post " + i).toBlocking().first();
        }
        // Eleven comments on share 20 give one page of ten and a second page of one.
        for (int i = 1; i <= 11; i++) {
            share().commentOnShare(20, "comment " + i).toBlocking().first();
        }
        MainActivity main = openCircleTab();
        MultiTypeView list = (MultiTypeView) fragment(main, CircleListFagment.class).getRecyclerView();
        waitFor(() -> items(list) == 10);
        // While only the first page is loaded, no footer has been added.
        assertNull(list.getFooterView());

        scrollToEnd(list);
        // Scrolling to the end loads the second page (10 + 10 = 20) and puts up the end-of-data
        // footer.
        waitFor(() -> items(list) == 20);
        assertEquals("没有更多数据了！", text(list.getFooterView(), R.id.listview_foot_more));
        // a further fling at the end asks for nothing more
        scrollToEnd(list);
        // After the extra fling, the count stays at 20. The last row holds "post 1", the oldest
        // share, so the feed lists newest first.
        CircleJobsTest.frame();
        assertEquals(20, items(list));
        assertEquals("post 1", text(row(list, 19), R.id.share_content));

        // the post page's comments page the same way
        click(row(list, 0), R.id.parent_layout);
        ShareInfoActivity post = open(ShareInfoActivity.class, shadowOf(main).getNextStartedActivity());
        MultiTypeView comments = (MultiTypeView) fragment(post, ShareInfoListFragment.class).getRecyclerView();
        waitFor(() -> items(comments) == 10);
        scrollToEnd(comments);
        // The second comment page adds the one remaining comment: 10 + 1 = 11.
        waitFor(() -> items(comments) == 11);
        assertEquals("没有更多数据了！", text(comments.getFooterView(), R.id.listview_foot_more));
        scrollToEnd(comments);
        CircleJobsTest.frame();
        assertEquals(11, items(comments));
    }

    /**
     * Splices the certifications text unchanged into a one-post JSON object (id 1, empty
     * comments), so the caller must pass a JSON array. Gson maps it onto CircleItemBean, and a
     * one-element list is returned.
     */
    private static List<CircleItemBean> post(String certifications) {
        return Arrays.asList(new Gson().fromJson("{\"id\":1,\"shareContent\":\"badges\",\"comments\":[],"
                + "\"certifications\":" + certifications + "}", CircleItemBean.class));
    }
}
