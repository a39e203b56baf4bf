/*
 * Holds only the status and message of a reply; every payload type extends it, so one status check
 * serves them all.
 */
package com.selritia.education_android.model;

/**
 * The envelope of every reply: {"code":int,"msg":String,...}. 200 is success, 1009 an expired
 * login.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
