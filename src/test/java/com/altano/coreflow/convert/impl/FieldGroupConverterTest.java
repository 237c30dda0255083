/*
 * Feeds FieldGroupConverter.groupByField an Object array holding the records, an empty map and a
 * CardGroupField that names the city field. It reads back a flat row list in which each group
 * header is followed by its records.
 */
package com.altano.coreflow.convert.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardGroupField;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.InfoCategoryChildBean;
import com.galveza.flowbase.model.list.InfoCategoryGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FieldGroupConverterTest {

    /**
     * Wraps a city value in the fastjson data that an InfoCategoryChildBean carries, together with
     * its checked flag.
     */
    private static InfoCategoryChildBean record(String city, boolean checked) {
        InfoData data = new InfoData();
        JSONObject values = new JSONObject();
        values.put("city", city);
        data.setData(values);
        InfoCategoryChildBean bean = new InfoCategoryChildBean();
        bean.setRawData(data);
        bean.setChecked(checked);
        return bean;
    }

    /**
     * A list grouped by a field: one header per value in dictionary order, records without a value
     * under "其他" at the end, a header checked only when all its records are.
     */
    @Test
    public void groupsRecordsByFieldWithOthersLast() {
        // Four records: 上海 twice with one of them unchecked, one with an empty city, and 北京 once.
        List<InfoCategoryChildBean> records = Arrays.asList(
                record("上海", true), record("", true), record("北京", true), record("上海", false));
        CardGroupField groupField = new CardGroupField();
        groupField.setField("city");

        Object[] out = (Object[]) new FieldGroupConverter()
                .groupByField(new Object[]{records, new HashMap<>(), groupField});
        List<BaseBean> rows = (List<BaseBean>) out[0];

        List<String> headers = new ArrayList<>();
        for (BaseBean row : rows) {
            if (row instanceof InfoCategoryGroupBean) {
                headers.add(((InfoCategoryGroupBean) row).getTitle());
            }
        }
        assertEquals(Arrays.asList("上海", "北京", "其他"), headers);
        // 3 headers plus 4 records make 7 rows, in this order: 上海 header, two records, 北京 header,
        // one record, 其他 header, one record.
        assertEquals(7, rows.size());
        // Row 0 is the 上海 header; one of its two records is unchecked, so the header is unchecked.
        assertFalse(rows.get(0).isChecked());
        // Row 3 is the 北京 header; its only record is checked.
        assertTrue(rows.get(3).isChecked());
        assertEquals(2, ((InfoCategoryGroupBean) rows.get(0)).getChilds().size());
    }
}
