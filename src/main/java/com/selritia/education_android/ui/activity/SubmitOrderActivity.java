/*
 * Order confirmation screen. It loads the order named by the orderSn intent extra and shows its
 * products, item count, amounts and balance. The user can pick a delivery address, toggle use of
 * the balance and choose a payment method. Presenter results arrive through the OrderSubmitView
 * methods: showSubmitResult and showSubmitResultWithCode both redraw the order through bindOrder,
 * while showDelivery and showPayInfo receive payment data. Submitting is refused until an address
 * is set, either from the loaded order or from AddressActivity.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tsy.sdk.pay.WechatPayParameter;
import com.tsy.sdk.pay.a;
import com.selritia.education_android.R;
import com.selritia.education_android.adapter.SubmitGoodsAdapter;
import com.selritia.education_android.contract.OrderSubmitContract;
import com.selritia.education_android.presenter.OrderPresenter;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.util.SharedPrefsUtil;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.model.Bean.SubmitData;
import com.selritia.education_android.ui.BaseActivity;

/**
 * 提交订单界面
 */

public class SubmitOrderActivity extends BaseActivity implements OrderSubmitContract.OrderSubmitView {

    /**
     * Dialog items: index 0 maps to payType WXPay, and any other index maps to aliPay in
     * showPaymentDialog.
     */
    private String[] payMethods = {"微信支付","支付宝支付"};

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.app_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.tv_address_hint)
    TextView tvAddress;
    @BindView(R.id.tv_subtotal_price)
    TextView tvSubtotalPrice;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_total_price_1)
    TextView tvTotalPrice1;
    @BindView(R.id.tv_total_price_2)
    TextView tvTotalPrice2;
    @BindView(R.id.tv_good_number)
    TextView tvGoodNumber;
    @BindView(R.id.img_switch_balance)
    ImageView imgSwitchBalance;
    @BindView(R.id.et_remark)
    EditText etRemark;

    private OrderPresenter presenter;
    private String orderSn;
    /**
     * Starts from the stored user_balance and is replaced by the order's user balance once
     * bindOrder runs.
     */
    private double balance;
    private boolean useBalance; // 是否使用余额
    private SubmitGoodsAdapter goodsAdapter;
    /**
     * Null until an address comes from the loaded order or from AddressActivity; submitting needs
     * it.
     */
    private AddressBean address;
    private String payType = "WXPay";
    private MaterialDialog.Builder paymentDialogBuilder;
    private SubmitData submitData;
    private a.a_2 payCallback;//支付结果回调

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initViews() {

        toolbar.setTitle("");
        toolbarText.setText("提交订单");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The stored float is widened to double and used only until bindOrder overwrites it.
        balance = SharedPrefsUtil.getFloat("user_balance",0f);
        orderSn = getIntent().getStringExtra("orderSn");
        presenter = new OrderPresenter(this, this);
        presenter.createOrder(orderSn);


        //支付成功后跳转到订单管理
        payCallback = new a.a_2() {
            // On success, shows a toast, opens order management and finishes, so Back does not
            // return to the paid order.
            @Override
            public void a() {
                AppUtil.showToast(activity,"支付成功!");
                Intent i = new Intent(activity,OrderManagementActivity.class);
                startActivity(i);
                finish();
            }

            // On failure, only a toast is shown and the screen stays open for another attempt.
            @Override
            public void b() {
                AppUtil.showToast(activity,"支付失败!");
            }
        };
        a.b().a(payCallback);
    }

    @Override
    public void showSubmitResult(SubmitData data) {
        submitData = data;
        bindOrder(data);
    }

    private void bindOrder(SubmitData data) {
        // A null order shows an error toast and leaves every view unchanged.
        if (data==null){
            AppUtil.showToast(this,"订单获取错误！");
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        goodsAdapter = new SubmitGoodsAdapter(this, data.getOrder().getOrderProducts());
        recyclerView.setAdapter(goodsAdapter);
        int number = 0;
        // Sums quantities across all products; for example, quantities 2 and 3 give 5, which is
        // shown through the submit_subtotal string.
        for (int i = 0; i < data.getOrder().getOrderProducts().size(); i++) {
            number += data.getOrder().getOrderProducts().get(i).getOrderProductNumber();
        }
        String subtotal = String.format(getResources().getString(R.string.submit_subtotal), number + "");

        tvGoodNumber.setText(subtotal);
        tvSubtotalPrice.setText(FormatUtil.formatMoney(data.getOrder().getProductAmount()));
        balance = data.getOrder().getUsers().getUserBalance();
        String balanceText = String.format(getResources().getString(R.string.submit_balance), FormatUtil.formatMoney(balance));
        String balanceItem = String.format(balanceText, FormatUtil.formatMoney(balance));
        tvBalance.setText(balanceItem);
        tvTotalPrice1.setText(FormatUtil.formatMoney(data.getOrder().getOrderFee()));
        tvTotalPrice2.setText(FormatUtil.formatMoney(data.getOrder().getOrderFee()));
        // Takes the order's address only when none is set yet and the address has a name, so an
        // address picked in AddressActivity survives later redraws by bindOrder.
        if (address==null && data.getAddress()!=null && data.getAddress().getAddressRealname()!=null){
            address = data.getAddress();
            tvAddress.setText(address.getAddressRealname() + " " + address.getAddressPhone() + " " + address.getAddressNetherlands() + " " +  address.getAddressAddress());
        }
    }

    @Override
    public void showDelivery(Delivery delivery, String status) {
        // Copies the prepay fields from delivery; the package value is a fixed string rather than
        // a value taken from delivery.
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
    public void showPayInfo(String data, String status) {
        // String.valueOf turns a null data into the text "null" instead of passing null on.
        a.b().a(activity,String.valueOf(data));
    }


    @Override
    public void showSubmitResultWithCode(SubmitData data, int status) {
        submitData = data;
        bindOrder(submitData);
        // Status 0 turns the balance off and any other value turns it on; the switch image follows
        // the same choice.
        if (status == 0){
            useBalance = false;
            imgSwitchBalance.setImageResource(R.mipmap.switch_false);
        }else {
            useBalance = true;
            imgSwitchBalance.setImageResource(R.mipmap.switch_true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick({R.id.layout_address, R.id.bt_submit_order, R.id.img_switch_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_address:
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("type", 1);
                // Request code 1 is the case handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_submit_order:
                // Blocks the payment dialog with a toast until an address exists.
                if(address==null){
                    AppUtil.showToast(activity,"收货地址未选择！");
                    return;
                }
                showPaymentDialog();
                break;
            case R.id.img_switch_balance:
                // Requests the opposite of the current state: 0 when the balance is on, 1 when it
                // is off. useBalance itself changes only in showSubmitResultWithCode.
                presenter.loadOrderDetail(orderSn, useBalance ? 0 : 1);
                break;
            default:
                break;
        }
    }


    private void showPaymentDialog(){

        paymentDialogBuilder = new MaterialDialog.Builder(this);
        paymentDialogBuilder.title("选择支付方式");
        paymentDialogBuilder.titleGravity(GravityEnum.CENTER);
        paymentDialogBuilder.titleColor(Color.parseColor("#000000"));
        paymentDialogBuilder.items(payMethods);
        // With autoDismiss off, the buttons do not close the dialog; the only dismiss here is in
        // onSelection, when the chosen item has text.
        paymentDialogBuilder.autoDismiss(false);
        paymentDialogBuilder.positiveColor(getResources().getColor(R.color.store_orange));
        paymentDialogBuilder.positiveText("确定");
        paymentDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Item 0 is preselected by itemsCallbackSingleChoice(0, ...), so if the user
                // changes nothing the payment type is WXPay.
                if(dialog.getSelectedIndex()==0){
                    payType = "WXPay";
                }else{
                    payType = "aliPay";
                }
                // Sends the order number, the address id, 0, the remark text and payType; address
                // is non-null here because the submit click checked it first.
                presenter.payOrder(orderSn, address.getId(), 0, etRemark.getText().toString(), payType);
            }
        });
        paymentDialogBuilder.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if(TextUtils.isEmpty(text)){
                    Toast.makeText(SubmitOrderActivity.this, "请选择支付方式!", Toast.LENGTH_LONG).show();
                }else{
                    dialog.dismiss();
                }

                return false;
            }
        });
        paymentDialogBuilder.build().show();

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the picker closes without returning data, keeps the current
        // address; resultCode is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Replaces any address taken from the order, and bindOrder will not overwrite it
                // afterwards.
                address = (AddressBean) data.getSerializableExtra("address");
                tvAddress.setText(address.getAddressRealname() + " " + address.getAddressPhone() + " " + address.getAddressNetherlands() + " " +  address.getAddressAddress());
                break;
        }
    }
}
