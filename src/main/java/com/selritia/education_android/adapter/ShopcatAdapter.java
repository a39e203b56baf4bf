/*
 * Binds a list of cart goods to RecyclerView rows, each with a checkbox, image, name, attribute
 * text, price and quantity, plus minus, plus and trash controls. The adapter never changes the
 * list itself. Each control reports its row position to the listener set by setCheckedListener,
 * setNumberListener or setTrashListener. These are called without a null check, so all three must
 * be set before rows are tapped.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selritia.education_android.R;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.model.Bean.CartGoods;

import java.util.List;

import org.json.JSONException;

public class ShopcatAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CartGoods> cartGoods;
    private OnCartCheckedListener checkedListener;
    private OnNumberChangeListener numberListener;
    private OnTrashClickListener trashListener;

    public ShopcatAdapter(Context context, List<CartGoods> cartGoods) {
        this.context = context;
        this.cartGoods = cartGoods;
    }

    /**
     * Only the reference changes and nothing is notified, so the caller must trigger the
     * RecyclerView refresh.
     */
    public void setCartGoods(List<CartGoods> cartGoods) {
        this.cartGoods = cartGoods;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is passed for its layout params while attachToRoot is false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcat_product, viewGroup, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The click lambdas below capture this object and read its cart count when tapped, not
        // when bound.
        final CartGoods goods = cartGoods.get(position);
        ChildViewHolder holder = (ChildViewHolder) viewHolder;
        holder.singleCheckBox.setChecked(goods.isSelect());
        Glide.with(context)
                .load(goods.getInventorie().getInvImage())
                .into(holder.goodsImage);
        holder.goodsName.setText(goods.getProduct().getProductName());
        holder.goodsSize.setText(goods.getAttributeDescribe());
        holder.goodsPrice.setText(FormatUtil.formatMoney(goods.getInventorie().getMarkPrice()));
        // Appending an empty string turns the int into text, since setText with a bare int is
        // taken as a string resource id.
        holder.goodsBuyNum.setText(goods.getCartsNumber() + "");
        holder.reduceNum.setOnClickListener(v -> {
            // The minus control never asks for less than 1: at a count of 1 a tap does nothing, at
            // 3 it reports 2.
            if(goods.getCartsNumber()-1 >= 1) {
                try {
                    numberListener.onNumberChanged(position, goods.getCartsNumber() - 1);
                } catch (JSONException e) {
                    // onNumberChanged declares JSONException; here it is only printed and the row
                    // is left as it is.
                    e.printStackTrace();
                }
            }
        });
        holder.increaseNum.setOnClickListener(v -> {
            try {
                // No upper bound is applied here, so any limit must come from the listener.
                numberListener.onNumberChanged(position, goods.getCartsNumber()+1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        holder.singleCheckBox.setOnClickListener(v -> {
            // The box is set to its own checked state so what is shown matches what is reported.
            holder.singleCheckBox.setChecked(((CheckBox)v).isChecked());
            checkedListener.onCheckedChanged(position, ((CheckBox)v).isChecked());
        });
        holder.trashCan.setOnClickListener(v -> trashListener.onTrashClick(position));
    }

    @Override
    public int getItemCount() {
        return cartGoods.size();
    }

    public void setCheckedListener(OnCartCheckedListener listener) {
        this.checkedListener = listener;
    }

    public void setNumberListener(OnNumberChangeListener listener) {
        this.numberListener = listener;
    }

    public void setTrashListener(OnTrashClickListener listener) {
        this.trashListener = listener;
    }

    /**
     * Filled by ButterKnife.bind through ShopcatAdapter$ChildViewHolder_ViewBinding, so field
     * names and ids must stay in step with that class.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.single_checkBox)
        CheckBox singleCheckBox;
        @BindView(R.id.goods_image)
        ImageView goodsImage;
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_size)
        TextView goodsSize;
        @BindView(R.id.goods_price)
        TextView goodsPrice;
        @BindView(R.id.goods_buyNum)
        TextView goodsBuyNum;
        @BindView(R.id.goods_data)
        RelativeLayout goodsData;
        @BindView(R.id.reduce_num)
        TextView reduceNum;
        @BindView(R.id.increase_num)
        TextView increaseNum;
        @BindView(R.id.trash_can)
        ImageView trashCan;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCartCheckedListener {
        void onCheckedChanged(int position, boolean isCheck);
    }

    public interface OnNumberChangeListener {
        /**
         * Receives the row position and the requested new count, not a change amount.
         */
        void onNumberChanged(int position, int number) throws JSONException;
    }

    public interface OnTrashClickListener {
        void onTrashClick(int position);
    }
}
