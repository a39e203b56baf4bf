/*
 * Drives the store screens under Robolectric against a local backend and checks what users see
 * after each tap: totals, quantities, toasts, footers, tabs and what the backend then holds. Each
 * test opens screens through StoreScreens helpers or by building the next activity from the intent
 * the previous one started. waitFor polls until an asynchronous request has landed before anything
 * is asserted. setUp isolates state, starts a backend and signs in, and tearDown stops that
 * backend. Cart and address contents are read back from the backend so a screen's claim can be
 * checked against what was stored.
 */
package com.selritia.education_android.store;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.TestSupport;
import com.selritia.education_android.model.Bean.Order;
import com.selritia.education_android.service.UserApi;
import com.selritia.education_android.ui.activity.AddressActivity;
import com.selritia.education_android.ui.activity.AddressEditActivity;
import com.selritia.education_android.ui.activity.BrandListActivity;
import com.selritia.education_android.ui.activity.CartActivity;
import com.selritia.education_android.ui.activity.OrderManagementActivity;
import com.selritia.education_android.ui.activity.ProductDetailsActivity;
import com.selritia.education_android.ui.activity.SubmitOrderActivity;
import com.selritia.education_android.ui.fragment.BrandListFragment;
import com.selritia.education_android.ui.fragment.StorePageFragment;
import com.selritia.education_android.ui.widget.multitypeview.MultiTypeLoadMoreView;
import com.selritia.education_android.ui.widget.wheel.WheelView;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.codeApi;
import static com.selritia.education_android.TestSupport.findText;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static com.selritia.education_android.store.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the store's jobs rest on: totals, the spec choice and its quantity bounds, the end of
 * paging, order state moves and the list tabs they land in, and the address form's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    /**
     * Held so tearDown can stop the server that this test's setUp started.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        TestSupport.isolate();
        backend = TestSupport.startBackend();
        TestSupport.signIn("store-rules-open-id");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cartTotalsCountSelectedRowsByPriceAndQuantity() {
        // Rows are read below in this order: quantity 2 at 228, quantity 1 at 178, quantity 3 at
        // 179.
        addToCart(1, 101, 2);
        addToCart(3, 302, 1);
        addToCart(2, 203, 3);
        MainActivity main = openStoreTab();
        ProductDetailsActivity product = openProduct(main, "专业美发剪刀");
        CartActivity cart = openCart(product, 3);
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.recycler_view);

        // Nothing is checked when the cart opens, so both the total and the piece count start at
        // zero.
        assertTotals(cart, 0, 0);
        click(rows.getChildAt(0).findViewById(R.id.single_checkBox));
        click(rows.getChildAt(2).findViewById(R.id.single_checkBox));
        // With rows 0 and 2 checked the total is 2 × 228 + 3 × 179 = 456 + 537 = 993, over 2 + 3 =
        // 5 pieces.
        assertTotals(cart, 2 * 228 + 3 * 179, 5);
        click(cart.findViewById(R.id.all_checkBox));
        // Select-all adds the unchecked middle row: 993 + 178 = 1171 over 6 pieces.
        assertTotals(cart, 2 * 228 + 178 + 3 * 179, 6);
        click(rows.getChildAt(1).findViewById(R.id.increase_num));
        // Raising a checked row's quantity moves the total at once: 1171 + 178 = 1349 over 7
        // pieces.
        assertTotals(cart, 2 * 228 + 2 * 178 + 3 * 179, 7);
        // each tap sends the row's new quantity at once: the next waits for this one to land, as a user's would
        waitFor(() -> cartNumbers().equals(Arrays.asList(2, 2, 3)));
        // minus stops at one
        click(rows.getChildAt(1).findViewById(R.id.reduce_num));
        click(rows.getChildAt(1).findViewById(R.id.reduce_num));
        // Two taps from 2 lower the middle row only once, so the totals drop by a single 178, back
        // to 1171 over 6.
        assertTotals(cart, 2 * 228 + 178 + 3 * 179, 6);
        waitFor(() -> cartNumbers().equals(Arrays.asList(2, 1, 3)));
        // A second tap on select-all clears every row, taking the totals back to zero.
        click(cart.findViewById(R.id.all_checkBox));
        assertTotals(cart, 0, 0);

        // the order of the checked-out rows counts their pieces
        click(rows.getChildAt(0).findViewById(R.id.single_checkBox));
        click(rows.getChildAt(1).findViewById(R.id.single_checkBox));
        // Checking out rows 0 and 1 hands 2 + 1 = 3 pieces to the order screen, priced 2 × 228 +
        // 178 = 634.
        click(cart.findViewById(R.id.go_pay));
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        waitFor(() -> "共3件商品".equals(text(submit, R.id.tv_good_number)));
        assertEquals(2 * 228 + 178, orderFee(submit), 0.001);
        // Only the unchecked row, quantity 3, is left in the cart once the order screen has
        // loaded.
        assertEquals(Arrays.asList(3), cartNumbers());
    }

    @Test
    public void tapsBeforeTheCartOrProductHasLoadedDoNothing() {
        addToCart(1, 101, 2);
        // each screen is tapped as it opens, before its request has answered
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).create();
        CartActivity cart = controller.get();
        // performClick returns true because a listener is already set, yet this early tap must
        // leave select-all unchecked once the rows arrive.
        assertTrue(cart.findViewById(R.id.all_checkBox).performClick());
        controller.start().resume().visible();
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.recycler_view);
        // Waiting for the single row keeps the assertions below from running on an adapter that is
        // still empty.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertFalse(((CheckBox) cart.findViewById(R.id.all_checkBox)).isChecked());
        assertTotals(cart, 0, 0);

        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", 2)).create().get();
        // Add-to-cart is tapped right after create. The name wait then makes sure the details have
        // loaded before checking that no popup opened.
        assertTrue(product.findViewById(R.id.tv_add_cart).performClick());
        waitFor(() -> "陶瓷卷发棒".equals(text(product, R.id.tv_store_name)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void specChoicePicksTheInventoryAndBoundsTheQuantity() {
        MainActivity main = openStoreTab();
        ProductDetailsActivity product = openProduct(main, "陶瓷卷发棒");
        waitFor(() -> "陶瓷卷发棒".equals(text(product, R.id.tv_store_name)));
        // This opens the popup whose content view every spec step below works on.
        click(product.findViewById(R.id.layout_specification));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View spec = popup.getContentView();

        // one of two attributes chosen: no inventory yet, so nothing can be added or bought
        click(findText(spec, "32mm"));
        assertEquals("已选择32mm", text(spec, R.id.tv_specification));
        click(spec.findViewById(R.id.increase_num));
        // Without a chosen inventory the quantity stays at 1 even after a plus tap.
        assertEquals("1", text(spec, R.id.goods_buyNum));
        click(spec.findViewById(R.id.tv_add_cart));
        click(spec.findViewById(R.id.tv_purchase));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(product).peekNextStartedActivity());
        assertTrue(cartNumbers().isEmpty());

        // both chosen: that inventory's stock bounds the quantity from 1 up
        click(findText(spec, "白色"));
        assertEquals("库存6件", text(spec, R.id.tv_quantity_num));
        // Eight plus taps from 1 would reach 9, but the stock of 6 caps the quantity. The eight
        // minus taps below then stop it at 1.
        for (int i = 0; i < 8; i++) {
            click(spec.findViewById(R.id.increase_num));
        }
        assertEquals("6", text(spec, R.id.goods_buyNum));
        for (int i = 0; i < 8; i++) {
            click(spec.findViewById(R.id.reduce_num));
        }
        assertEquals("1", text(spec, R.id.goods_buyNum));
        // One plus makes the quantity 2, so the cart gets one row of 2 pieces stored under
        // inventory 203, the one that 32mm in white picks.
        click(spec.findViewById(R.id.increase_num));
        click(spec.findViewById(R.id.tv_add_cart));
        waitFor(() -> "添加购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(2), cartNumbers());
        assertEquals(203, store().getCartGoods().toBlocking().first().getData().get(0).getInventoryId());

        // 32mm in gold has no inventory: nothing is chosen, so the product's add button opens the popup
        click(findText(spec, "金色"));
        // Dismissing first means isShowing can only be true if the product's own add button
        // reopened the popup.
        popup.dismiss();
        click(product.findViewById(R.id.tv_add_cart));
        assertTrue(popup.isShowing());

        // an inventory out of stock: the quantity drops to 0, which is refused with a message
        ShadowToast.reset();
        click(findText(spec, "粉色"));
        assertEquals("库存0件", text(spec, R.id.tv_quantity_num));
        // On zero stock plus and minus leave the quantity at 0, below the usual floor of 1.
        click(spec.findViewById(R.id.increase_num));
        click(spec.findViewById(R.id.reduce_num));
        assertEquals("0", text(spec, R.id.goods_buyNum));
        click(spec.findViewById(R.id.tv_add_cart));
        assertEquals("规格数量不能为0！", ShadowToast.getTextOfLatestToast());
        // Buying from the product screen with the zero quantity still chosen starts no order
        // screen, and the cart keeps only its earlier row of 2.
        click(product.findViewById(R.id.tv_purchase));
        assertNull(shadowOf(product).peekNextStartedActivity());
        assertEquals(Arrays.asList(2), cartNumbers());
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        MainActivity main = openStoreTab();
        MultiTypeLoadMoreView list = fragment(main, StorePageFragment.class).getRecyclerView();
        // The first page holds 10 products.
        waitFor(() -> names(list).size() == 10);
        // more pages to come: no end-of-list footer
        waitFor(() -> list.getFooterView() == null);
        scrollToEnd(list);
        // The second page brings one more, 11 in all. It is shorter than a page, so the
        // end-of-list footer shows.
        waitFor(() -> names(list).size() == 11);
        waitFor(() -> "没有更多数据了！".equals(text(list.getFooterView(), R.id.listview_foot_more)));
        // past the last page nothing more is asked for
        list.scrollToPosition(0);
        // Scrolling to the top and back down, with a layout pass after each, gives the list
        // another chance to ask for a page. The count staying at 11 with all 11 names distinct
        // shows nothing was fetched or appended again.
        layout(list);
        scrollToEnd(list);
        layout(list);
        assertEquals(11, names(list).size());
        assertEquals(11, new java.util.HashSet<>(names(list)).size());

        // a list shorter than a page ends at once
        click(fragment(main, StorePageFragment.class).getRecyclerView().getHeaderView().findViewById(R.id.layout_2));
        // The header's brand entry starts the brand list, built here from the intent that the main
        // screen started.
        BrandListActivity brand = Robolectric.buildActivity(BrandListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MultiTypeLoadMoreView brandList = ((BrandListFragment) brand.getSupportFragmentManager().findFragmentById(R.id.frame_layout)).getRecyclerView();
        // Two brands fill less than a page, so the footer appears after the first load without any
        // scroll.
        waitFor(() -> names(brandList).size() == 2);
        waitFor(() -> "没有更多数据了！".equals(text(brandList.getFooterView(), R.id.listview_foot_more)));
    }

    @Test
    public void orderStatesMoveBetweenTheirListTabs() {
        String phone = "13900000004";
        // The same phone number is passed to confirmPayments below.
        codeApi(UserApi.class).updatePhone(phone).toBlocking().first();
        int address = addAddress("赵六", "13500000000", 1);
        // The four orders end in four states: the first is paid and then shipped, the second only
        // paid, and the last two are left unpaid, placed after both payment confirmations.
        String shipped = placeOrder(4, 401, 1, address);
        backend.confirmPayments(phone);
        backend.shipOrder(shipped, "圆通快递 YT2002");
        String paid = placeOrder(5, 501, 1, address);
        backend.confirmPayments(phone);
        String unpaid = placeOrder(7, 701, 2, address);
        String unpaid2 = placeOrder(8, 801, 1, address);

        // The completed shortcut on main tab 3 starts order management with currentItem 4, which
        // selects the fifth tab.
        MainActivity main = openTab(3);
        click(main.findViewById(R.id.tv_accomplish));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("currentItem", -1));
        ActivityController<OrderManagementActivity> controller = Robolectric.buildActivity(OrderManagementActivity.class, next).setup();
        OrderManagementActivity orders = controller.get();
        try {
            assertEquals(4, ((TabLayout) orders.findViewById(R.id.tab_selector)).getSelectedTabPosition());
            MultiTypeLoadMoreView all = orderList(orders, "allOrdersFragment");
            MultiTypeLoadMoreView toPay = orderList(orders, "unpaidFragment");
            MultiTypeLoadMoreView toShip = orderList(orders, "undeliveredFragment");
            MultiTypeLoadMoreView toReceive = orderList(orders, "pendingReceiptFragment");
            MultiTypeLoadMoreView done = orderList(orders, "completedFragment");
            // All four orders show under the all tab. Each state tab lists only its own, newest
            // first, so unpaid2 comes before unpaid, and nothing is completed yet.
            waitFor(() -> orderSns(all).size() == 4);
            waitFor(() -> orderSns(toPay).equals(Arrays.asList(unpaid2, unpaid)));
            waitFor(() -> orderSns(toShip).equals(Arrays.asList(paid)));
            waitFor(() -> orderSns(toReceive).equals(Arrays.asList(shipped)));
            waitFor(() -> orderSns(done).isEmpty());

            // cancelling an order to pay takes it off that tab; it stays under all, to be deleted
            showOrderTab((TabLayout) orders.findViewById(R.id.tab_selector), 1, toPay);
            // The left button on an unpaid row cancels that order.
            click(orderRow(toPay, unpaid).findViewById(R.id.tv_circumscribe_left));
            waitFor(() -> orderSns(toPay).equals(Arrays.asList(unpaid2)) && orderSns(all).size() == 4);
            showOrderTab((TabLayout) orders.findViewById(R.id.tab_selector), 0, all);
            waitFor(() -> "已取消".equals(text(orderRow(all, unpaid), R.id.tv_statu)));
            View row = orderRow(all, unpaid);
            // A cancelled row turns its left button into delete and hides the right one.
            assertEquals("删除商品", text(row, R.id.tv_circumscribe_left));
            assertEquals(View.GONE, row.findViewById(R.id.tv_circumscribe_right).getVisibility());
            click(row.findViewById(R.id.tv_circumscribe_left));
            // Deleting takes the order off the all tab as well, leaving the other three.
            waitFor(() -> orderSns(all).size() == 3 && !orderSns(all).contains(unpaid));
        } finally {
            // This runs in finally so the activity and its fragments are torn down even when an
            // assertion above fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void addressFormNamesEachEmptyField() {
        MainActivity main = openStoreTab();
        // buyNow reaches the order screen for one product and spec. Its address row leads to the
        // address list and then to the add form.
        SubmitOrderActivity submit = buyNow(main, "美甲LED灯", "48W");
        click(submit.findViewById(R.id.layout_address));
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, shadowOf(submit).getNextStartedActivity()).setup().get();
        click(list.findViewById(R.id.layout_add_address));
        AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        // Each save after one more field is filled names the next empty one, in the order name,
        // phone, region, detail.
        click(add.findViewById(R.id.layout_save_address));
        assertEquals("收货人名字为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText("孙七");
        click(add.findViewById(R.id.layout_save_address));
        assertEquals("收货人电话为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13400000000");
        click(add.findViewById(R.id.layout_save_address));
        assertEquals("区域为选择！", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.tv_region));
        // Confirming the untouched region dialog takes the first province, its first city and that
        // city's first district.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("北京市北京市东城区", text(add, R.id.tv_region));
        // another province only: its first city and that city's first district
        click(add.findViewById(R.id.tv_region));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.id_province)).setCurrentItem(2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("广东省广州市越秀区", text(add, R.id.tv_region));
        click(add.findViewById(R.id.layout_save_address));
        assertEquals("详细地址为空！", ShadowToast.getTextOfLatestToast());
        // The form stays open and the backend holds no address, so no save went through.
        assertFalse(add.isFinishing());
        assertTrue(store().getAddressList(1, 10).toBlocking().first().getData().getList().isEmpty());
    }

    private static void assertTotals(CartActivity cart, double price, int count) {
        // The total is read by reflection from the activity's private selectedPrice field, to
        // within 0.001. The count is matched against the label built around it, so count 5 expects
        // 共5件.
        assertEquals(price, (double) ReflectionHelpers.getField(cart, "selectedPrice"), 0.001);
        assertEquals("共" + count + "件", text(cart, R.id.total_number));
    }

    private static List<String> orderSns(MultiTypeLoadMoreView list) {
        List<String> sns = new ArrayList<>();
        // Every adapter item is cast to Order, so the list must hold only orders. The result keeps
        // the adapter's display order, which the tab assertions compare against.
        for (Object order : list.getTypeAdapter().getData()) {
            sns.add(((Order) order).getOrderSn());
        }
        return sns;
    }
}
