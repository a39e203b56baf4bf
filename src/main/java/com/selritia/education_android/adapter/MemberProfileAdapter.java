/*
 * Lays out membership plans as a horizontal row of fixed-size cards. Each card is styled by plan
 * type and shows the plan name, the discounted price, the struck-through original price, and a
 * bottom mark when it is the selected card. A tap does not change the selection here; it only
 * reports the position to the OnProfileClickListener. The caller must call setSelectedPosition and
 * notify the adapter for the mark to move. The listener must be set before cards are bound,
 * because binding attaches the click handler only when one exists.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.util.DensityUtils;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.util.SpanUtil;
import com.selritia.education_android.model.Bean.MemberProfile;

import java.text.DecimalFormat;
import java.util.List;

public class MemberProfileAdapter extends RecyclerView.Adapter<MemberProfileAdapter.MemberProfileHolder> {

    private Context context;

    private List<MemberProfile> profiles;

    /**
     * Starts at 0, so the first card carries the selected mark until setSelectedPosition is
     * called.
     */
    private int selectedPosition;

    private OnProfileClickListener clickListener;

    public MemberProfileAdapter(Context context, List<MemberProfile> profiles) {
        this.context = context;
        this.profiles = profiles;
    }

    public void setOnProfileClickListener(OnProfileClickListener listener) {
        this.clickListener = listener;
    }

    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
    }

    @NonNull
    @Override
    public MemberProfileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberProfileHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_member_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemberProfileHolder holder, int position) {
        final MemberProfile profile = profiles.get(position);
        // Type 3 uses the vipcenter_l background with a brown badge and brown price colours. Type
        // 2 shows a discount badge in orange. Any other type hides the badge.
        if (profile.getProfileType() == 3) {
            holder.layoutItem.setBackgroundResource(R.mipmap.vipcenter_l);
            holder.cornerTopMark.setVisibility(View.VISIBLE);
            holder.cornerTopMark.setText("");
            holder.cornerTopMark.setBackgroundResource(R.drawable.member_brown_bg);
            holder.discountText.setTextColor(context.getResources().getColor(R.color.brown_2d));
            holder.rmbText.setTextColor(context.getResources().getColor(R.color.brown_2d));
        } else if (profile.getProfileType() == 2) {
            holder.layoutItem.setBackgroundResource(R.mipmap.vipcenter);
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            holder.cornerTopMark.setVisibility(View.VISIBLE);
            // The "#.0" pattern always prints one decimal place and drops a zero integer part. For
            // example, 8.0 prints as "8.0" and 0.5 prints as ".5".
            holder.cornerTopMark.setText(decimalFormat.format((float) (profile.getProfileOffered() / 10)) + "");
            holder.cornerTopMark.setBackgroundResource(R.drawable.member_orange_bg);
            holder.discountText.setTextColor(context.getResources().getColor(R.color.orange_68));
            holder.rmbText.setTextColor(context.getResources().getColor(R.color.orange_68));
        } else {
            // Each branch sets background, badge visibility and colours, so a recycled card never
            // keeps styling from a card of another type.
            holder.layoutItem.setBackgroundResource(R.mipmap.vipcenter);
            holder.cornerTopMark.setVisibility(View.GONE);
            holder.discountText.setTextColor(context.getResources().getColor(R.color.orange_68));
            holder.rmbText.setTextColor(context.getResources().getColor(R.color.orange_68));
        }
        // 套餐名称
        holder.monthText.setText(profile.getProfileName());
        // 折扣价
        holder.discountText.setText(FormatUtil.formatMoney(profile.getProfileDiscount()));
        // 原价
        holder.priceText.setText(
                SpanUtil.create("")
                        .append(FormatUtil.formatMoney(profile.getProfilePrice()) + "")
                        .strikethrough()
                        .build()
        );

        // 选中状态
        if (selectedPosition == position) {
            // Only the selected position shows the mark; both branches set visibility because
            // holders are recycled.
            holder.cornerBottomMark.setVisibility(View.VISIBLE);
        } else {
            holder.cornerBottomMark.setVisibility(View.GONE);
        }

        // 按照不同位置设置各自的margin
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        // Fresh params on every bind fix each card at 150 by 200 dp, whatever the layout XML says.
        params.height = DensityUtils.dp2px(context, 200f);
        params.width = DensityUtils.dp2px(context, 150f);

        // The first card gets a 20 dp left margin, the last a 20 dp right margin, and the rest 10
        // dp on each side. Two neighbouring cards add up to 20 dp, so every gap, including both
        // ends, is 20 dp. A single card matches the first branch and gets only 10 dp on its right.
        if (position == 0) {
            params.setMargins(DensityUtils.dp2px(context, 20f), 0, DensityUtils.dp2px(context, 10f), 0);
            holder.layoutItem.setLayoutParams(params);
        } else if (position == profiles.size() - 1) {
            params.setMargins(DensityUtils.dp2px(context, 10f), 0, DensityUtils.dp2px(context, 20f), 0);
            holder.layoutItem.setLayoutParams(params);
        } else {
            params.setMargins(DensityUtils.dp2px(context, 10f), 0, DensityUtils.dp2px(context, 10f), 0);
            holder.layoutItem.setLayoutParams(params);
        }

        // 套餐点击监听
        if (clickListener != null) {
            // The lambda captures the position at bind time, so an insert or removal without
            // rebinding reports the old index.
            holder.layoutItem.setOnClickListener((view) -> {
                clickListener.onProfileClick(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    public interface OnProfileClickListener {
        public void onProfileClick(int position);
    }

    /**
     * Caches the card's child views so recycled cards skip findViewById on rebind.
     */
    class MemberProfileHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout layoutItem;

        private TextView cornerTopMark;

        private TextView monthText;

        private TextView priceText;

        private TextView rmbText;

        private TextView discountText;

        private ImageView cornerBottomMark;

        public MemberProfileHolder(@NonNull View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.item_layout);
            cornerTopMark = itemView.findViewById(R.id.top_corner_mark);
            monthText = itemView.findViewById(R.id.tv_month);
            priceText = itemView.findViewById(R.id.tv_price);
            rmbText = itemView.findViewById(R.id.tv_rmb);
            discountText = itemView.findViewById(R.id.tv_discount);
            cornerBottomMark = itemView.findViewById(R.id.bottom_corner_mark);
        }
    }

}
