/*
 * Draws one withdrawal per row: a destination label taken from the amount provider, the amount
 * shown as a deduction, the creation time, and a status label whose color follows the account
 * status.
 */
package com.selritia.education_android.ui.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.Withdraw;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.FormatUtil;

/**
 * Registered by WithdrawListFragment for Withdraw items.
 */
public class WithdrawListProvider extends ItemViewBinder<Withdraw> {
    private Context context;

    public WithdrawListProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_withdraw_list, parent, false);
        return new WithdrawListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Withdraw item, int position) {
        WithdrawListHolder withdrawListHolder = (WithdrawListHolder) holder;
        // Only the exact value "WXPay" gets the first label. Every other provider, unknown ones
        // included, gets the second. A null provider throws NullPointerException.
        String withdrawName = item.getAmountProvider().equals("WXPay")
                ? "用户提现到：" + "微信" : "用户提现到：" + "支付宝";

        withdrawListHolder.nameText.setText(withdrawName);
        withdrawListHolder.amountText
                .setText("-" + FormatUtil.formatMoney(item.getAmount()));
        withdrawListHolder.createdAtText.setText(item.getCreatedAt());
        // Status 0 and status 1 use the theme color with different labels. Any other value, such
        // as 2 or -1, shows the completed label in gray.
        if (item.getAccountStatus() == 0) {
            withdrawListHolder.statusText.setText("待审核");
            withdrawListHolder.statusText.setTextColor(
                    context.getResources().getColor(R.color.theme_color));
        } else if (item.getAccountStatus() == 1) {
            withdrawListHolder.statusText.setText("审核中");
            withdrawListHolder.statusText.setTextColor(
                    context.getResources().getColor(R.color.theme_color));
        } else {
            withdrawListHolder.statusText.setText("已完成");
            withdrawListHolder.statusText.setTextColor(
                    context.getResources().getColor(R.color.gray_91));
        }
    }

    /**
     * Holds the four text views found once per inflated row.
     */
    public class WithdrawListHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView amountText;
        TextView createdAtText;
        TextView statusText;

        public WithdrawListHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            amountText = itemView.findViewById(R.id.tv_augment);
            createdAtText = itemView.findViewById(R.id.tv_creation_at);
            statusText = itemView.findViewById(R.id.tv_withdraw_status);
        }
    }
}
