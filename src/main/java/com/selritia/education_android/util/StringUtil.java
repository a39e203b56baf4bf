/*
 * String checks and time formatting on raw second counts. The duration helpers split seconds into
 * days, hours, minutes and seconds with integer division and remainders.
 */
package com.selritia.education_android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Also treats the literal text "null" as empty. Whitespace-only strings count as non-empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return (str == null) || (str.equals("")) || (str.equals("null"));
    }

    /**
     * Accepts lengths 6 through 19, so a 20-character password fails. A null password throws
     * NullPointerException.
     */
    public static boolean isValidPassword(String password) {
        return ((password.length() >= 6) && (password.length() < 20));
    }

    public static boolean matchesPatternOne(String str) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean matchesPatternTwo(String str) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static String escapeNonPrintable(String input) {
        StringBuffer sb = new StringBuffer();
        // Characters 32 to 126 are copied as they are. Any other character, including tab, newline
        // and every non-ASCII one, goes through the format call instead.
        for (int i = 0, length = input.length(); i < length; i++) {
            char c = input.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Chooses a branch by size: zero, under a minute, under an hour, or an hour or more. For
     * example, 3725 takes the last branch with 1 hour, 2 minutes and 5 seconds.
     */
    public static String formatSeconds(int seconds) {
        String result = "";
        if (seconds == 0) {
            result = "00:00";
        } else if (seconds < 60) {
            result = String.format("", seconds % 60);
        } else if (seconds < 3600) {
            result = String.format("", seconds / 60, seconds % 60);
        } else {
            result = String.format("", seconds / 3600, seconds % 3600 / 60, (seconds % 60));
        }
        return result;
    }

    /**
     * Rounds to the nearest minute with halves going up. For example, 89 gives "1" and 90 gives
     * "2".
     */
    public static String secondsToMinutesRounded(long seconds) {
        return Math.round(seconds / 60.0) + "";
    }

    /**
     * Rounds up to whole minutes, so 120 gives "2" and 121 gives "3". seconds / 60 is integer
     * division, so Math.round does not change its value.
     */
    public static String secondsToMinutesCeil(long seconds) {
        String result = "";
        long minutes = Math.round(seconds / 60);
        if (seconds % 60 == 0) {
            result = minutes + "";
        } else {
            result = (minutes + 1) + "";
        }
        return result;
    }

    /**
     * For example, 90061 splits into 1 day, 1 hour, 1 minute and 1 second. The largest non-zero
     * unit picks the branch, so leading zero units are left out.
     */
    public static String formatElapsed(long seconds) {
        long day = seconds / 86400;
        long remainHour = seconds % 86400;
        long hour = remainHour / 3600;
        long remainMinute = remainHour % 3600;
        long minute = remainMinute / 60;
        long second = remainMinute % 60;
        if (day > 0) {
            return day + "" + hour + "" + minute + "" + second + "";
        } else if (hour > 0) {
            return hour + "" + minute + "" + second + "";
        } else if (minute > 0) {
            return minute + "" + second + "";
        } else {
            return second + "";
        }
    }
}
