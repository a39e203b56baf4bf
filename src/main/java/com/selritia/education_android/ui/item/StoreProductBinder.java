/*
 * Binds a GoodsList row to an item_store_page layout with two product cards. Each card shows an
 * image, name, prices, sales count and a struck-through price, and a tap on it opens
 * ProductDetailsActivity for that product's id. The constructor reads the current user's
 * certifications once and stores whether the enterprise entry has status 2. Every bind then shows
 * or hides each card's experience block from that stored flag, so a certification change is seen
 * only by a binder built afterwards.
 */
package com.selritia.education_android.ui.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.GoodsList;
import com.selritia.education_android.model.Bean.StoreProduct;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.ui.activity.ProductDetailsActivity;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.FormatUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

/**
 * Each GoodsList item is one row of up to two product cards. Card 1 is filled from index 0 of its
 * product list and card 2 from index 1.
 */
public class StoreProductBinder extends ItemViewBinder<GoodsList> {

    private Context context;
    /**
     * Defaults to false, so a user with no enterprise entry never sees the experience blocks. If
     * several enterprise entries exist, the last one in the list decides.
     */
    private boolean enterpriseCertified;

    public StoreProductBinder(Context context) {
        this.context = context;
        // Runs once, when the binder is created; the user and its certification list must be
        // non-null here or the constructor throws.
        User user = AppUtil.getUser();
        List<User.CertificationBean> certification = user.getCertification();
        for (int i = 0; i<certification.size();i++){
            String certificationType = certification.get(i).getCertificationType();
            // Matched with equals on the type string, so a null type would throw; only the exact
            // value "enterprise" is acted on.
            if (certificationType.equals("enterprise")){
                int certificationStatus = certification.get(i).getCertificationStatus();
                // Status 2 sets the flag and any other status clears it. For example, entries
                // [enterprise:2, enterprise:1] end with false.
                if (certificationStatus==2){
                    enterpriseCertified = true;
                }else {
                    enterpriseCertified = false;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_page, parent, false);
        return new StoreProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, GoodsList item, int position) {
        StoreProductHolder storeProductHolder = (StoreProductHolder) holder;

        // An empty product list, or a null first entry, skips card 1's setup entirely.
        if (item.getProductList().size() >= 1) {
            // 显示第一个商品信息
            if (item.getProductList().get(0) != null) {
                StoreProduct product = item.getProductList().get(0);

                com.bumptech.glide.Glide.with(context)
                        .load(product.getProductMainImage())
                        .placeholder(R.mipmap.store_placeholder)
                        .into(storeProductHolder.thumbnail1);
                storeProductHolder.name1.setText(product.getProductName());
                // Retail goes to originalPrice and experiential to currentPrice, both without a
                // prefix; only outPrice below gets the "￥" prefix.
                storeProductHolder.originalPrice1.setText(FormatUtil.formatMoney(product.getProductRetail()));
                storeProductHolder.currentPrice1.setText(FormatUtil.formatMoney(product.getProductExperiential()));
                // The sales count is followed by "人付款" (people paid).
                storeProductHolder.volume1.setText(product.getProductVolume() + "人付款");
                storeProductHolder.outPrice1.setText("￥" + FormatUtil.formatMoney(product.getProductPrice()));
                storeProductHolder.outPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
                // setFlags replaces all paint flags with strike-through alone, which is why
                // anti-aliasing is switched back on straight after. Doing these in the reverse
                // order would lose it.
                storeProductHolder.outPrice1.getPaint().setAntiAlias(true);
                // The listener captures this bind's product; binding the holder again replaces it.
                storeProductHolder.productLayout1.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("id", product.getId());
                    context.startActivity(intent);
                });

                // This comes from the flag set in the constructor, not from the product, so every
                // card in the list makes the same show or hide choice.
                if (enterpriseCertified){
                    storeProductHolder.experienceLayout1.setVisibility(View.VISIBLE);
                }else{
                    storeProductHolder.experienceLayout1.setVisibility(View.GONE);
                }
            }
        }

        // A one-product list takes the else branch and hides productLayout2. Setting it visible
        // first undoes that for a recycled holder.
        if (item.getProductList().size() >= 2 && item.getProductList().get(1) != null) {
            // 显示第二个商品信息
            storeProductHolder.productLayout2.setVisibility(View.VISIBLE);
            StoreProduct product = item.getProductList().get(1);

            com.bumptech.glide.Glide.with(context)
                    .load(product.getProductMainImage())
                    .placeholder(R.mipmap.store_placeholder)
                    .into(storeProductHolder.thumbnail2);
            storeProductHolder.name2.setText(product.getProductName());
            storeProductHolder.originalPrice2.setText(FormatUtil.formatMoney(product.getProductRetail()));
            storeProductHolder.currentPrice2.setText(FormatUtil.formatMoney(product.getProductExperiential()));
            storeProductHolder.volume2.setText(product.getProductVolume() + "人付款");
            storeProductHolder.outPrice2.setText("￥" + FormatUtil.formatMoney(product.getProductPrice()));
            storeProductHolder.outPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
            storeProductHolder.outPrice2.getPaint().setAntiAlias(true);
            // Same capture rule as card 1: the product bound last is the one opened.
            storeProductHolder.productLayout2.setOnClickListener(v -> {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("id", product.getId());
                context.startActivity(intent);
            });
            if (enterpriseCertified){
                storeProductHolder.experienceLayout2.setVisibility(View.VISIBLE);
            }else{
                storeProductHolder.experienceLayout2.setVisibility(View.GONE);
            }
        }else{
            storeProductHolder.productLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Caches both cards' views once per inflated row. Card 1's ids have no suffix and card 2's end
     * in 2, apart from the two product_layout containers.
     */
    private class StoreProductHolder extends RecyclerView.ViewHolder {

        private PercentLinearLayout productLayout1;
        private ImageView thumbnail1;
        private TextView name1;
        private TextView originalPrice1;
        private TextView volume1;
        private TextView currentPrice1;
        private TextView outPrice1;
        private LinearLayout experienceLayout1;

        private PercentLinearLayout productLayout2;
        private ImageView thumbnail2;
        private TextView name2;
        private TextView originalPrice2;
        private TextView volume2;
        private TextView currentPrice2;
        private TextView outPrice2;
        private LinearLayout experienceLayout2;

        public StoreProductHolder(@NonNull View itemView) {
            super(itemView);

            // 第一个商品
            productLayout1 = itemView.findViewById(R.id.product_layout1);
            thumbnail1 = itemView.findViewById(R.id.img_store_thumbnail);
            name1 = itemView.findViewById(R.id.tv_store_name);
            originalPrice1 = itemView.findViewById(R.id.tv_original_price);
            volume1 = itemView.findViewById(R.id.tv_volume);
            currentPrice1 = itemView.findViewById(R.id.tv_current_price);
            outPrice1 = itemView.findViewById(R.id.tv_out_price);
            experienceLayout1 = itemView.findViewById(R.id.experience_layout);

            // 第二个商品
            productLayout2 = itemView.findViewById(R.id.product_layout2);
            thumbnail2 = itemView.findViewById(R.id.img_store_thumbnail2);
            name2 = itemView.findViewById(R.id.tv_store_name2);
            originalPrice2 = itemView.findViewById(R.id.tv_original_price2);
            volume2 = itemView.findViewById(R.id.tv_volume2);
            currentPrice2 = itemView.findViewById(R.id.tv_current_price2);
            outPrice2 = itemView.findViewById(R.id.tv_out_price2);
            experienceLayout2 = itemView.findViewById(R.id.experience_layout2);
        }
    }
}
