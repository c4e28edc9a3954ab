/*
 * Round-trips values through SPUtils put, get, remove and contains on the application's
 * preferences. get chooses the stored type from its default argument, so each read passes a
 * default of the same type it was written with, such as 0L for a long and 0f for a float.
 */
package com.talrera.util;

import android.content.Context;

import com.talrera.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Settings are read back as the type of the default, and the default stands in for a missing key. */
@RunWith(StandInRunner.class)
public class SPUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeIsReadBackAsStored() {
        SPUtils.put(context, "b", false);
        SPUtils.put(context, "i", 7);
        SPUtils.put(context, "l", 1700000000000L);
        SPUtils.put(context, "f", 1.5f);
        SPUtils.put(context, "s", "1700000000");
        // get returns Object, so these calls use assertEquals(Object, Object), which also compares
        // the boxed types. A long read back as an Integer would fail, for example.
        assertEquals(false, SPUtils.get(context, "b", true));
        assertEquals(7, SPUtils.get(context, "i", 0));
        assertEquals(1700000000000L, SPUtils.get(context, "l", 0L));
        assertEquals(1.5f, SPUtils.get(context, "f", 0f));
        assertEquals("1700000000", SPUtils.get(context, "s", ""));
    }

    @Test
    public void aMissingOrRemovedKeyGivesTheDefault() {
        // This key was never written, so the default true comes back.
        assertEquals(true, SPUtils.get(context, "coupon", true));
        SPUtils.put(context, "unionId", "u1");
        SPUtils.remove(context, "unionId");
        assertFalse(SPUtils.contains(context, "unionId"));
        // After remove, get falls back to the default just as it does for a key that was never
        // set.
        assertEquals("", SPUtils.get(context, "unionId", ""));
    }
}
