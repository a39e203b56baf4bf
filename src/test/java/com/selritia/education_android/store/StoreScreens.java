/*
 * Static helpers for the store screen tests, of two kinds: calls made straight through the app's
 * StoreService and UserApi, each taking the first answer with a blocking read, which set up or
 * read the server's state; and steps that build activities with Robolectric and then tap, scroll
 * or drag their views. The view steps rely on running the main looper for set lengths of time,
 * because nothing lays out, animates or delivers answers here until the looper runs. Private
 * fields, such as an activity's order fragments, its SubmitData or a layout's listener, are read
 * through ReflectionHelpers by field name, so a rename in those classes breaks these steps. Most
 * calls that change server state assert a 200 code, so a failing request stops the test at the
 * step that made it.
 */
package com.selritia.education_android.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritia.education_android.MainActivity;
import com.selritia.education_android.R;
import com.selritia.education_android.model.BaseResponse;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.GoodsList;
import com.selritia.education_android.model.Bean.Order;
import com.selritia.education_android.model.Bean.StoreProduct;
import com.selritia.education_android.model.Bean.SubmitData;
import com.selritia.education_android.service.StoreService;
import com.selritia.education_android.service.UserApi;
import com.selritia.education_android.ui.activity.CartActivity;
import com.selritia.education_android.ui.activity.OrderManagementActivity;
import com.selritia.education_android.ui.activity.ProductDetailsActivity;
import com.selritia.education_android.ui.activity.SubmitOrderActivity;
import com.selritia.education_android.ui.fragment.OrderListFragment;
import com.selritia.education_android.ui.fragment.StorePageFragment;
import com.selritia.education_android.ui.widget.multitypeview.MultiTypeLoadMoreView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.codeApi;
import static com.selritia.education_android.TestSupport.findText;
import static com.selritia.education_android.TestSupport.fragment;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.text;
import static com.selritia.education_android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps and reads the store's screen tests share: they drive the app's own screens and services. */
final class StoreScreens {

    /**
     * Holds only static members, so no instance is ever made.
     */
    private StoreScreens() {
    }

    /** An order made as buy now makes it, sent to the address for payment by WeChat. */
    static String placeOrder(int productId, int inventoryId, int number, int addressId) {
        // The order line is a JSON array of one entry, with every number sent as a quoted string:
        // placeOrder(3, 7, 2, 5) sends
        // [{"inventoryId":"7","productId":"3","orderProductNumber":"2"}].
        String line = "[{\"inventoryId\":\"" + inventoryId + "\",\"productId\":\"" + productId
                + "\",\"orderProductNumber\":\"" + number + "\"}]";
        // buyCart answers the new order's number in its data, and this must come before the pay
        // call, which names the order by that number.
        String orderSn = store().buyCart(line).toBlocking().first().getData();
        // The order number is returned only after the pay call has answered 200.
        assertEquals(200, store().payWithWeChat(orderSn, addressId, 0, "", "WXPay").toBlocking().first().getCode());
        return orderSn;
    }

    /**
     * Reads the OrderListFragment held in the named private field of the activity and answers its
     * list view; the field name must match the activity's own field, or the reflective read fails.
     */
    static MultiTypeLoadMoreView orderList(OrderManagementActivity orders, String field) {
        OrderListFragment fragment = ReflectionHelpers.getField(orders, field);
        return fragment.getRecyclerView();
    }

    /**
     * Shows an order tab for the first time and waits for the reload that its first showing
     * starts, so that a late answer of it cannot overwrite a later change. The list has rows.
     */
    static void showOrderTab(TabLayout tabs, int index, MultiTypeLoadMoreView list) {
        // Rows are compared by identity: the reload puts new row objects in the adapter even when
        // their contents match, so holding the shown first row tells the reload's answer apart
        // from the rows already there. With an empty list this get(0) throws, hence the
        // precondition that the list has rows.
        Object shownRow = list.getTypeAdapter().getData().get(0);
        tabs.getTabAt(index).select();
        // The emptiness test comes first so that get(0) is never called on data that is empty when
        // polled.
        waitFor(() -> !list.getTypeAdapter().getData().isEmpty() && list.getTypeAdapter().getData().get(0) != shownRow);
    }

