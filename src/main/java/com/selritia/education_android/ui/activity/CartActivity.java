/*
 * Shows the shopping cart, keeps the total price and item count of the selected rows up to date,
 * and turns the selected rows into an order. CartPresenter loads the cart and reports back through
 * showCart, which stores the list, recomputes the totals and builds a fresh ShopcatAdapter over
 * it. The adapter's checkbox, quantity and trash events change cartGoods in place, then
 * refreshAdapter and updateTotal redraw the list and totals from it. Removal, quantity changes and
 * order submission also go to the presenter, and showItemRemoved and showSubmitOrder both end in
 * loadCart, which replaces the list with a freshly loaded one.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.ShopcatAdapter;
import com.selritia.education_android.contract.CartContract;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.CartChangedEvent;
import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.presenter.CartPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all three adapter callbacks and as the view CartPresenter reports to,
 * so every cart change arrives on this one object.
 */
public class CartActivity extends BaseActivity implements ShopcatAdapter.OnCartCheckedListener, ShopcatAdapter.OnTrashClickListener, ShopcatAdapter.OnNumberChangeListener, CartContract.CartView {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.all_checkBox)
    CheckBox allCheckBox;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.total_number)
    TextView totalNumber;
    @BindView(R.id.order_info)
    LinearLayout orderInfo;
    @BindView(R.id.del_goods)
    TextView delGoods;
    @BindView(R.id.share_info)
    LinearLayout shareInfo;
    @BindView(R.id.ll_cart)
    LinearLayout llCart;
    private CartPresenter cartPresenter;
    private ShopcatAdapter goodsAdapter;
    /**
     * Null until showCart first runs. selectAll, go_pay and updateTotal all iterate it, so the
     * select-all and pay taps do nothing until the cart has loaded.
     */
    List<CartGoods> cartGoods;
    private double selectedPrice = 0.00;
    private int selectedCount = 0;
    private boolean selectAllFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }
    @Override
    protected void initViews() {
        initToolbar();
        cartPresenter = new CartPresenter(this, this);
        cartPresenter.loadCart();
    }

    private void initToolbar() {
        toolbar.setTitle("");
        toolbarText.setText("购物车");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Called on every showCart, so each load replaces the adapter and layout manager instead of
     * updating the old ones. The new adapter starts out holding the same list object as cartGoods.
     */
    private void initAdapter(List<CartGoods> cart) {
        goodsAdapter = new ShopcatAdapter(this, cart);

        goodsAdapter.setCheckedListener(this);
        goodsAdapter.setNumberListener(this);
        goodsAdapter.setTrashListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(goodsAdapter);
    }

    @OnClick({R.id.all_checkBox, R.id.go_pay, R.id.tv_redact})
    public void onViewClicked(View view) {
        // The checkbox has already toggled by the time this runs, so it is reset to unchecked
        // while no cart has loaded. The go_pay tap is ignored then as well.
        if (cartGoods == null) {
            allCheckBox.setChecked(false);
            return;
        }
        switch (view.getId()) {
            case R.id.all_checkBox:
                selectAll();
                break;
            case R.id.go_pay:
                // Collect the selected goods and submit them as one order
                JSONArray orderInfo = new JSONArray();
                // Only selected rows are added. With nothing selected, an empty array "[]" is
                // still sent to buyCart.
                for (int i = 0; i < cartGoods.size(); i++) {
                    if (cartGoods.get(i).isSelect()) {
                        JSONObject order = new JSONObject();
                        try {
                            // Each value is concatenated into a String, so numeric ids and counts
                            // go out as JSON strings rather than JSON numbers.
                            order.put("inventoryId", "" + cartGoods.get(i).getInventoryId());
                            order.put("productId", "" + cartGoods.get(i).getProductId());
                            order.put("orderProductNumber", "" + cartGoods.get(i).getCartsNumber());
                            order.put("attributeValue", "" + cartGoods.get(i).getAttributeValue());
                            order.put("attributeDescribe", "" + cartGoods.get(i).getAttributeDescribe());
                            orderInfo.put(order);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                // buyCart receives the array as JSON text, one object per selected row with the
                // five keys above.
                cartPresenter.buyCart(orderInfo.toString());
                break;
        }
    }

    @Override
    public void showCart(List<CartGoods> cartGoodses) {
        // This is the same list object that initAdapter hands to the adapter, so in-place edits to
        // it are visible to the adapter before notifyDataSetChanged.
        this.cartGoods = cartGoodses;
        updateTotal();
        initAdapter(cartGoodses);

        // The cart size is stored through AppUtil and a CartChangedEvent is posted for other RxBus
        // subscribers. Both happen on every load, including the reloads after a removal or an
        // order.
        AppUtil.setCurrentIndex(cartGoodses.size());
        RxBus.getInstance().post(new CartChangedEvent());
    }

    @Override
    public void showItemRemoved(int position) {
        // position is ignored. The whole cart is fetched again.
        cartPresenter.loadCart();
    }

    @Override
    public void showSubmitOrder(String orderSn) {
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("orderSn", orderSn);
        startActivity(intent);
        // loadCart runs after startActivity, so this screen's cart is refreshed while the order
        // screen opens.
        cartPresenter.loadCart();
    }

    /**
     * allCheckBox has already toggled when this click arrives, so its current state is copied to
     * every row. updatedGoods is a new list that holds the same CartGoods objects.
     */
    private void selectAll() {
        List<CartGoods> updatedGoods = new ArrayList<>();
        for (int i = 0; i < cartGoods.size(); i++) {
            CartGoods goods = cartGoods.get(i);
            goods.setSelect(allCheckBox.isChecked());
            updatedGoods.add(goods);
        }
        cartGoods = updatedGoods;
        refreshAdapter();
        updateTotal();
        allCheckBox.setChecked(allCheckBox.isChecked());
    }

    @Override
    public void onCheckedChanged(int position, boolean isChecked) {
        // goods is changed in place. The set call writes back the same object.
        CartGoods goods = cartGoods.get(position);
        goods.setSelect(isChecked);
        cartGoods.set(position, goods);
        refreshAdapter();
        updateTotal();
    }

    @Override
    public void onNumberChanged(int position, int number) {
        // Only the changed row goes into the array, with the ids as strings and the new count as
        // an int. For example, setting a row to 3 sends an array with one object whose cartsNumber
        // is 3.
        JSONArray orderInfo = new JSONArray();
        JSONObject order = new JSONObject();
        try {
            order.put("id", "" + cartGoods.get(position).getId());
            order.put("inventoryId", "" + cartGoods.get(position).getInventoryId());
            order.put("productId", "" + cartGoods.get(position).getProductId());
            order.put("cartsNumber", number);
            orderInfo.put(order);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The local count is changed right after the request is made, without waiting for a reply,
        // so the row and the totals show the new number at once.
        cartPresenter.updateCartGoods(position, number, orderInfo.toString());
        CartGoods goods = cartGoods.get(position);
        goods.setCartsNumber(number);
        cartGoods.set(position, goods);
        refreshAdapter();
        updateTotal();
    }

    @Override
    public void updateItem(int position, int count) {
    }

    @Override
    public void onTrashClick(int position) {
        // The id is read before remove(position), because removal shifts the later rows down and
        // the index would then point at another item.
        cartPresenter.removeCartGoods(position, cartGoods.get(position).getId());
        // The row is removed locally so the list and totals update at once. showItemRemoved later
        // reloads the whole cart.
        cartGoods.remove(position);
        refreshAdapter();
        updateTotal();
    }

    private void refreshAdapter() {
        // Hands the current list back to the adapter, which matters after selectAll swaps in a new
        // list object.
        goodsAdapter.setCartGoods(cartGoods);
        goodsAdapter.notifyDataSetChanged();
    }

    private void updateTotal() {
        // Both totals restart at zero and are rebuilt from the selected rows only. For example,
        // two selected rows with markPrice 12.5 × 2 and 30.0 × 1 give a selectedPrice of 55.0 and
        // a selectedCount of 3, and unselected rows add nothing.
        selectedPrice = 0;
        selectedCount = 0;
        for (int i = 0; i < cartGoods.size(); i++) {
            if (cartGoods.get(i).isSelect()) {
                selectedPrice += cartGoods.get(i).getInventorie().getMarkPrice() * cartGoods.get(i).getCartsNumber();
                selectedCount += cartGoods.get(i).getCartsNumber();
            }
        }
        totalPrice.setText(FormatUtil.formatMoney(selectedPrice));
        // selectedCount is put into the total_number string resource as text.
        String total = String.format(getResources().getString(R.string.total_number), "" + selectedCount);
        totalNumber.setText(total);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow does anything, and every item returns true, so none is
        // passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
