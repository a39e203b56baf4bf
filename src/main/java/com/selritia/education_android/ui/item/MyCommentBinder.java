/*
 * Binds a MyComment item to an item_my_comment row. It sets the comment text and the nickname,
 * loads the commenter's avatar through Glide with a circle crop, and renders the shared content
 * through RichText. No click handling is attached here.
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
import com.selritia.education_android.model.Bean.MyComment;
import com.selritia.education_android.ui.widget.multitypeview.ItemViewBinder;
import com.selritia.education_android.util.ImageTransforms;
import com.zzhoujay.richtext.RichText;

public class MyCommentBinder  extends ItemViewBinder<MyComment> {

    private Context context;

    public MyCommentBinder(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_comment,parent,false);
        return  new MyCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MyComment item, int position) {
        MyCommentHolder commentHolder = (MyCommentHolder) holder;

        commentHolder.content.setText(item.getCommentContent());

        // A circle crop is used here instead of the round-corner transform used for course covers;
        // app_placeholder shows until the avatar loads.
        com.bumptech.glide.Glide.with(context)
                .load(item.getUserAvatar())
                .transform(new BitmapTransformation[]{new ImageTransforms.CircleTransform(context)})
                .placeholder(R.mipmap.app_placeholder)
                .into(commentHolder.avatar);
        // The getter is getUsersNickname, read straight from the item rather than from a nested
        // user object.
        commentHolder.nickname.setText(item.getUsersNickname());
        // The share content is the only text here not set through setText. It is filled by the RichText
        // chain into shareContent on every bind.
        RichText.from(item.getShareContent()).bind(context).autoFix(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(commentHolder.shareContent);
    }

    /**
     * Holds the four views from item_my_comment, found once per inflated row.
     */
    private class MyCommentHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView content;
        private TextView shareContent;

        public MyCommentHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.user_avatar);
            nickname = itemView.findViewById(R.id.user_nickname);
            content = itemView.findViewById(R.id.comment_content);
            shareContent = itemView.findViewById(R.id.share_content);

        }
    }
}
