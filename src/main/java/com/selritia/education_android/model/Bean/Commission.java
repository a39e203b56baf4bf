/*
 * Records one brokerage change with its amounts, its time, the user, and a linked membership plan
 * and course.
 */
package com.selritia.education_android.model.Bean;

/**
 * One brokerage log row; userBrokerageType is "member" or "class".
 */
public class Commission {
    private String userBrokerageType;
    private MemberProfile courseMemberProfile;
    private CourseClassBean courseClass;
    /**
     * Amounts are doubles, so sums may pick up binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; round before showing.
     */
    private double userBrokerageMoney;
    private User users;
    /**
     * Kept as the raw text; nothing in this class parses it.
     */
    private String createdAt;
    private double userBrokerageBeforeChange;

    public String getUserBrokerageType() {
        return userBrokerageType;
    }

    public MemberProfile getCourseMemberProfile() {
        return courseMemberProfile;
    }

    public CourseClassBean getCourseClass() {
        return courseClass;
    }

    public double getUserBrokerageMoney() {
        return userBrokerageMoney;
    }

    public User getUsers() {
        return users;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getUserBrokerageBeforeChange() {
        return userBrokerageBeforeChange;
    }
}
