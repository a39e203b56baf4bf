/*
 * Binds a ShareComment to an item_course_comment row. The shared text goes into the content view.
 * The author's avatar and nickname are read from the nested users object, and the avatar is
 * circle-cropped by Glide with app_placeholder until it loads. The row has no click handling.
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
import com.selritia.education_android.model.Bean.ShareComment;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.ImageTransforms;

public class ShareCommentBinder extends ItemViewBinder<ShareComment> {

    private Context context;

    public ShareCommentBinder(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_course_comment,parent,false);
        return  new ShareCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ShareComment item, int position) {
        ShareCommentHolder commentHolder = (ShareCommentHolder) holder;

        // The shared content is plain text set directly here, not rendered through RichText as in
        // MyCommentBinder.
        commentHolder.content.setText(item.getShareContent());

        // getUsers() is read for both the avatar and the nickname; a null users object would throw
        // on the first of these reads.
        com.bumptech.glide.Glide.with(context)
                .load(item.getUsers().getUserAvatar())
                .transform(new BitmapTransformation[]{new ImageTransforms.CircleTransform(context)})
                .placeholder(R.mipmap.app_placeholder)
                .into(commentHolder.avatar);
        commentHolder.nickname.setText(item.getUsers().getUserNickname());

    }

    /**
     * Finds the row's views once per inflated row.
     */
    private class ShareCommentHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView content;
        private View lineView;

        public ShareCommentHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            nickname = itemView.findViewById(R.id.user_nickname);
            content = itemView.findViewById(R.id.comment_content);
            lineView = itemView.findViewById(R.id.view_line);

        }
    }
}
