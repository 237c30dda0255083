/*
 * Exercises Cache, initialised before each test, as a typed key-value store. Values come back with
 * the type they were put in, a default is returned for absent keys, null keys or values are
 * refused with false, and delete removes an entry. The last test shows that getAppConfig and
 * getArea return separate MMKV stores, and that getArea's store is the one MMKV.mmkvWithID opens
 * for the same id.
 */
package com.altano.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTest {

    @Before
    public void init() {
        Cache.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedValuesComeBackWithTheirTypes() {
        assertTrue(Cache.put("CacheKey_USER_ENT_ID", "ent-1"));
        assertTrue(Cache.put("count", 42));
        assertTrue(Cache.put("flag", true));
        assertTrue(Cache.put("ids", Arrays.asList("a", "b")));

        assertEquals("ent-1", Cache.get("CacheKey_USER_ENT_ID"));
        assertEquals(Integer.valueOf(42), Cache.get("count"));
        assertEquals(Boolean.TRUE, Cache.get("flag"));
        // The explicit type argument fixes the generic return type so the list can be compared.
        assertEquals(Arrays.asList("a", "b"), Cache.<List<String>>get("ids"));
        assertEquals("none", Cache.get("missing", "none"));
    }

    @Test
    public void nullKeyOrValueIsRefusedAndDeleteRemoves() {
        assertFalse(Cache.put(null, "x"));
        assertFalse(Cache.put("k", null));
        // Deleting returns true for a key that existed.
        Cache.put("k", "v");
        assertTrue(Cache.delete("k"));
        assertFalse(Cache.contains("k"));
        assertNull(Cache.get("k"));
    }

    @Test
    public void namedAreasKeepTheirOwnValues() {
        Cache.getAppConfig().encode("app_theme", 2);
        Cache.getArea("ConversationRemind").encode("app_theme", 5);

        assertEquals(2, Cache.getAppConfig().decodeInt("app_theme", 0));
        assertEquals(5, MMKV.mmkvWithID("ConversationRemind").decodeInt("app_theme", 0));
        // Clearing one area leaves the app config's value of 2 in place. Afterwards the area has
        // no entry for the key and falls back to the default of 3.
        Cache.getArea("ConversationRemind").clear().apply();
        assertEquals(3, Cache.getArea("ConversationRemind").decodeInt("app_theme", 3));
        assertEquals(2, Cache.getAppConfig().decodeInt("app_theme", 0));
    }
}
