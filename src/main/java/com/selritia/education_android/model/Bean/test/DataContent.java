/*
 * A Serializable value object for sharing: content and userId have getters and setters. isLast is
 * exposed only through its getter and defaults to 0.
 */
package com.selritia.education_android.model.Bean.test;

import java.io.Serializable;

/**
 * What a share sheet shares: the text and the id of the inviting user. isLast 1 marks a filler
 * row of a list.
 */
public class DataContent implements Serializable {
    private String content;
    private String userId;
    private int isLast;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsLast() {
        return isLast;
    }
}
