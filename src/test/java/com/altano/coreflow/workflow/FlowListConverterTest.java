/*
 * Calls FlowListConverter directly and checks the FlowCategoryChildBean fields it derives for each
 * card. The converter takes an Object[] holding the FlowData list, the show-title flag and a
 * Context. flow() builds a minimal current-type record keyed on one column, and convert() wraps
 * the varargs and casts the untyped result. The tests cover the colour maps, the finished-instance
 * case of the current-steps column, and the sent-back tag carried in attr5.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;

import com.altano.coreflow.convert.impl.FlowListConverter;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.list.FlowCategoryChildBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The workflow list's card rules: configured colours, the current-steps column, the sent-back tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowListConverterTest {

    private static FlowData flow(String keyColumn, String keyValue) {
        FlowData flow = new FlowData();
        flow.setKey_column(keyColumn);
        flow.setKey_column_value(keyValue);
        flow.setType("current");
        // the list's answer always carries the card's buttons
        flow.setAppcard_button(new ArrayList<>());
        return flow;
    }

    @SuppressWarnings("unchecked")
    private static List<FlowCategoryChildBean> convert(boolean showTitle, FlowData... flows) {
        // The varargs are copied into a mutable ArrayList, and the array is filled in the order
        // the converter is handed its inputs: records, show-title flag, then the context.
        List<FlowData> list = new ArrayList<>(List.of(flows));
        return (List<FlowCategoryChildBean>) new FlowListConverter().convert(new Object[]{list, showTitle, RuntimeEnvironment.getApplication()});
    }

    /** A column's configured colours apply only to a non-empty value; the first column shows its title when asked. */
    @Test
    public void configuredColoursOnlyForValues() {
        // Background colours are configured for both title and f_days, but a font colour only for
        // title; this difference is what the first-field colour assertion checks.
        Map<String, String> bg = new HashMap<>();
        bg.put("title", "#FF0000");
        bg.put("f_days", "#00FF00");
        Map<String, String> font = new HashMap<>();
        font.put("title", "#0000FF");
        FlowData withValue = flow("title", "请假");
        withValue.setFile_colormap(bg);
        withValue.setFont_colormap(font);
        withValue.setList_field("f_days");
        withValue.setList_field_title("请假天数");
        withValue.setList_field_value("2");
        FlowData empty = flow("title", "");
        empty.setFile_colormap(bg);
        empty.setFont_colormap(font);

        List<FlowCategoryChildBean> items = convert(true, withValue, empty);
        // Colour strings come back in #AARRGGBB form: #FF0000 gains an FF alpha prefix. The font
        // colour #0000FF comes back as the int Color.BLUE instead.
        assertEquals("#FFFF0000", items.get(0).getMainFieldBgColor());
        assertEquals(Color.BLUE, items.get(0).getMainFieldColor());
        // The list field's title and value are joined with a full-width colon, so 请假天数 and 2 give
        // 请假天数：2.
        assertEquals("请假天数：2", items.get(0).getFirstField().toString());
        assertEquals("#FF00FF00", items.get(0).getFirstFieldBgColor());
        // no font colour configured for f_days: the secondary text colour
        assertEquals(RuntimeEnvironment.getApplication().getColor(com.altano.coreflow.ColorIds.secondaryFieldText), items.get(0).getFirstFieldColor());
        // The second record has the same maps but an empty key value, so its background is fully
        // transparent, #00000000.
        assertEquals("#00000000", items.get(1).getMainFieldBgColor());
    }

    /** The current-steps column of a finished instance reads 已结束 on the history colour, whatever its value. */
    @Test
    public void finishedInstanceShowsEnded() {
        FlowData finished = flow("workflow_current_steps", "");
        // Type history together with status finish is what marks the instance finished; its column
        // value is empty, yet 已结束 is expected.
        finished.setType("history");
        finished.setStatus("finish");
        FlowData running = flow("workflow_current_steps", "");
        running.setType("current");

        List<FlowCategoryChildBean> items = convert(false, finished, running);
        assertEquals("已结束", items.get(0).getMainField().toString());
        // The expected background is the historyBg resource colour converted by ColorParseUtil, so
        // the check follows the resource rather than a literal.
        assertEquals(com.altano.appresource.util.ColorParseUtil.toColorStr(RuntimeEnvironment.getApplication()
                .getColor(com.altano.coreflow.ColorIds.historyBg)), items.get(0).getMainFieldBgColor());
        // a running one with no steps text keeps an empty, uncoloured column
        assertEquals("", items.get(1).getMainField().toString());
        assertEquals("#00000000", items.get(1).getMainFieldBgColor());
    }

    /** Sent back by the super administrator or by a handler: each its own tag; a broken backInfo gives none. */
    @Test
    public void sentBackTags() {
        FlowData bySuper = flow("title", "a");
        // Both isBack true and back_type 超管打回 give 超管 + operator + 打回. With isBack but no
        // back_type, the tag is just operator + 打回.
        bySuper.setBackInfo("{\"isBack\":true,\"operator\":\"张三\",\"back_type\":\"超管打回\"}");
        FlowData byHandler = flow("title", "b");
        byHandler.setBackInfo("{\"isBack\":true,\"operator\":\"李四\"}");
        FlowData broken = flow("title", "c");
        // Without isBack no tag is made: attr5 stays null while the main field still shows the key
        // value "c".
        broken.setBackInfo("{\"operator\":\"王五\"}");

        List<FlowCategoryChildBean> items = convert(false, bySuper, byHandler, broken);
        assertEquals("超管张三打回", items.get(0).getAttr5());
        assertEquals("李四打回", items.get(1).getAttr5());
        assertNull(items.get(2).getAttr5());
        assertEquals("c", items.get(2).getMainField().toString());
    }
}
