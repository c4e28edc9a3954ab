/*
 * Checks TransitionTime in three ways. Relative time texts are measured from a fixed now of
 * 1700000000000 ms. The appeal time is formatted from either epoch seconds or millis. needShowAct
 * decides whether an activity dialog is due from the last shown time in seconds, a frequency
 * string in days and a third number.
 */
package com.talrera.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The time texts the screens show and the once-every-N-days rule of the activity dialogs. */
public class TransitionTimeTest {

    private static final long NOW = 1700000000000L;

    @Test
    public void distanceIsToldInTheLargestWholeUnitForSecondsOrMillis() {
        // The constructor fixes "now", so the distances below do not depend on the clock.
        TransitionTime t = new TransitionTime(NOW);
        assertEquals("刚刚", t.twoDateDistanceOfDay(NOW - 59000));
        // Some inputs are divided by 1000 because the method accepts epoch seconds as well as
        // millis, and either form gives the same text.
        assertEquals("5分钟前", t.twoDateDistanceOfDay((NOW - 5 * 60000) / 1000));
        // Three hours and one second still reads 3小时前, so the text rounds down to whole units.
        assertEquals("3小时前", t.twoDateDistanceOfDay(NOW - 3 * 3600000 - 1000));
        assertEquals("2天前", t.twoDateDistanceOfDay((NOW - 2 * 86400000L) / 1000));
    }

    @Test
    public void appealTimeTakesSecondsOrMillis() {
        // The expected text is built with the same pattern in the default zone, so the test does
        // not depend on which zone that is.
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(NOW));
        assertEquals(expected, TransitionTime.formartAppealTime(NOW / 1000));
        assertEquals(expected, TransitionTime.formartAppealTime(NOW));
    }

    @Test
    public void anActivityIsDueOncePerFrequencyDays() {
        // needShowAct compares against the real clock, so the last shown times are given as
        // offsets back from now in seconds.
        long now = System.currentTimeMillis() / 1000;
        assertTrue("never shown", TransitionTime.needShowAct("", "1", 0));
        assertTrue("every time", TransitionTime.needShowAct(String.valueOf(now - 1), "0", 0));
        assertFalse("shown today", TransitionTime.needShowAct(String.valueOf(now - 1), "1", 0));
        // A gap of 86400 s counts as one day: that is enough for frequency 1, but not for
        // frequency 3 on the next line.
        assertTrue("shown yesterday", TransitionTime.needShowAct(String.valueOf(now - 86400), "1", 0));
        assertFalse("every 3 days", TransitionTime.needShowAct(String.valueOf(now - 86400), "3", 0));
        assertFalse("too soon", TransitionTime.needShowAct(String.valueOf(now - 10), "", 60));
    }
}
