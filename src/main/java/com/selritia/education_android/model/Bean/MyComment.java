/*
 * Pairs a comment's text and author with the content of the post it was written on.
 */
package com.selritia.education_android.model.Bean;

/**
 * A comment of the user with the post it is on.
 */
public class MyComment {
    private String commentContent;
    private String userAvatar;
    /**
     * The prefixes differ, usersNickname against userAvatar, and the getters follow them exactly.
     */
    private String usersNickname;
    private String shareContent;

    public String getCommentContent() {
        return commentContent;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUsersNickname() {
        return usersNickname;
    }

    public String getShareContent() {
        return shareContent;
    }
}
