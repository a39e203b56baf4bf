/*
 * Lets the user enter a whole-number amount, pick one of two payment methods in a dialog, and
 * start a recharge through PayPresenter. selectedPaymentIndex links the dialog to the recharge
 * click: 0 sends "WXPay" and any other index sends "aliPay". When the presenter returns a
 * Delivery, showDelivery copies its fields into a payment parameter object and passes it to a.b().
 * The callback object registered in initViews shows a toast and, on its first method, reloads user
 * info through UserPresenter.
 */
package com.selritia.education_android.ui.activity;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tsy.sdk.pay.WechatPayParameter;
import com.tsy.sdk.pay.a;
import com.selritia.education_android.R;
import com.selritia.education_android.contract.RechargeContract;
import com.selritia.education_android.presenter.UserPresenter;
import com.selritia.education_android.presenter.PayPresenter;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.model.Bean.Delivery;
import com.selritia.education_android.ui.BaseActivity;

public class MoneyRechargeActivity extends BaseActivity implements RechargeContract.RechargeView {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.payment_type)
    TextView paymentType;

    private MaterialDialog.Builder dialogBuilder;
    private MaterialDialog dialog;
    /**
     * Item order matters. Index 0 is the dialog's first item and maps to the "微信" label and the
     * "WXPay" type; the other index maps to "支付宝" and "aliPay".
     */
    private String[] paymentTypes = {"微信支付", "支付宝支付"};
    /**
     * Preselected each time the dialog opens. It changes only when the positive button is pressed.
     */
    private int selectedPaymentIndex = 0;
    private UserPresenter userPresenter;
    private PayPresenter rechargePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_recharge;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("充值");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userPresenter = new UserPresenter(this);
        rechargePresenter = new PayPresenter(this,this);
        a.b().a(new a.a_2() {
            @Override
            public void a() {
                // Besides the toast, this method reloads user info. The other method only shows a
                // toast.
                AppUtil.showToast(activity, "支付成功!");
                userPresenter.loadUserInfo();
            }

            @Override
            public void b() {
                AppUtil.showToast(activity, "支付失败!");
            }
        });
    }

    private void showPaymentDialog() {
        dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title("选择支付方式");
        dialogBuilder.titleGravity(GravityEnum.CENTER);
        dialogBuilder.titleColor(Color.parseColor("#000000"));
        dialogBuilder.items(paymentTypes);
        // The positive button does not close the dialog by itself. Closing is left to the
        // single-choice callback, which dismisses only when the chosen item's text is not empty.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveColor(getResources().getColor(R.color.store_orange));
        dialogBuilder.positiveText("确定");
        dialogBuilder.onPositive((dialog, which) -> {
            // The stored index decides both the label set here and the type string that
            // onViewClicked sends later.
            selectedPaymentIndex = dialog.getSelectedIndex();
            if (dialog.getSelectedIndex() == 0) {
                paymentType.setText("微信");
            } else {
                paymentType.setText("支付宝");
            }
        });
        dialogBuilder.itemsCallbackSingleChoice(selectedPaymentIndex, (dialog, view, which, text) -> {
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请选择支付方式!", Toast.LENGTH_LONG).show();
            } else {
                dialog.dismiss();
            }

            return false;
        });
        dialog = dialogBuilder.build();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    @Override
    public void showDelivery(Delivery delivery) {
        WechatPayParameter parameter = new WechatPayParameter();
        parameter.setAppId(delivery.getAppid());
        parameter.setNonceStr(delivery.getNoncestr());
        // A fixed value, not taken from the Delivery.
        parameter.setPackageValue("Sign=WXPay");
        parameter.setPartnerId(delivery.getPartnerid());
        parameter.setPaySign(delivery.getPaySign());
        parameter.setPrepayId(delivery.getPrepayid());
        parameter.setSignType(delivery.getPaySign());
        parameter.setTimestamp(delivery.getTimestamp());
        a.b().a(parameter);
    }

    @Override
    public void showError(String text) {
        a.b().a(activity, text);
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick({R.id.payment_type, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payment_type:
                showPaymentDialog();
                break;
            case R.id.tv_recharge:
                // For example, index 1 gives "aliPay"; any index other than 0 gives the same
                // result.
                String type = selectedPaymentIndex == 0 ? "WXPay" : "aliPay";
                int amount;
                try {
                    // "50" parses to 50. "12.5", an empty field or a value above Integer.MAX_VALUE
                    // throw. A signed value such as "-5" parses and is passed on.
                    amount = Integer.parseInt(edMoney.getText().toString());
                } catch (NumberFormatException e) {
                    // Empty or non-numeric amount
                    Toast.makeText(this, "请输入正确的金额!", Toast.LENGTH_SHORT).show();
                    // Leaves the switch, so pay is not called for input that cannot be parsed.
                    break;
                }
                rechargePresenter.pay(amount,type);
                break;
        }
    }
}
