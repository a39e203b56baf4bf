package com.selritia.education_android.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class FormatUtil {
    public static String formatMoney(double money) {
        return String.format("", new BigDecimal(money));
    }

    public static int daysBetween(Date smdate, Date bdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        smdate = cal.getTime();
        cal.setTime(bdate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        bdate = cal.getTime();
        long between_days = Math.round((bdate.getTime() - smdate.getTime()) / (1000.0 * 60 * 60 * 24));
        return (int) between_days;
    }
}
