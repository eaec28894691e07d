/*
 * Checks that DateUtils.parseDate reads compact digits, dashed text with seconds and dashed text
 * without seconds, and that other lengths, non-date text and null give null.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void parsesTheThreeServerFormatsByLength() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(f.parse("2026-03-04 05:06:07"), DateUtils.parseDate("20260304050607"));
        assertEquals(f.parse("2026-03-04 05:06:07"), DateUtils.parseDate("2026-03-04 05:06:07"));
        assertEquals(f.parse("2026-03-04 05:06:00"), DateUtils.parseDate("2026-03-04 05:06"));
    }

    @Test
    public void otherLengthsBadTextAndNullGiveNull() {
        assertNull(DateUtils.parseDate("2026-03-04"));
        // This has the same sixteen characters as the minute format but uses x separators, so the
        // parse itself must fail, not just the length check.
        assertNull(DateUtils.parseDate("2026x03x04x05x06"));
        assertNull(DateUtils.parseDate(null));
    }
}
