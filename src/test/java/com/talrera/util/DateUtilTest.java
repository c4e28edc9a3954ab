package com.talrera.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The date texts of the bills, the VIP expiry and the doll details, in the device's time zone. */
public class DateUtilTest {

    private TimeZone saved;

    @Before
    public void shanghai() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void millisAreShownAsDateOrDateAndMinute() {
        assertEquals("2023-11-15", DateUtil.formatDate(1700000000000L));
        assertEquals("2023-11-15 06:13", DateUtil.formatTime(1700000000000L));
        assertEquals("2023-11-15 06:13:20", CommonUtils.formatDateTime(1700000000000L));
        assertEquals("2023年11月15日 06:13", CommonUtils.formatDateTimeChinese(1700000000000L));
    }
}
