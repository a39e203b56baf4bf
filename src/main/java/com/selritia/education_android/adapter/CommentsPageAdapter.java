/*
 * Shows a flat list of circle comments, each as one styled line built with SpanUtil from the
 * commenter's nickname, a full-width colon and the comment content.
 */
package com.selritia.education_android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.model.Bean.CircleItemBean;
import com.selritia.education_android.util.SpanUtil;

import java.util.List;

public class CommentsPageAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, so the owner's changes to the list appear after it notifies the adapter.
     */
    private List<CircleItemBean.CommentsBean> comments;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommentViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createCommentViewHolder(viewGroup, viewType);
    }

    public CommentsPageAdapter(Context context, List<CircleItemBean.CommentsBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    public CommentViewHolder createCommentViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    public void bindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CircleItemBean.CommentsBean comment = comments.get(position);
        // For a nickname "A" and content "hi" the line reads "A：hi", with bold() applied in the
        // chain right after the nickname segment.
        holder.contentText.setText(SpanUtil.create("")
                .append(comment.getUsersNickname() + "：").bold()
                .append(comment.getCommentContent()).build());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.comments_content);
        }
    }
}
