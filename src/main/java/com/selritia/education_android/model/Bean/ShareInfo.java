package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * A post with its comments, one page at a time.
 */
public class ShareInfo {
    private List<ListBean> list;
    private int totalPage;
    private int sharePraiseNumber;
    private String userNickname;
    private String shareContent;
    private String userAvatar;
    private int isPraise;
    private int shareBrowseNumber;
    private String className;
    private int classId;
    private List<User.CertificationBean> certifications;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getSharePraiseNumber() {
        return sharePraiseNumber;
    }

    public void setSharePraiseNumber(int sharePraiseNumber) {
        this.sharePraiseNumber = sharePraiseNumber;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getShareBrowseNumber() {
        return shareBrowseNumber;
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

    /**
     * A comment on the post.
     */
    public static class ListBean {
        private String userAvatar;
        private String usersNickname;
        private String commentContent;

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUsersNickname() {
            return usersNickname;
        }

        public String getCommentContent() {
            return commentContent;
        }
    }
}