    /** The shown row of this order in an order list. */
    static View orderRow(MultiTypeLoadMoreView list, String orderSn) {
        // Up to 20 tries, each letting a pending layout pass run before searching, because rows
        // bound after a data change have no views until they are laid out. The list is never
        // scrolled, so the row must lie in the part already laid out; after 20 misses an
        // AssertionError names the order.
        for (int i = 0; i < 20; i++) {
            layout(list);
            View label = findText(list, orderSn);
            if (label != null) {
                // Climbs from the matched text view to the list's direct child, which is the whole
                // row rather than the label inside it.
                while (label.getParent() != list) {
                    label = (View) label.getParent();
                }
                return label;
            }
        }
        throw new AssertionError("no row of " + orderSn);
    }

    /**
     * Ten product names in list order, the same shape names() answers, so the two compare with
     * List.equals.
     */
    static final List<String> FIRST_PAGE = Arrays.asList("专业美发剪刀", "陶瓷卷发棒", "补水修护面膜", "舒缓按摩精油",
            "光疗甲油胶套装", "美甲LED灯", "无痕接发片", "专业吹风机", "直板夹", "发胶定型喷雾");

    /** Scrolls the list to its last row, as a fling would, so it comes to rest at the end. */
    static void scrollToEnd(RecyclerView list) {
        // smoothScrollToPosition only starts an animated scroll; the loop then runs 20 steps of
        // 100 ms, two seconds of looper time, for the scroll to finish and the list to come to
        // rest.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Drags the list down from its top, as a finger does to refresh. The layout calls its refresh
     * listener when its spinner animation ends, and animations do not run here, so that call is
     * made in the animation's place.
     */
    static void dragToRefresh(View view) {
        // The given view must be the SwipeRefreshLayout itself, or this cast throws.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // All events share the down time t. The finger goes down 10 px from the top at the
        // horizontal middle, moves down in 30 px steps from 30 to 600 (20 moves, each stamped y ms
        // after t) and lifts at 600, 700 ms after t.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 600, 0));
        // Checks that the drag itself put the layout into its refreshing state; only then is the
        // listener called, so the step covers the gesture and not just the callback.
        assertTrue(layout.isRefreshing());
        // mListener is the layout's private field holding the listener the screen set; reading it
        // by name ties this step to that field of the support library.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        idle();
    }

    static StoreService store() {
        return codeApi(StoreService.class);
    }

    /** Gives the signed-in user a phone and a recharged balance (paid by the pay provider's notice). */
    static void giveBalance(BackendServer backend, String phone, int money) {
        UserApi users = codeApi(UserApi.class);
        // The phone is set before the charge, because the payment below is confirmed by that
        // phone.
        assertEquals(200, users.updatePhone(phone).toBlocking().first().getCode());
        assertEquals(200, users.chargeMoney(money, "WXPay").toBlocking().first().getCode());
        // confirmPayments answers how many pending payments of that phone it confirmed; exactly 1
        // means this charge was the only one waiting.
        assertEquals(1, backend.confirmPayments(phone));
    }

    static int addAddress(String name, String phone, int status) {
        // Region and street are fixed; only the name, phone and status vary per call.
        assertEquals(200, store().addAddress(name, phone, "北京市北京市东城区", "长安街1号", status).toBlocking().first().getCode());
        // Takes the last entry of the first page of up to 100 as the address just added, so this
        // needs the server to list addresses in the order they were added and the user to have no
        // more than 100.
        List<AddressBean> list = store().getAddressList(1, 100).toBlocking().first().getData().getList();
        return list.get(list.size() - 1).getId();
    }

    /** The signed-in user's orders in one list tab (0 all, 1 to pay, 2 to ship, 3 to receive, 4 done). */
    static List<Order> orders(int state) {
        // Only the first page, of up to 100 orders, is read.
        return store().getOrderList(1, 100, state).toBlocking().first().getData().getList();
    }

    /** The address an order is to be delivered to, as the server holds it. */
    static int backendOrderAddress(String orderSn) {
        // Asks createOrder with the order number and 0, then takes the id of the address in its
        // answer.
        return store().createOrder(orderSn, 0).toBlocking().first().getData().getAddress().getId();
    }

    static double orderFee(SubmitOrderActivity submit) {
        SubmitData data = ReflectionHelpers.getField(submit, "submitData");
        // submitData is still null until the screen's order data has arrived; -1 is answered in
        // that case.
        return data == null ? -1 : data.getOrder().getOrderFee();
    }

    static int drawableId(Activity activity, int id) {
        // Answers the resource id the ImageView's current drawable was made from, so icons are
        // compared by resource rather than by drawable object.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** From the store tab: the product's spec popup, the given choices, buy now. */
    static SubmitOrderActivity buyNow(MainActivity main, String name, String... choices) {
        ProductDetailsActivity product = openProduct(main, name);
        // The product's details load after setup; waiting for its name to show keeps the spec tap
        // from landing on a screen not yet filled.
        waitFor(() -> name.equals(text(product, R.id.tv_store_name)));
        click(product.findViewById(R.id.layout_specification));
        // The spec sheet is a popup window outside the activity's own views, so it is reached as
        // the application's latest popup.
        View spec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String choice : choices) {
            // Choices are tapped by their shown text, in the order given.
            click(findText(spec, choice));
        }
        click(spec.findViewById(R.id.tv_purchase));
        // The purchase tap may start the order screen later, so this waits for a started intent
        // before building SubmitOrderActivity from it with full setup.
        waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SubmitOrderActivity.class, shadowOf(product).getNextStartedActivity()).setup().get();
    }

