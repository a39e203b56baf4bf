// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social), under the callers' obfuscated
// names: the user a sign-in hands back (nickname, avatar url, gender, openId).
package com.tsy.sdk.social;

public class d_2 {

    private final String nickname;
    private final String avatar;
    private final int gender;
    private final String openId;

    d_2(String nickname, String avatar, int gender, String openId) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.openId = openId;
    }

    /** nickname */
    public String a() {
        return nickname;
    }

    /** avatar url; empty when the platform gave none */
    public String b() {
        return avatar;
    }

    /** gender: 0 unknown */
    public int c() {
        return gender;
    }

    /** openId */
    public String d() {
        return openId;
    }
}
