/*
 * Pins the edges of StringUtil's checks and formats: what counts as empty, the password length
 * bounds, zero seconds, the rounding rules of the two minute conversions and the printable range
 * kept as is.
 */
package com.selritia.education_android.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilTest {

    @Test
    public void nullEmptyAndTheWordNullCountAsEmpty() {
        assertTrue(StringUtil.isNullOrEmpty(null));
        assertTrue(StringUtil.isNullOrEmpty(""));
        // The text "null" counts as empty too, while a single space does not.
        assertTrue(StringUtil.isNullOrEmpty("null"));
        assertFalse(StringUtil.isNullOrEmpty(" "));
    }

    @Test
    public void passwordLengthMustBeFromSixToNineteen() {
        // Boundaries: 5 and 20 characters fail, 6 and 19 pass.
        assertFalse(StringUtil.isValidPassword("12345"));
        assertTrue(StringUtil.isValidPassword("123456"));
        assertTrue(StringUtil.isValidPassword("1234567890123456789"));
        assertFalse(StringUtil.isValidPassword("12345678901234567890"));
    }

    @Test
    public void zeroSecondsFormatAsZeroClock() {
        assertEquals("00:00", StringUtil.formatSeconds(0));
    }

    @Test
    public void roundedMinutesRoundToTheNearestMinute() {
        // 89 s is about 1.48 minutes and rounds down to 1; 90 s is exactly 1.5 and rounds up to 2.
        assertEquals("1", StringUtil.secondsToMinutesRounded(89));
        assertEquals("2", StringUtil.secondsToMinutesRounded(90));
    }

    @Test
    public void ceilMinutesCountAStartedMinute() {
        // 61 s starts a second minute and gives 2, while exactly 120 s stays 2 and is not raised
        // to 3.
        assertEquals("2", StringUtil.secondsToMinutesCeil(61));
        assertEquals("2", StringUtil.secondsToMinutesCeil(120));
    }

    @Test
    public void printableAsciiIsKeptAsIs() {
        // Space and tilde, the two ends of the printable ASCII range, pass through unchanged along
        // with letters and digits.
        assertEquals("abc ~1", StringUtil.escapeNonPrintable("abc ~1"));
    }
}
