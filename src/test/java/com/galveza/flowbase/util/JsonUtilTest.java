/*
 * Checks the JSON helpers that turn stored text into lists, beans, objects and arrays. The tests
 * pin down that empty, null, malformed or wrongly shaped input gives an empty list or null instead
 * of an exception. Each test calls JsonUtil directly and shares no state with the others, and
 * Robolectric supplies the Android runtime.
 */
package com.galveza.flowbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.card.CardFieldSelectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

    /** Saved multi-value fields are JSON arrays; every element comes back as text. */
    @Test
    public void readsArraysAsStrings() {
        // Elements that are not strings come back as their JSON text, so the number 3 becomes "3"
        // and the nested object keeps its quoted form.
        assertEquals(Arrays.asList("a", "3", "{\"id\":\"u1\"}"),
                JsonUtil.jsonToList("[\"a\",3,{\"id\":\"u1\"}]"));
        // Empty text, null, non-JSON text and a JSON object all give an empty list, so callers can
        // loop over the result without a null check.
        assertTrue(JsonUtil.jsonToList("").isEmpty());
        assertTrue(JsonUtil.jsonToList(null).isEmpty());
        assertTrue(JsonUtil.jsonToList("plain text").isEmpty());
        assertTrue(JsonUtil.jsonToList("{\"a\":1}").isEmpty());
    }

    /** Card settings are read into beans; broken text gives an empty list, not an exception. */
    @Test
    public void readsBeans() {
        // The typed overload maps each array element's keys onto the bean's properties by name.
        List<CardFieldSelectBean> beans = JsonUtil.jsonToList(
                "[{\"title\":\"名称\",\"table\":\"t1\",\"field\":\"f1\",\"property\":\"firstField\"}]",
                CardFieldSelectBean.class);
        assertEquals(1, beans.size());
        assertEquals("f1", beans.get(0).getField());
        assertEquals("firstField", beans.get(0).getProperty());
        // A truncated array also gives an empty list instead of throwing, so one corrupt setting
        // does not stop the screen that reads it.
        assertTrue(JsonUtil.jsonToList("[{broken", CardFieldSelectBean.class).isEmpty());
    }

    /** Values read out of a response become objects or arrays only when they are ones. */
    @Test
    public void convertsValuesToObjectsAndArrays() {
        assertEquals("x", JsonUtil.toObject("{\"a\":\"x\"}").getString("a"));
        // A Map is accepted as well as text, and its entries are then read by key.
        assertEquals(2, JsonUtil.toObject(Collections.singletonMap("n", 2)).getIntValue("n"));
        JSONObject same = new JSONObject();
        // An argument that is already a JSONObject comes back as the very same instance, not as a
        // new object.
        assertTrue(same == JsonUtil.toObject(same));
        // Array text, null and a plain number all give null from toObject; toArray mirrors this by
        // accepting array text or a List and giving null for object text.
        assertNull(JsonUtil.toObject("[1]"));
        assertNull(JsonUtil.toObject(null));
        assertNull(JsonUtil.toObject(5));
        assertEquals(2, JsonUtil.toArray("[1,2]").size());
        assertEquals(1, JsonUtil.toArray(Collections.singletonList("a")).size());
        assertNull(JsonUtil.toArray("{}"));
    }
}
