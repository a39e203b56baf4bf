/*
 * Checks that daysBetween counts calendar days rather than whole 24-hour spans: from 23:59 on the
 * first day to 00:01 on the third is only two minutes over 24 hours, yet gives 2.
 */
package com.selritia.education_android.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class FormatUtilTest {

    @Test
    public void daysBetweenIgnoresTheTimeOfDay() {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.MARCH, 1, 23, 59, 0);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.MARCH, 3, 0, 1, 0);
        assertEquals(2, FormatUtil.daysBetween(start.getTime(), end.getTime()));
    }
}
