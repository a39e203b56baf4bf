// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social, customised): the user a sign-in
// hands back (nickname, avatar url, gender, openId).
package com.tsy.sdk.social;

public class UserInfo {

    private final String nickname;
    private final String avatar;
    private final int gender;
    private final String openId;

    UserInfo(String nickname, String avatar, int gender, String openId) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    /** Empty when the platform gave none. */
    public String getAvatar() {
        return avatar;
    }

    /** 0 unknown */
    public int getGender() {
        return gender;
    }

    public String getOpenId() {
        return openId;
    }
}
