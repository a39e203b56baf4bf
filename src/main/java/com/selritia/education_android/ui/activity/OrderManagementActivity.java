/*
 * Shows the user's orders in five tabbed lists and handles paying, cancelling and confirming
 * receipt of orders. initViews sets up the toolbar and creates a presenter. It then builds five
 * OrderListFragment pages on a ViewPager with matching tabs, and subscribes to three RxBus event
 * types whose handlers call the presenter or open a payment dialog. The presenter answers through
 * the view methods at the end, which refresh the lists an order leaves and enters, or hand payment
 * data to a.b().a. The subscriptions live from initViews until onDestroy, and every callback reads
 * the fragment fields, so initFragments must run before any event or payment result arrives.
 */
package com.selritia.education_android.ui.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tsy.sdk.pay.WechatPayParameter;
import com.tsy.sdk.pay.a;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.FragmentAdapter;
import com.selritia.education_android.contract.OrderManagementContract;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.RxBusSubscriber;
import com.selritia.education_android.eventbus.event.OrderCancelEvent;
import com.selritia.education_android.eventbus.event.OrderPayEvent;
import com.selritia.education_android.eventbus.event.ReceiptConfirmEvent;
import com.selritia.education_android.presenter.OrderManagementPresenter;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class OrderManagementActivity extends BaseActivity implements OrderManagementContract.OrderManagementView {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tab_selector)
    TabLayout tabSelector;

    @BindView(R.id.vp_news)
    ViewPager viewPager;

    /**
     * The five fragments are also kept as fields so that callbacks can refresh one particular
     * list; each is also an entry of fragments.
     */
    private OrderListFragment allOrdersFragment;
    private OrderListFragment unpaidFragment;
    private OrderListFragment undeliveredFragment;
    private OrderListFragment pendingReceiptFragment;
    private OrderListFragment completedFragment;
    private List<Fragment> fragments;
    /**
     * Page to open first, read from the "currentItem" extra with 0 as default; valid pages are 0
     * to 4.
     */
    private int initialItem;
    private Subscription cancelSubscription;
    private MaterialDialog.Builder dialogBuilder;
    /**
     * Dialog entries; position 0 maps to "WXPay" and any other index to "aliPay" in the
     * positive-button handler.
     */
    private String[] payMethodNames = {
            "微信支付", "支付宝支付"};
    private Subscription payDialogSubscription;
    private Subscription orderUpdateSubscription;
    /**
     * Overwritten on every confirm in the dialog just before it is passed to the presenter.
     */
    private String selectedPayMethod = "WXPay";
    private OrderManagementPresenter orderPresenter;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_management;
    }

    @Override
    protected void initViews() {
        //添加Toolbar
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("订单管理");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initialItem = getIntent().getIntExtra("currentItem", 0);
        // The presenter is created before subscribeEvents because every event handler calls it.
        orderPresenter = new OrderManagementPresenter(this, this);
        // initFragments must come before initTabs, which labels tabs 0 to 4; those tabs exist only
        // once the adapter holds five pages.
        initFragments();
        initTabs();
        subscribeEvents();

        // One callback object is registered on a.b(). Its method a shows a toast and refreshes the
        // unpaid, all-orders and awaiting-shipment lists, matching a paid order leaving status 1
        // for status 2. Its method b only shows a toast. It reads fragment fields that
        // initFragments has already set.
        a.b().a(new a.a_2() {
            @Override
            public void a() {
                AppUtil.showToast(activity, "支付成功!");
                unpaidFragment.refresh();
                allOrdersFragment.refresh();
                undeliveredFragment.refresh();
            }

            @Override
            public void b() {
                AppUtil.showToast(activity, "支付失败!");
            }
        });
    }

    private void initFragments() {
        allOrdersFragment = new OrderListFragment();
        // Status codes 0 to 4 follow list position, tab title and the cases in showOrderCancelled; keep
        // all of them in the same order.
        allOrdersFragment.setOrderStatus(0);
        unpaidFragment = new OrderListFragment();
        unpaidFragment.setOrderStatus(1);
        undeliveredFragment = new OrderListFragment();
        undeliveredFragment.setOrderStatus(2);
        pendingReceiptFragment = new OrderListFragment();
        pendingReceiptFragment.setOrderStatus(3);
        completedFragment = new OrderListFragment();
        completedFragment.setOrderStatus(4);
        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(allOrdersFragment);
        fragments.add(unpaidFragment);
        fragments.add(undeliveredFragment);
        fragments.add(pendingReceiptFragment);
        fragments.add(completedFragment);
        //ViewPager的适配器
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // The limit equals the page count of 5, so the ViewPager keeps every page created instead
        // of releasing pages far from the current one.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range initialItem to the nearest valid page, so a bad extra
        // opens page 0 or 4.
        viewPager.setCurrentItem(initialItem);
    }

    private void initTabs() {
        tabSelector.setTabGravity(TabLayout.GRAVITY_FILL);
        tabSelector.setTabMode(TabLayout.MODE_FIXED);
        tabSelector.setupWithViewPager(viewPager);
        // Labels follow the status codes set in initFragments: 0 all, 1 awaiting payment, 2
        // awaiting shipment, 3 awaiting receipt, 4 completed.
        tabSelector.getTabAt(0).setText("全部");
        tabSelector.getTabAt(1).setText("待付款");
        tabSelector.getTabAt(2).setText("待发货");
        tabSelector.getTabAt(3).setText("待收货");
        tabSelector.getTabAt(4).setText("已完成");
        tabSelector.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.theme_color));
        tabSelector.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
    }

    private void subscribeEvents() {
        // Each handler passes the event's fields to the presenter; the OrderPayEvent number is used
        // as the id of the order to pay.
        cancelSubscription = RxBus.getInstance().toObservable(OrderCancelEvent.class)
                .subscribe(new RxBusSubscriber<OrderCancelEvent>() {
                    @Override
                    protected void handleEvent(OrderCancelEvent event) {
                        orderPresenter.cancelOrder(event.getListType(), event.getOrderSn());
                    }
                });
        // A pay event only opens the method dialog; the presenter is not called until the dialog's
        // button is pressed.
        payDialogSubscription = RxBus.getInstance().toObservable(OrderPayEvent.class)
                .subscribe(new RxBusSubscriber<OrderPayEvent>() {
                    @Override
                    protected void handleEvent(OrderPayEvent event) {
                        showPayMethodDialog(event.getOrderSn());
                    }
                });

        // Receipt confirmation needs no dialog; the order number alone goes to the presenter.
        orderUpdateSubscription = RxBus.getInstance().toObservable(ReceiptConfirmEvent.class)
                .subscribe(new RxBusSubscriber<ReceiptConfirmEvent>() {
                    @Override
                    protected void handleEvent(ReceiptConfirmEvent event) {
                        orderPresenter.confirmOrder(event.getOrderSn());
                    }
                });

    }

    /**
     * Builds a fresh dialog for every pay event, replacing dialogBuilder, and captures orderId in
     * the button callback so each dialog pays its own order.
     */
    private void showPayMethodDialog(String orderId) {
        dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title("选择支付方式");
        dialogBuilder.titleGravity(GravityEnum.CENTER);
        dialogBuilder.titleColor(Color.parseColor("#000000"));
        dialogBuilder.items(payMethodNames);
        // With autoDismiss off, the positive handler does not close the dialog; closing is left to
        // the item callback, which dismisses on a tap.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveColor(getResources().getColor(R.color.store_orange));   //确定按钮字体颜色
        dialogBuilder.positiveText("确定");
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Index 0 gives "WXPay" and any other index gives "aliPay". Example: with the
                // second entry selected the index is 1 and the call is pay(orderId, "aliPay").
                if (dialog.getSelectedIndex() == 0) {
                    selectedPayMethod = "WXPay";
                } else {
                    selectedPayMethod = "aliPay";
                }
                orderPresenter.pay(orderId, selectedPayMethod);
            }
        });

        // Preselects position 0, so confirming without touching the list pays with "WXPay".
        dialogBuilder.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // An item with empty text shows a prompt toast and keeps the dialog open;
                // otherwise the tap closes it. Both entries in payMethodNames are non-empty.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(OrderManagementActivity.this, "请选择支付方式!", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                }
                return false;
            }
        });
        dialogBuilder.build().show();
    }

    /**
     * The toolbar up arrow acts as back; every item, handled or not, is reported as consumed by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscriptions are assigned only in initViews, hence the null checks; unsubscribing
        // stops bus events from reaching this destroyed activity and its presenter.
        if (cancelSubscription != null) {
            cancelSubscription.unsubscribe();
        }
        if (payDialogSubscription != null) {
            payDialogSubscription.unsubscribe();
        }
        if (orderUpdateSubscription != null) {
            orderUpdateSubscription.unsubscribe();
        }
    }

    /**
     * Refreshes the list the cancelled order was in plus the all-orders list. Code 0 refreshes
     * only the all-orders list, and a code outside 0 to 4 refreshes nothing. Example: orderStatus
     * 1 refreshes unpaidFragment and then allOrdersFragment.
     */
    @Override
    public void showOrderCancelled(int orderStatus) {
        switch (orderStatus) {
            case 0:
                allOrdersFragment.refresh();
                break;

            case 1:
                unpaidFragment.refresh();
                allOrdersFragment.refresh();
                break;

            case 2:
                //刷新待发货
                undeliveredFragment.refresh();
                allOrdersFragment.refresh();
                break;

            case 3:
                //待收货
                pendingReceiptFragment.refresh();
                allOrdersFragment.refresh();
                break;

            case 4:
                completedFragment.refresh();
                allOrdersFragment.refresh();
                break;
        }
    }

    @Override
    public void showDelivery(Delivery delivery) {
        WechatPayParameter wechatPayParameter = new WechatPayParameter();
        wechatPayParameter.setAppId(delivery.getAppid());
        wechatPayParameter.setNonceStr(delivery.getNoncestr());
        wechatPayParameter.setPackageValue("Sign=WXPay");
        wechatPayParameter.setPartnerId(delivery.getPartnerid());
        wechatPayParameter.setPaySign(delivery.getPaySign());
        wechatPayParameter.setPrepayId(delivery.getPrepayid());
        wechatPayParameter.setSignType(delivery.getPaySign());
        wechatPayParameter.setTimestamp(delivery.getTimestamp());
        a.b().a(wechatPayParameter);
    }

    @Override
    public void showAliPay(AliPayBean aliPayBean) {
        a.b().a(activity, aliPayBean.getAliPayKey());
    }

    @Override
    public void showReceiptConfirmed() {
        pendingReceiptFragment.refresh();
        allOrdersFragment.refresh();
        completedFragment.refresh();
    }
}
