/*
 * Shows the products of an order being submitted, one read-only RecyclerView row per ProductsBean
 * with name, attribute text, price, ordered quantity and image. onCreateViewHolder and
 * onBindViewHolder hand off to the public createItemHolder and bindHolder. The holder looks up its
 * views once when created. The list given to the constructor is kept as given and has no setter,
 * so the row count follows that list.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selritia.education_android.R;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.model.Bean.ProductsBean;

import java.util.List;

public class SubmitGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ProductsBean> products;

    public SubmitGoodsAdapter(Context context, List<ProductsBean> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes every holder through createItemHolder.
        bindHolder((SubmitGoodsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public SubmitGoodsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_submit_goods, parent, false);
        return new SubmitGoodsViewHolder(view);
    }

    public void bindHolder(SubmitGoodsViewHolder holder, int position) {
        holder.nameText.setText(products.get(position).getProduct().getProductName());
        holder.specText.setText(products.get(position).getAttributeDescribe());
        // The price comes from the product's inventory entry, while the attribute text comes from
        // the bean itself.
        holder.priceText.setText(FormatUtil.formatMoney(products.get(position).getProduct().getInventorie().getMarkPrice()));
        // The empty string makes the int a String, so setText does not treat it as a resource id.
        holder.numText.setText(products.get(position).getOrderProductNumber()+"");
        Glide.with(context).load(products.get(position).getProduct().getInventorie().getInvImage())
                .placeholder(R.mipmap.app_placeholder)
                .into(holder.imageView);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; views are found
     * once here instead of on every bind.
     */
    class SubmitGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView specText;
        TextView priceText;
        TextView numText;
        ImageView imageView;

        public SubmitGoodsViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_good_name);
            specText = itemView.findViewById(R.id.tv_specification);
            priceText = itemView.findViewById(R.id.tv_good_price);
            numText = itemView.findViewById(R.id.tv_good_num);
            imageView = itemView.findViewById(R.id.img_goods);
        }
    }
}
