/*
 * Lets the user withdraw commission to WeChat or Alipay. initViews shows the balance from the
 * cached user and creates the presenters. The payment label opens a single-choice dialog that sets
 * selectedPayType, and the submit tap checks that the matching account is bound and that the
 * amount parses and lies between 100 and the balance before calling withdraw. On success a toast
 * is shown and initViews runs again, which redisplays the balance.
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
import com.selritia.education_android.R;
import com.selritia.education_android.contract.CommissionWithdrawContract;
import com.selritia.education_android.presenter.UserPresenter;
import com.selritia.education_android.presenter.CommissionWithdrawPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.util.StringUtil;

public class CommissionWithdrawActivity extends BaseActivity implements CommissionWithdrawContract.CommissionWithdrawView {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.payment_type)
    TextView paymentType;
    @BindView(R.id.ed_money)
    EditText edMoney;
    private MaterialDialog paymentDialog;
    private MaterialDialog.Builder dialogBuilder;
    /**
     * Index 0 is WeChat and index 1 is Alipay. submitWithdraw and the dialog's positive callback
     * both rely on this order.
     */
    private String[] paymentTypes = {"微信", "支付宝"};
    /**
     * Starts at 0 (WeChat) and changes only in the dialog's positive callback. It is also used as
     * the dialog's preselected item.
     */
    private int selectedPayType = 0;
    private UserPresenter userInfoPresenter;
    private CommissionWithdrawPresenter withdrawPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_withdraw;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("提现");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The balance is read from the cached user. showWithdrawApplied re-reads it through initViews.
        brokerage = AppUtil.getUser().getUserBrokerage();
        tvCommission.setText(FormatUtil.formatMoney(brokerage));

        userInfoPresenter = new UserPresenter(this);
        withdrawPresenter = new CommissionWithdrawPresenter(this, this);
    }

    private void showPaymentDialog() {
        // A new dialog is built on each tap, so it opens with the current selectedPayType checked.
        dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title("选择提现方式");
        dialogBuilder.titleGravity(GravityEnum.CENTER);
        dialogBuilder.titleColor(Color.parseColor("#000000"));
        dialogBuilder.items(paymentTypes);
        // With autoDismiss off, pressing the positive button does not close the dialog. The only
        // dismiss call here is in the single-choice callback.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveColor(getResources().getColor(R.color.store_orange));
        dialogBuilder.positiveText("确定");
        // Copies dialog.getSelectedIndex() into selectedPayType and sets the label from it: 0 shows WeChat, and
        // any other value shows Alipay.
        dialogBuilder.onPositive((dialog, action) -> {
            selectedPayType = dialog.getSelectedIndex();
            if (dialog.getSelectedIndex() == 0) {
                paymentType.setText("微信");
            } else {
                paymentType.setText("支付宝");
            }
        });
        dialogBuilder.itemsCallbackSingleChoice(selectedPayType, (dialog, view, which, text) -> {
                    // Empty text means no item was chosen, so a toast asks for one and the dialog
                    // stays open.
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(this, "请选择提现方式!", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                    }
                    return false;
                }
        );
        paymentDialog = dialogBuilder.build();
        paymentDialog.show();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @OnClick({R.id.payment_type, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payment_type:
                showPaymentDialog();
                break;
            case R.id.tv_recharge:
                submitWithdraw();
                break;
        }
    }

    /**
     * The upper limit in submitWithdraw. It is set in initViews, so it is refreshed after each
     * successful application.
     */
    float brokerage = 0.0f;

    private void submitWithdraw() {
        String type;
        // The bound account is checked before the amount, so an unbound account shows its toast
        // even when the amount is invalid.
        if (selectedPayType == 0) {
            type = "WXPay";
            if (StringUtil.isNullOrEmpty(AppUtil.getUser().getUserWechat())) {
                AppUtil.showToast(activity, "请绑定微信!");
                return;
            }
        } else {
            type = "aliPay";
            if (StringUtil.isNullOrEmpty(AppUtil.getUser().getAlipayUserid())) {
                AppUtil.showToast(activity, "请绑定支付宝!");
                return;
            }
        }

        float money;
        try {
            money = Float.parseFloat(edMoney.getText().toString());
        } catch (NumberFormatException e) {
            AppUtil.showToast(activity, "提现金额不得小于100元!");
            return;
        }
        // For example, with a balance of 300, an entry of 50 shows the minimum toast and 350 shows
        // the over-balance toast, while 100 or 250 go to withdraw with the type WXPay or aliPay.
        if (money < 100) {
            AppUtil.showToast(activity, "提现金额不得小于100元!");
        } else if (money > brokerage) {
            AppUtil.showToast(activity, "提现金额超过佣金余额!");
        } else {
            withdrawPresenter.withdraw(money, type);
        }
    }

    @Override
    public void showWithdrawApplied() {
        AppUtil.showToast(activity, "申请成功！");
        initViews();
    }
}
