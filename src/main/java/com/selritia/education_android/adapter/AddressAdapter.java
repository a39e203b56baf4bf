/*
 * Lists AddressBean entries, with each row showing the recipient name, phone, a default tag and
 * the full address. An edit icon opens AddressEditActivity with that address. mode decides what a
 * row tap does: in mode 1 the tapped address goes back to the calling activity as its result and
 * that activity finishes, and in any other mode a row tap does nothing. The adapter keeps the list
 * reference it is given, so changes to that list appear only after the owner notifies the adapter.
 */
package com.selritia.education_android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.AddressBean;
import com.selritia.education_android.ui.activity.AddressEditActivity;
import com.selritia.education_android.ui.activity.SubmitOrderActivity;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AddressBean> addresses;
    /**
     * A value of 1 turns row taps into picking an address; other values leave rows inert.
     */
    private int mode;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds AddressViewHolder instances.
        bindViewHolder((AddressViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createAddressViewHolder(viewGroup, viewType);
    }

    public AddressAdapter(Context context, List<AddressBean> addresses, int mode) {

        this.context = context;
        this.addresses = addresses;
        this.mode = mode;
    }

    @NonNull
    public AddressAdapter.AddressViewHolder createAddressViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, viewGroup, false));
    }

    public void bindViewHolder(@NonNull AddressAdapter.AddressViewHolder addressViewHolder, int position) {
        addressViewHolder.nameText.setText(addresses.get(position).getAddressRealname());
        addressViewHolder.phoneText.setText(addresses.get(position).getAddressPhone());
        // A status of 1 marks the default address. The else branch hides the tag explicitly
        // because a recycled holder may still show it from an earlier row.
        if (addresses.get(position).getAddressStatus() == 1) {
            addressViewHolder.defaultText.setVisibility(View.VISIBLE);
        } else {
            addressViewHolder.defaultText.setVisibility(View.GONE);
        }

        // The two parts are joined with no separator between them.
        addressViewHolder.detailsText.setText(addresses.get(position).getAddressNetherlands() + addresses.get(position).getAddressAddress());

        addressViewHolder.editImage.setOnClickListener(v -> {
            Intent intent = new Intent(context, AddressEditActivity.class);
            // Passing the bean as an extra compiles only because AddressBean is Serializable or
            // Parcelable, so the edit screen gets a serialized copy.
            intent.putExtra("address", addresses.get(position));
            context.startActivity(intent);
        });

        addressViewHolder.itemLayout.setOnClickListener(v -> {
            // This path casts context to Activity, so the adapter must be built with an Activity
            // in mode 1. The caller receives result code 1 with the address under the key
            // "address".
            if (mode == 1) {

                Intent intent = new Intent();
                intent.setClass(context, SubmitOrderActivity.class);
                intent.putExtra("address", addresses.get(position));
                ((Activity) context).setResult(1, intent);
                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView defaultText;
        TextView detailsText;
        ImageView editImage;
        ConstraintLayout itemLayout;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            defaultText = itemView.findViewById(R.id.tv_default);
            detailsText = itemView.findViewById(R.id.tv_details_address);
            editImage = itemView.findViewById(R.id.img_edit);
            itemLayout = itemView.findViewById(R.id.item_address_layout);
        }
    }

}
