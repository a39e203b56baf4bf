/*
 * Binds one ShareInfo.ListBean entry to an item_share_info row with a circle-cropped avatar, the
 * nickname and the comment text. The binder is registered for the nested ListBean type, so its
 * items are those entries rather than ShareInfo objects. Nothing in the row is clickable.
 */
package com.selritia.education_android.ui.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.ShareInfo;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.ImageTransforms;

public class ShareInfoBinder extends ItemViewBinder<ShareInfo.ListBean> {

    private Context context;

    public ShareInfoBinder(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_info,parent,false);
        return  new ShareInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ShareInfo.ListBean item, int position) {
        ShareInfoHolder shareInfoHolder = (ShareInfoHolder) holder;

        // Glide replaces any earlier request on this view and shows app_placeholder while loading,
        // so a recycled row does not show the previous avatar while the new one loads.
        com.bumptech.glide.Glide.with(context)
                .load(item.getUserAvatar())
                .transform(new BitmapTransformation[]{new ImageTransforms.CircleTransform(context)})
                .placeholder(R.mipmap.app_placeholder)
                .into(shareInfoHolder.avatar);

        // These are the same getter names that MyCommentBinder reads from MyComment.
        shareInfoHolder.nickname.setText(item.getUsersNickname());
        shareInfoHolder.content.setText(item.getCommentContent());

    }

    /**
     * Caches the three bound views, found once per inflated row.
     */
    private class ShareInfoHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView content;

        public ShareInfoHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            nickname = itemView.findViewById(R.id.user_nickname);
            content = itemView.findViewById(R.id.comment_content);

        }
    }
}
