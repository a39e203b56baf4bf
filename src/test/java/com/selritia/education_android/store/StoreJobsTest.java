/*
 * End-to-end tests of the store screens under Robolectric. Each test starts from MainActivity with
 * a signed-in user, and the app's own clients talk to BackendServer. setUp isolates app state,
 * starts the backend and signs in, and tearDown stops the backend, so each test builds its own
 * carts, addresses and orders. StoreScreens helpers seed data on the backend and open screens.
 * Started activities are captured with nextStarted and then built by hand from their Intent.
 * Asynchronous answers are awaited with waitFor, and toasts, popups and dialogs are read from
 * Robolectric's shadows.
 */
package com.selritia.education_android.store;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.model.Bean.Order;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.service.UserApi;
import com.selritia.education_android.ui.activity.AddressActivity;
import com.selritia.education_android.ui.activity.AddressEditActivity;
import com.selritia.education_android.ui.activity.BrandListActivity;
import com.selritia.education_android.ui.activity.CartActivity;
import com.selritia.education_android.ui.activity.LogisticsActivity;
import com.selritia.education_android.ui.activity.OrderManagementActivity;
import com.selritia.education_android.ui.activity.ProductDetailsActivity;
import com.selritia.education_android.ui.activity.StoreSearchActivity;
import com.selritia.education_android.ui.activity.SubmitOrderActivity;
import com.selritia.education_android.ui.fragment.BrandListFragment;
import com.selritia.education_android.ui.fragment.StorePageFragment;
import com.selritia.education_android.ui.widget.multitypeview.MultiTypeLoadMoreView;
import com.selritia.education_android.ui.widget.wheel.WheelView;
import com.selritia.education_android.util.AppUtil;
import com.tsy.sdk.pay.a;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.choose;
import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.codeApi;
import static com.selritia.education_android.TestSupport.confirmLatestDialog;
import static com.selritia.education_android.TestSupport.findText;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static com.selritia.education_android.store.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's jobs, each reached from MainActivity as a signed-in user reaches it, against the
 * backend stand-in on UrlConfig's port.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * A new backend serves each test; its data is what the screens show.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // The order matters: state is isolated first, and sign-in comes after the backend has
        // started.
        TestSupport.isolate();
        backend = TestSupport.startBackend();
        TestSupport.signIn("store-open-id");
    }

    @After
    public void tearDown() {
        // Stops the backend after every test, so the next test's backend can take the same port.
        backend.stop();
    }

    @Test
    public void storeTabShowsHeaderGoodsAndCartCount() {
        // One cart row of quantity 2, seeded before the tab opens, so the count awaited below is 1
        // even though two items are in it.
        addToCart(3, 301, 2);
        MainActivity main = openStoreTab();
        StorePageFragment store = fragment(main, StorePageFragment.class);
        MultiTypeLoadMoreView list = store.getRecyclerView();
        // The header and the goods arrive from separate requests, so the wait needs both.
        waitFor(() -> list.getHeaderView() != null && list.getTypeAdapter().getData().size() > 0);

        assertEquals("商城", text(main, R.id.toolbar_text));
        View header = list.getHeaderView();
        assertEquals("青禾工具", text(header, R.id.tv_1));
        assertEquals("匠心发品", text(header, R.id.tv_4));
        ViewGroup marquee = (ViewGroup) header.findViewById(R.id.marquee_view);
        assertEquals(3, marquee.getChildCount());
        assertEquals("新人首单满199减20", ((TextView) marquee.getChildAt(0)).getText().toString());
        // the first page: ten goods in rows of two
        assertEquals(FIRST_PAGE, names(list));
        // the cart count: rows in the cart
        waitFor(() -> AppUtil.getCurrentIndex() == 1);

        // load more at the end of the list: the next page is added below
        scrollToEnd(list);
        // The next page holds one more good, so the list grows from 10 to 11 with the new good
        // last.
        waitFor(() -> names(list).size() == 11);
        assertEquals("护发精油", names(list).get(10));

        // pull to refresh at the top of the list: the first page again
        list.scrollToPosition(0);
        // Laying out first puts the rows at the top, so the drag is taken as a pull to refresh.
        layout(list);
        dragToRefresh(store.getView().findViewById(R.id.beautifulRefreshLayout));
        // A refresh replaces the rows rather than adding to them, so the list falls back to 10.
        waitFor(() -> names(list).size() == 10);
        assertEquals(FIRST_PAGE, names(list));
    }

    @Test
    public void storeTabShowsRetryHintWhenGoodsFailToLoad() {
        // Built directly rather than through openStoreTab, so the user can be cleared before the
        // store tab is selected and loads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StorePageFragment store = fragment(main, StorePageFragment.class);
        View hint = store.getView().findViewById(R.id.hint_ll);
        // signed out meanwhile: the store data (asked without the user's code) arrives, the goods
        // (asked with it) fail
        User user = AppUtil.getUser();
        // The user object is kept, so the same user can be saved back before the retry.
        AppUtil.clearUser(user);
        ((TabLayout) main.findViewById(R.id.tab_selector)).getTabAt(1).select();
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        // No goods are in the list while the hint shows.
        assertEquals(0, store.getRecyclerView().getTypeAdapter().getData().size());

        // tapping the hint loads the goods again
        AppUtil.saveUser(user);
        click(hint);
        // The hint hides at once on tap, before the reloaded goods arrive.
        assertEquals(View.GONE, hint.getVisibility());
        waitFor(() -> names(store.getRecyclerView()).equals(FIRST_PAGE));
    }

    @Test
    public void storeSearchKeepsHistoryAndShowsFoundGoods() {
        MainActivity main = openStoreTab();
        // The first menu item of MainActivity opens search.
        shadowOf(main).clickMenuItem(Menu.FIRST);
        Intent next = nextStarted(main, StoreSearchActivity.class);
        // Robolectric only records the started Intent, so the test builds the activity from it.
        StoreSearchActivity search = Robolectric.buildActivity(StoreSearchActivity.class, next).setup().get();

        ViewGroup hot = (ViewGroup) search.findViewById(R.id.fl_search_records2);
        // Five hot terms come from the backend, and tapping the second one fills the query box.
        waitFor(() -> hot.getChildCount() == 5);
        click(hot.getChildAt(1));
        assertEquals("面膜", text(search, R.id.edit_query));

        click(search.findViewById(R.id.iv_search));
        ViewGroup history = (ViewGroup) search.findViewById(R.id.fl_search_records);
        // Searching records the term in the history, hides the history block and shows results in
        // recycler_frame.
        assertEquals(1, history.getChildCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_history_content).getVisibility());
        BrandListFragment found = (BrandListFragment) search.getSupportFragmentManager().findFragmentById(R.id.recycler_frame);
        waitFor(() -> found.getRecyclerView() != null && found.getRecyclerView().getTypeAdapter().getData().size() > 0);
        assertEquals(Arrays.asList("补水修护面膜"), names(found.getRecyclerView()));

        // a new search shows its goods in place of the last search's
        ((EditText) search.findViewById(R.id.edit_query)).setText("剪刀");
        click(search.findViewById(R.id.iv_search));
        assertEquals("剪刀", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(2, history.getChildCount());
        // The frame holds one child: the new result fragment replaces the old one rather than
        // stacking on it.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.recycler_frame)).getChildCount());
        BrandListFragment found2 = (BrandListFragment) search.getSupportFragmentManager().findFragmentById(R.id.recycler_frame);
        waitFor(() -> found2.getRecyclerView() != null && names(found2.getRecyclerView()).equals(Arrays.asList("专业美发剪刀")));

        click(search.findViewById(R.id.iv_clear_search));
        assertEquals("", text(search, R.id.edit_query));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history_content).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recycler_frame).getVisibility());

        // long press asks before deleting one entry
        assertTrue(history.getChildAt(1).performLongClick());
        confirmLatestDialog();
        assertEquals(1, history.getChildCount());
        assertEquals("剪刀", ((TextView) history.getChildAt(0)).getText().toString());

        // Clearing all entries also asks for confirmation first.
        click(search.findViewById(R.id.clear_all_records));
        confirmLatestDialog();
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void brandGoodsSortAndFilterByPrice() {
        MainActivity main = openStoreTab();
        MultiTypeLoadMoreView storeList = fragment(main, StorePageFragment.class).getRecyclerView();
        waitFor(() -> storeList.getHeaderView() != null);
        // layout_1 holds the brand shown in tv_1 of the store header, so its screen carries the
        // same title.
        click(storeList.getHeaderView().findViewById(R.id.layout_1));
        Intent next = nextStarted(main, BrandListActivity.class);
        BrandListActivity brand = Robolectric.buildActivity(BrandListActivity.class, next).setup().get();
        assertEquals("青禾工具", text(brand, R.id.toolbar_text));

        BrandListFragment fragment = (BrandListFragment) brand.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        MultiTypeLoadMoreView list = fragment.getRecyclerView();
        waitFor(() -> list.getHeaderView() != null);
        // The default order, before any sort is chosen.
        assertEquals(Arrays.asList("专业美发剪刀", "陶瓷卷发棒"), names(list));

        // sales, high to low
        click(list.getHeaderView().findViewById(R.id.tv_sort_sales));
        waitFor(() -> names(list).equals(Arrays.asList("陶瓷卷发棒", "专业美发剪刀")));
        // price, high to low
        click(list.getHeaderView().findViewById(R.id.tv_sort_price));
        // Switching from sales to price starts price at high to low.
        waitFor(() -> names(list).equals(Arrays.asList("专业美发剪刀", "陶瓷卷发棒")));
        // price again, low to high
        click(list.getHeaderView().findViewById(R.id.tv_sort_price));
        waitFor(() -> names(list).equals(Arrays.asList("陶瓷卷发棒", "专业美发剪刀")));

        // the filter icon opens the drawer; a price range filters the goods
        DrawerLayout drawer = (DrawerLayout) brand.findViewById(R.id.drawer_layout);
        click(list.getHeaderView().findViewById(R.id.iv_filer));
        settle(brand);
        // The drawer is checked only after settle has run.
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        ((EditText) brand.findViewById(R.id.min_price_edt)).setText("150");
        ((EditText) brand.findViewById(R.id.max_price_edt)).setText("200");
        click(brand.findViewById(R.id.confirm_btn));
        // Of the two goods, only 陶瓷卷发棒 falls in the 150 to 200 range.
        waitFor(() -> names(list).equals(Arrays.asList("陶瓷卷发棒")));

        // Reset empties both bounds, and confirming with no bounds lifts the filter, so both goods
        // return.
        click(brand.findViewById(R.id.reset_btn));
        assertEquals("", text(brand, R.id.min_price_edt));
        assertEquals("", text(brand, R.id.max_price_edt));
        click(brand.findViewById(R.id.confirm_btn));
        waitFor(() -> names(list).size() == 2);

        // sorted by sales here, the brand opened afresh starts from the default sort
        View bar = list.getHeaderView();
        click(bar.findViewById(R.id.tv_sort_sales));
        // The header is rebuilt after a sort, so a new header instance shows that the tap took
        // effect.
        waitFor(() -> list.getHeaderView() != bar);
        // The same Intent builds a fresh activity. Here a single tap on sales gives high to low,
        // the result a first tap gave above.
        BrandListActivity again = Robolectric.buildActivity(BrandListActivity.class, next).setup().get();
        MultiTypeLoadMoreView list2 = ((BrandListFragment) again.getSupportFragmentManager().findFragmentById(R.id.frame_layout)).getRecyclerView();
        waitFor(() -> list2.getHeaderView() != null);
        click(list2.getHeaderView().findViewById(R.id.tv_sort_sales));
        waitFor(() -> names(list2).equals(Arrays.asList("陶瓷卷发棒", "专业美发剪刀")));
    }

    @Test
    public void productSpecChoiceAddToCartAndBuyNow() {
        MainActivity main = openStoreTab();
        ProductDetailsActivity product = openProduct(main, "陶瓷卷发棒");
        waitFor(() -> "陶瓷卷发棒".equals(text(product, R.id.tv_store_name)));
        assertEquals("商品详情", text(product, R.id.toolbar_text));
        assertEquals("120人付款", text(product, R.id.tv_number_payment));
        assertEquals("包邮", text(product, R.id.tv_shipping_fee));
        // With nothing added yet, the corner mark stays hidden.
        assertEquals(View.GONE, product.findViewById(R.id.tv_corner_marks).getVisibility());

        // adding before a spec is chosen opens the spec popup
        click(product.findViewById(R.id.tv_add_cart));
        // The spec popup is read from the application's shadow as the latest PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View spec = popup.getContentView();
        // Stock of 24 is shown before a choice; picking 28mm and 粉色 narrows it to 8.
        assertEquals("库存24件", text(spec, R.id.tv_quantity_num));
        click(findText(spec, "28mm"));
        click(findText(spec, "粉色"));
        assertEquals("库存8件", text(spec, R.id.tv_quantity_num));
        assertEquals("已选择 28mm 粉色", text(product, R.id.tv_specification));
        click(spec.findViewById(R.id.increase_num));
        click(spec.findViewById(R.id.increase_num));
        // Starting from 1, two taps on increase give 3.
        assertEquals("3", text(spec, R.id.goods_buyNum));

        click(spec.findViewById(R.id.tv_add_cart));
        waitFor(() -> "添加购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> product.findViewById(R.id.tv_corner_marks).getVisibility() == View.VISIBLE);
        // The badge counts cart rows, so it shows 1 though the row's quantity is 3.
        assertEquals("1", text(product, R.id.tv_corner_marks));

        // buy now makes an order of the chosen spec and opens it
        click(product.findViewById(R.id.tv_purchase));
        // Buy now first makes the order on the server, so the next activity starts only after that
        // answer.
        waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        Intent submit = nextStarted(product, SubmitOrderActivity.class);
        // The new order reaches SubmitOrderActivity by its serial, under orderSn.
        assertNotNull(submit.getStringExtra("orderSn"));

        click(product.findViewById(R.id.tv_cart));
        nextStarted(product, CartActivity.class);

        // store home: back to MainActivity on the store tab
        ((TabLayout) main.findViewById(R.id.tab_selector)).getTabAt(0).select();
        // MainActivity is first moved off the store tab, so the check below shows that store home
        // switched it back.
        idle();
        click(product.findViewById(R.id.tv_store_home));
        nextStarted(product, MainActivity.class);
        // Going home also finishes the product screen.
        assertTrue(product.isFinishing());
        assertEquals("商城", text(main, R.id.toolbar_text));
    }

    @Test
    public void cartSelectsChangesRemovesAndChecksOut() {
        addToCart(1, 101, 2);
        addToCart(3, 301, 1);
        addToCart(6, 601, 1);
        MainActivity main = openStoreTab();
        ProductDetailsActivity product = openProduct(main, "专业美发剪刀");
        // The cart is opened from the product screen, which is kept so its badge can be checked.
        CartActivity cart = openCart(product, 3);
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.recycler_view);
        assertEquals("购物车", text(cart, R.id.toolbar_text));
        // No row is selected on entry, so the total starts at 0 items.
        assertEquals("共0件", text(cart, R.id.total_number));
        // the badge of the product screen follows the cart
        assertEquals("3", text(product, R.id.tv_corner_marks));

        // Row 0 holds quantity 2, so selecting it alone gives 2 items, and selecting all gives 2 +
        // 1 + 1 = 4.
        click(rows.getChildAt(0).findViewById(R.id.single_checkBox));
        assertEquals("共2件", text(cart, R.id.total_number));
        click(cart.findViewById(R.id.all_checkBox));
        assertEquals("共4件", text(cart, R.id.total_number));

        // plus and minus change the quantity here and on the server
        click(rows.getChildAt(1).findViewById(R.id.increase_num));
        // Laying out again rebinds the rows, so the new quantity is read from the redrawn child;
        // row 1 goes from 1 to 2, and the total from 4 to 5.
        layout(rows);
        assertEquals("2", text(rows.getChildAt(1), R.id.goods_buyNum));
        assertEquals("共5件", text(cart, R.id.total_number));
        click(rows.getChildAt(0).findViewById(R.id.reduce_num));
        layout(rows);
        // Row 0 drops from 2 to 1, leaving quantities 1, 2, 1.
        assertEquals("1", text(rows.getChildAt(0), R.id.goods_buyNum));
        // The server's copy is updated by separate requests, so it is awaited.
        waitFor(() -> cartNumbers().equals(Arrays.asList(1, 2, 1)));

        // the trash removes a row here and on the server
        click(rows.getChildAt(2).findViewById(R.id.trash_can));
        waitFor(() -> cartNumbers().size() == 2);
        // the cart is then fetched again
        waitFor(() -> AppUtil.getCurrentIndex() == 2);
        layout(rows);

        // checkout orders the selected rows
        click(cart.findViewById(R.id.all_checkBox));
        click(cart.findViewById(R.id.all_checkBox));
        // After two taps on select-all, every remaining row is selected, and the total is 1 + 2 =
        // 3.
        assertEquals("共3件", text(cart, R.id.total_number));
        click(cart.findViewById(R.id.go_pay));
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        nextStarted(cart, SubmitOrderActivity.class);
        // The ordered rows leave the cart, both on screen and on the server.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(cartNumbers().isEmpty());
    }

    @Test
    public void submitOrderRepricesWithBalancePicksAddressAndPays() {
        // Balance is given before the screen opens; it is what later lowers the fee by 100.
        giveBalance(backend, "13900000001", 100);
        MainActivity main = openStoreTab();
        SubmitOrderActivity submit = buyNow(main, "补水修护面膜", "20片装");
        waitFor(() -> "共1件商品".equals(text(submit, R.id.tv_good_number)));
        assertEquals("提交订单", text(submit, R.id.toolbar_text));
        assertEquals(1, ((RecyclerView) submit.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Without balance, the order fee is 178.
        assertEquals(178, orderFee(submit), 0.001);

        click(submit.findViewById(R.id.bt_submit_order));
        // Submitting is refused with a toast until an address is chosen.
        assertEquals("收货地址未选择！", ShadowToast.getTextOfLatestToast());

        // the balance switch asks the server to reprice the order, both ways
        click(submit.findViewById(R.id.img_switch_balance));
        // The fee changes only when the server's repriced answer lands: 178 - 100 = 78.
        waitFor(() -> orderFee(submit) == 78);
        assertEquals(R.mipmap.switch_true, drawableId(submit, R.id.img_switch_balance));
        click(submit.findViewById(R.id.img_switch_balance));
        waitFor(() -> orderFee(submit) == 178);
        assertEquals(R.mipmap.switch_false, drawableId(submit, R.id.img_switch_balance));

        // choose an address on the address screen
        int addressId = addAddress("张三", "13800000000", 0);
        click(submit.findViewById(R.id.layout_address));
        Intent pick = shadowOf(submit).getNextStartedActivity();
        // The address screen is started with type 1 and shows the choosing title.
        assertEquals(1, pick.getIntExtra("type", 0));
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        assertEquals("收货地址选择", text(addresses, R.id.toolbar_text));
        RecyclerView rows = (RecyclerView) addresses.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Laying out first gives the list a child row to tap.
        layout(rows);
        click(rows.getChildAt(0).findViewById(R.id.item_address_layout));
        assertTrue(addresses.isFinishing());
        // Tapping a row finishes the address screen with a result, which the test hands back to
        // the submit screen as the system would.
        shadowOf(submit).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("张三 13800000000 北京市北京市东城区 长安街1号", text(submit, R.id.tv_address_hint));

        // pay: the pay stand-in answers unpaid, so the order stays to be paid at that address
        click(submit.findViewById(R.id.bt_submit_order));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("选择支付方式", dialog.getTitleView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitFor(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment keeps the submit screen open.
        assertFalse(submit.isFinishing());
        // The order made by the first submit is on the server, and its code reads 3.
        Order order = orders(1).get(0);
        assertEquals(3, order.getOrderCode());

        ShadowToast.reset();
        click(submit.findViewById(R.id.bt_submit_order));
        // The second try picks the dialog's list item at index 1.
        choose(1);
        waitFor(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid order keeps the chosen address on the server.
        assertEquals(addressId, backendOrderAddress(order.getOrderSn()));

        // a payment the pay SDK reports paid (set by this test) leads on to the orders
        a.setPaidForTest(true);
        try {
            click(submit.findViewById(R.id.bt_submit_order));
            click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            waitFor(() -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            a.setPaidForTest(false);
        }
        // A paid order leads on to order management and finishes the submit screen.
        nextStarted(submit, OrderManagementActivity.class);
        assertTrue(submit.isFinishing());
    }

    @Test
    public void addressesAddEditAndDelete() {
        MainActivity main = openStoreTab();
        SubmitOrderActivity submit = buyNow(main, "美甲LED灯", "36W");
        click(submit.findViewById(R.id.layout_address));
        ActivityController<AddressActivity> listController =
                Robolectric.buildActivity(AddressActivity.class, shadowOf(submit).getNextStartedActivity()).setup();
        AddressActivity list = listController.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // No address exists yet, so the list is empty.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 0);

        click(list.findViewById(R.id.layout_add_address));
        // Paused as if covered by the edit screen; the resume further on reloads it.
        listController.pause();
        AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("新增收货地址", text(add, R.id.toolbar_text));
        ((EditText) add.findViewById(R.id.edit_name)).setText("李四");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13700000000");
        ((EditText) add.findViewById(R.id.edit_address)).setText("天河路2号");
        // the region picker: three wheels, province, city, district
        click(add.findViewById(R.id.tv_region));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(2);
        click(picker.findViewById(R.id.tv_confirm));
        assertFalse(picker.isShowing());
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_region));
        click(add.findViewById(R.id.layout_default));
        // Tapping the default row checks the box.
        assertTrue(((CheckBox) add.findViewById(R.id.check_box)).isChecked());
        click(add.findViewById(R.id.layout_save_address));
        // The edit screen finishes only after the server's answer.
        waitFor(add::isFinishing);
        assertEquals("新增成功!", ShadowToast.getTextOfLatestToast());

        // a second, not default, address of the same receiver
        int other = addAddress("李四", "13700000000", 0);

        // Resuming reloads the list from the server, now holding both addresses.
        listController.resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        layout(rows);
        View row = rows.getChildAt(0);
        assertEquals("李四", text(row, R.id.tv_name));
        assertEquals("广东省深圳市南山区天河路2号", text(row, R.id.tv_details_address));
        // The default address is listed first and alone shows the default tag.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default).getVisibility());

        // edit the other one's receiver and street
        click(rows.getChildAt(1).findViewById(R.id.img_edit));
        listController.pause();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("编辑收货地址", text(edit, R.id.toolbar_text));
        assertEquals("李四", text(edit, R.id.edit_name));
        // The second address was added as not default, so the box opens unchecked.
        assertFalse(((CheckBox) edit.findViewById(R.id.check_box)).isChecked());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("王五");
        ((EditText) edit.findViewById(R.id.edit_address)).setText("深南大道3号");
        click(edit.findViewById(R.id.layout_save_address));
        waitFor(edit::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // Read from the server directly, so the saved records are checked and not only the screen.
        List<AddressBean> saved = store().getAddressList(1, 100).toBlocking().first().getData().getList();
        assertEquals(2, saved.size());
        assertEquals("李四", saved.get(0).getAddressRealname());
        assertEquals("天河路2号", saved.get(0).getAddressAddress());
        // The first record, saved with the box checked, has status 1.
        assertEquals(1, saved.get(0).getAddressStatus());
        assertEquals(other, saved.get(1).getId());
        assertEquals("王五", saved.get(1).getAddressRealname());
        assertEquals("深南大道3号", saved.get(1).getAddressAddress());
        listController.resume();
        // The reload lands after resume at no fixed time, so rows are laid out again on each
        // check. The region stays as before, and only the receiver and the street change.
        waitFor(() -> {
            layout(rows);
            return rows.getChildCount() == 2 && "北京市北京市东城区深南大道3号".equals(text(rows.getChildAt(1), R.id.tv_details_address));
        });
        assertEquals("王五", text(rows.getChildAt(1), R.id.tv_name));

        // delete, from the edit screen's menu
        click(rows.getChildAt(1).findViewById(R.id.img_edit));
        listController.pause();
        AddressEditActivity delete = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Delete is a menu item of the edit screen, and clickMenuItem must report that it was
        // handled.
        assertTrue(shadowOf(delete).clickMenuItem(R.id.address_delete));
        waitFor(delete::isFinishing);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        listController.resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // reloaded on each return, the list keeps one divider
        assertEquals(1, rows.getItemDecorationCount());
    }

    @Test
    public void ordersListByStateWithTheirRowActions() {
        String phone = "13900000003";
        // The phone is set first, since the payments below are confirmed by this phone.
        codeApi(UserApi.class).updatePhone(phone).toBlocking().first();
        int address = addAddress("王五", "13600000000", 1);
        // Three orders in three states: one paid and then shipped with a logistics note, one only
        // paid, one unpaid.
        String shipped = placeOrder(1, 101, 1, address);
        // Confirms only the payments pending now, so the later unpaid order stays unpaid.
        backend.confirmPayments(phone);
        backend.shipOrder(shipped, "顺丰快递 SF1001 运输中");
        String paid = placeOrder(3, 301, 2, address);
        backend.confirmPayments(phone);
        String unpaid = placeOrder(6, 601, 1, address);

        // from the mine tab's "to pay" counter
        MainActivity main = openTab(3);
        // The mine tab's to-pay counter opens order management on tab index 1.
        click(main.findViewById(R.id.tv_obligation));
        Intent next = nextStarted(main, OrderManagementActivity.class);
        // The controller is kept, so the screen can be stopped and destroyed in finally.
        ActivityController<OrderManagementActivity> controller = Robolectric.buildActivity(OrderManagementActivity.class, next).setup();
        OrderManagementActivity orders = controller.get();
        try {
            assertEquals("订单管理", text(orders, R.id.toolbar_text));
            TabLayout tabs = (TabLayout) orders.findViewById(R.id.tab_selector);
            assertEquals(1, tabs.getSelectedTabPosition());
            assertEquals("待付款", tabs.getTabAt(1).getText().toString());

            // Each tab's list is found by its fragment tag, and the all list holds all three
            // orders.
            MultiTypeLoadMoreView all = orderList(orders, "allOrdersFragment");
            waitFor(() -> all.getTypeAdapter().getData().size() == 3);
            MultiTypeLoadMoreView toPay = orderList(orders, "unpaidFragment");
            waitFor(() -> toPay.getTypeAdapter().getData().size() == 1);
            View row = orderRow(toPay, unpaid);
            assertEquals("待付款", text(row, R.id.tv_statu));
            assertEquals("删除商品", text(row, R.id.tv_circumscribe_left));
            assertEquals("立即支付", text(row, R.id.tv_circumscribe_right));

            // pay again: the pay stand-in answers unpaid
            click(row.findViewById(R.id.tv_circumscribe_right));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            click(dialog.getActionButton(DialogAction.POSITIVE));
            // Paying again from the row still ends in failure, as on the submit screen.
            waitFor(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));

            // to ship: logistics only
            tabs.getTabAt(2).select();
            MultiTypeLoadMoreView toShip = orderList(orders, "undeliveredFragment");
            waitFor(() -> toShip.getTypeAdapter().getData().size() == 1);
            row = orderRow(toShip, paid);
            assertEquals(View.GONE, row.findViewById(R.id.tv_circumscribe_left).getVisibility());
            assertEquals("查看物流", text(row, R.id.tv_circumscribe_right));
            // The paid order was placed with quantity 2, so its row shows 2 goods.
            assertEquals("共2件商品", text(row, R.id.tv_total_number));

            // to receive: logistics, then confirm receipt moves it to done
            MultiTypeLoadMoreView toReceive = orderList(orders, "pendingReceiptFragment");
            waitFor(() -> toReceive.getTypeAdapter().getData().size() == 1);
            showOrderTab(tabs, 3, toReceive);
            row = orderRow(toReceive, shipped);
            assertEquals("查看物流", text(row, R.id.tv_circumscribe_left));
            assertEquals("确认收货", text(row, R.id.tv_circumscribe_right));
            click(row.findViewById(R.id.tv_circumscribe_left));
            Intent logistics = nextStarted(orders, LogisticsActivity.class);
            LogisticsActivity logisticsScreen = Robolectric.buildActivity(LogisticsActivity.class, logistics).setup().get();
            assertEquals("物流详情", text(logisticsScreen, R.id.toolbar_text));
            // The logistics screen shows the note the backend stored when shipping.
            assertEquals("顺丰快递 SF1001 运输中", text(logisticsScreen, R.id.admin_remark));

            click(row.findViewById(R.id.tv_circumscribe_right));
            MultiTypeLoadMoreView done = orderList(orders, "completedFragment");
            // the all-orders list reloads too: its answer must land before the delete's reload
            waitFor(() -> toReceive.getTypeAdapter().getData().isEmpty() && done.getTypeAdapter().getData().size() == 1
                    && codeIn(all, shipped) == codeIn(done, shipped));
            showOrderTab(tabs, 4, done);
            row = orderRow(done, shipped);
            assertEquals("已完成", text(row, R.id.tv_statu));
            assertEquals("删除订单", text(row, R.id.tv_circumscribe_left));
            assertEquals("查看物流", text(row, R.id.tv_circumscribe_right));

            // delete a done order: it leaves every list
            click(row.findViewById(R.id.tv_circumscribe_left));
            // After the delete, the done list is empty and the all list drops from 3 to 2.
            waitFor(() -> done.getTypeAdapter().getData().isEmpty() && all.getTypeAdapter().getData().size() == 2);
        } finally {
            // Runs even when a check fails, so the screen's lifecycle ends before tearDown stops
            // the backend.
            controller.pause().stop().destroy();
        }
    }

    /** The code of this order in a list's data (-1: not there). */
    private static int codeIn(MultiTypeLoadMoreView list, String orderSn) {
        for (Object row : list.getTypeAdapter().getData()) {
            // Every row is cast to Order, so the list must hold only orders.
            if (orderSn.equals(((Order) row).getOrderSn())) {
                return ((Order) row).getOrderCode();
            }
        }
        return -1;
    }
}
