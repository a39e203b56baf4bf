/*
 * Draws one commission record per row, with a label that depends on the brokerage type, the
 * amount, the user's nickname, the creation time, and the balance before the change. Money values
 * go through FormatUtil.formatMoney.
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
import com.selritia.education_android.model.Bean.Commission;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.FormatUtil;

/**
 * Registered for Commission items; onBindViewHolder reads nested beans without null checks.
 */
public class CommissionListProvider extends ItemViewBinder<Commission> {
    private Context context;

    public CommissionListProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_commission_list, parent, false);
        return new CommissionListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Commission item, int position) {
        CommissionListHolder commissionListHolder = (CommissionListHolder) holder;
        // A null type throws NullPointerException here. "member" shows a prefix plus the member
        // profile name, "class" shows the class name, and any other type sets no name text.
        if (item.getUserBrokerageType().equals("member")) {
            commissionListHolder.nameText.setText("开通会员：" + item.getCourseMemberProfile().getProfileName());
        } else if (item.getUserBrokerageType().equals("class")) {
            commissionListHolder.nameText.setText(item.getCourseClass().getClassName());
        }
        // The change amount, unlike the withdraw rows, has no sign prefix.
        commissionListHolder.augmentText.setText(FormatUtil.formatMoney(item.getUserBrokerageMoney()));
        commissionListHolder.userNameText.setText(item.getUsers().getUserNickname());
        commissionListHolder.createdAtText.setText(item.getCreatedAt());
        // The before-change balance is shown, not the balance after it.
        commissionListHolder.currentCommissionText
                .setText(FormatUtil.formatMoney(item.getUserBrokerageBeforeChange()));
    }

    /**
     * Holds the five text views found once per inflated row.
     */
    public class CommissionListHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView augmentText;
        TextView userNameText;
        TextView createdAtText;
        TextView currentCommissionText;

        public CommissionListHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            augmentText = itemView.findViewById(R.id.tv_augment);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            createdAtText = itemView.findViewById(R.id.tv_creation_at);
            currentCommissionText = itemView.findViewById(R.id.tv_current_commission);
        }
    }
}
