/*
 * Builds two addresses from the API base by string concatenation when the class is first loaded.
 */
package com.selritia.education_android.config;

/**
 * The server addresses. The API base is a setting (system property education.apiBaseUrl) that
 * points at this machine unless set otherwise; it ends with "/".
 */
public class UrlConfig {

    /**
     * Read once at class load. The derived fields copy its value then, so a later change to
     * apiBaseUrl doesn't reach them.
     */
    public static String apiBaseUrl = System.getProperty("education.apiBaseUrl", "http://127.0.0.1:18080/");

    /**
     * The invite link; the inviting user's id is appended.
     */
    public static String inviteBaseUrl = apiBaseUrl + "invite/";

    /**
     * The picture shown with a shared invite link.
     */
    public static String adImageUrl = apiBaseUrl + "images/share.png";
}
