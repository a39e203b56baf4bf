/*
 * Describes one post of the circle feed: author, text, counters, the first comments and the course
 * it belongs to. Only the praise flag and the praise count can change after the post is filled,
 * and ShareInfo extends the class to add paged comments.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * One post of the circle feed; isPraise 1 means the user praised it.
 */
public class CircleItemBean {
    private int id;
    private String userAvatar;
    private String userNickname;
    private String shareContent;
    private int isPraise;
    private int sharePraiseNumber;
    private int shareBrowseNumber;
    private List<CommentsBean> comments;
    private String className;
    private int classId;
    /**
     * Uses the nested User.CertificationBean, not the top-level CertificationBean, so these
     * entries carry a type and levels rather than store documents.
     */
    private List<User.CertificationBean> certifications;
    private int shareCommentNumber;

    public int getId() {
        return id;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getShareContent() {
        return shareContent;
    }

    public int getIsPraise() {
        return isPraise;
    }

    /**
     * Set this together with setSharePraiseNumber so the flag and the count agree, e.g. praising a
     * post with 0 and 5 gives 1 and 6.
     */
    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getSharePraiseNumber() {
        return sharePraiseNumber;
    }

    public void setSharePraiseNumber(int sharePraiseNumber) {
        this.sharePraiseNumber = sharePraiseNumber;
    }

    public int getShareBrowseNumber() {
        return shareBrowseNumber;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public String getClassName() {
        return className;
    }

    public int getClassId() {
        return classId;
    }

    public List<User.CertificationBean> getCertifications() {
        return certifications;
    }

    public int getShareCommentNumber() {
        return shareCommentNumber;
    }

    /**
     * One comment shown under a post.
     */
    public static class CommentsBean {
        /**
         * ShareInfo.ListBean extends this class, so renaming these fields changes its comments
         * too.
         */
        private String usersNickname;
        private String commentContent;

        public String getUsersNickname() {
            return usersNickname;
        }

        public String getCommentContent() {
            return commentContent;
        }
    }
}