    /** Puts goods in the signed-in user's cart through the app's store service. */
    static void addToCart(int productId, int inventoryId, int number) {
        BaseResponse response = store().addToCart(inventoryId, productId, number, "", "").toBlocking().first();
        assertEquals(200, response.getCode());
    }

    /** The quantities in the server's cart, in order. */
    static List<Integer> cartNumbers() {
        List<Integer> numbers = new ArrayList<>();
        // One quantity per cart entry, in the order the server lists them.
        for (CartGoods goods : store().getCartGoods().toBlocking().first().getData()) {
            numbers.add(goods.getCartsNumber());
        }
        return numbers;
    }

    /** Opens the product of this name from the store tab's goods list. */
    static ProductDetailsActivity openProduct(MainActivity main, String name) {
        MultiTypeLoadMoreView list = fragment(main, StorePageFragment.class).getRecyclerView();
        // The search starts only once the first goods have arrived.
        waitFor(() -> list.getTypeAdapter().getData().size() > 0);
        View card = null;
        // At most 50 tries; each miss scrolls 300 px further, so names up to about 15000 px down
        // the list can be reached. A hit sets card, which ends the loop.
        for (int i = 0; card == null && i < 50; i++) {
            layout(list);
            TextView label = findText(list, name);
            if (label == null) {
                list.scrollBy(0, 300);
                continue;
            }
            card = label;
            // The tap goes to the enclosing product card, whichever of the two card ids it has,
            // not to the name label.
            while (card.getId() != R.id.product_layout1 && card.getId() != R.id.product_layout2) {
                card = (View) card.getParent();
            }
        }
        assertNotNull("no card of " + name, card);
        click(card);
        // The details screen is built from the intent the card tap started, so it gets the same
        // extras as it would on a device.
        Intent next = nextStarted(main, ProductDetailsActivity.class);
        return Robolectric.buildActivity(ProductDetailsActivity.class, next).setup().get();
    }

    /** Lets a pending layout pass run. */
    static void layout(View view) {
        // Runs 50 ms of main looper time, during which posted layout and other queued work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static MainActivity openStoreTab() {
        return openTab(1);
    }

    /** MainActivity on this tab (1 store, 3 mine), as a tap on the tab shows it. */
    static MainActivity openTab(int index) {
        // setup runs create, start and resume before the tab is chosen; idle then lets the chosen
        // tab's content load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_selector)).getTabAt(index).select();
        idle();
        return main;
    }

    /** The cart as the product screen's cart button opens it, once its rows show. */
    static CartActivity openCart(ProductDetailsActivity product, int rowCount) {
        click(product.findViewById(R.id.tv_cart));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(product).getNextStartedActivity()).setup().get();
        // The cart's rows come from the server after setup, so this waits for exactly rowCount
        // rows, then runs a layout pass so their views exist to be found and tapped.
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == rowCount);
        layout(rows);
        return cart;
    }

    /** The product names of a goods list, in order. */
    static List<String> names(MultiTypeLoadMoreView list) {
        List<String> names = new ArrayList<>();
        // Each row of a goods list is a GoodsList holding several products, and the names are
        // flattened row by row; a row of any other type fails the cast.
        for (Object row : list.getTypeAdapter().getData()) {
            for (Object product : ((GoodsList) row).getProductList()) {
                names.add(((StoreProduct) product).getProductName());
            }
        }
        return names;
    }

    /** Lets the drawer's slide run: it moves on draw passes, as the screen would draw it. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A canvas on a bitmap the size of the decor view gives the window real draw passes, which
        // the slide needs to advance.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Five rounds, each of 200 ms of looper time and then one draw, one second in all.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            decor.draw(canvas);
        }
    }
}
