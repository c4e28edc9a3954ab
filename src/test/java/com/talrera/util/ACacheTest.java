/*
 * Uses one key in the application's ACache: an absent key gives null, and a stored string is read
 * back through a second ACache.get call.
 */
package com.talrera.util;

import com.talrera.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The app's string cache (the signed-in account lives there): kept until removed, null removes. */
@RunWith(StandInRunner.class)
public class ACacheTest {

    @Test
    public void aValueIsKeptUntilRemovedOrOverwrittenWithNull() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertNull(cache.getAsString("jr_account"));
        cache.put("jr_account", "{\"nick\":\"抓娃娃\"}");
        assertEquals("{\"nick\":\"抓娃娃\"}", ACache.get(RuntimeEnvironment.getApplication()).getAsString("jr_account"));
        cache.put("jr_account", null);
        assertNull(cache.getAsString("jr_account"));
        // A value is stored again first, so the remove below is checked on its own rather than
        // after the null put.
        cache.put("jr_account", "x");
        cache.remove("jr_account");
        assertNull(cache.getAsString("jr_account"));
    }
}
