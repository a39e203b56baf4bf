/*
 * Describes the signed-in user: identity, profile, contact and account fields, balances,
 * certifications and membership. The profile fields and the login flag have setters, so the device
 * can edit the stored copy in place; ids, balances, certifications and membership are read-only.
 * Certifications use the nested CertificationBean, which CircleItemBean also reuses.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * The signed-in user, kept as JSON in the preferences; code names the user to the server.
 */
public class User {
    private int id;
    /**
     * code and uuid are separate Strings; neither is derived from the other or from id.
     */
    private String code;
    private String uuid;
    private boolean login;
    private String userAvatar;
    private String userNickname;
    private String userPhone;
    private String userWechat;
    private String alipayUserid;
    /**
     * The balance is a double but the brokerage is a float, which keeps about seven significant
     * digits, e.g. 1234567.89f is stored as 1234567.875.
     */
    private double userBalance;
    private float userBrokerage;
    private List<CertificationBean> certification;
    private CourseMemberBean courseMember;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getUuid() {
        return uuid;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /**
     * Profile setters change only this object; nothing here writes it back.
     */
    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserWechat() {
        return userWechat;
    }

    public void setUserWechat(String userWechat) {
        this.userWechat = userWechat;
    }

    public String getAlipayUserid() {
        return alipayUserid;
    }

    public void setAlipayUserid(String alipayUserid) {
        this.alipayUserid = alipayUserid;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public float getUserBrokerage() {
        return userBrokerage;
    }

    public List<CertificationBean> getCertification() {
        return certification;
    }

    public CourseMemberBean getCourseMember() {
        return courseMember;
    }

    /**
     * A certification of the user: "vip", "erudite", "enterprise" or "persevere"; durations are in seconds.
     */
    public static class CertificationBean {
        /**
         * The type is free text, so match it against the four names exactly, including case.
         */
        private String certificationType;
        private int certificationStatus;
        /**
         * Current and next levels are kept as two ints; the class does not check that next is
         * above current.
         */
        private int certificationLevel;
        private int certificationNextLevel;
        private int certificationClassNumber;
        /**
         * Durations are longs, so they pass the int limit of 2147483647 seconds without overflow.
         */
        private long certificationDuration;
        private long certificationDurationNow;
        private long certificationDurationNext;

        public String getCertificationType() {
            return certificationType;
        }

        public int getCertificationStatus() {
            return certificationStatus;
        }

        public int getCertificationLevel() {
            return certificationLevel;
        }

        public int getCertificationNextLevel() {
            return certificationNextLevel;
        }

        public int getCertificationClassNumber() {
            return certificationClassNumber;
        }

        public long getCertificationDuration() {
            return certificationDuration;
        }

        public long getCertificationDurationNow() {
            return certificationDurationNow;
        }

        public long getCertificationDurationNext() {
            return certificationDurationNext;
        }
    }

    /**
     * The membership of the user; memberEndtime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class CourseMemberBean {
        /**
         * Kept as text; a parser must use the same pattern, and SimpleDateFormat.parse throws
         * ParseException when the text does not start in that form.
         */
        private String memberEndtime;

        public String getMemberEndtime() {
            return memberEndtime;
        }
    }
}
