/*
 * Wraps one String, the superior code, read through its getter.
 */
package com.selritia.education_android.model.Bean;

/**
 * The code of the user's inviter link.
 */
public class UserEncrypt {
    private String superior;

    public String getSuperior() {
        return superior;
    }
}
