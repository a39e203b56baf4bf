/*
 * Money formatting and a whole-day difference between two dates, counted on the device's default
 * calendar and time zone.
 */
package com.selritia.education_android.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class FormatUtil {
    public static String formatMoney(double money) {
        return String.format("", new BigDecimal(money));
    }

    /**
     * Both dates are cut back to local midnight, so time of day is ignored, and rounding absorbs
     * 23- or 25-hour days. For example, 23:00 one day to 01:00 the next gives 1. The result is
     * negative when endDate precedes startDate.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        startDate = cal.getTime();
        cal.setTime(endDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        endDate = cal.getTime();
        long days = Math.round((endDate.getTime() - startDate.getTime()) / (1000.0 * 60 * 60 * 24));
        return (int) days;
    }
}
