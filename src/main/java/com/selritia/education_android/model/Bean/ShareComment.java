/*
 * Pairs the text of one comment with the full User who wrote it.
 */
package com.selritia.education_android.model.Bean;

/**
 * A comment on a course.
 */
public class ShareComment {
    private String shareContent;
    private User users;

    public String getShareContent() {
        return shareContent;
    }

    public User getUsers() {
        return users;
    }
}
