/*
 * Extends a circle post with one page of its comments and the page count.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * A post with its comments, one page at a time.
 */
public class ShareInfo extends CircleItemBean {
    private List<ListBean> list;
    private int totalPage;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * A comment on the post.
     */
    public static class ListBean extends CommentsBean {
        /**
         * Adds the avatar to the nickname and text that CommentsBean already holds.
         */
        private String userAvatar;

        public String getUserAvatar() {
            return userAvatar;
        }
    }
}
