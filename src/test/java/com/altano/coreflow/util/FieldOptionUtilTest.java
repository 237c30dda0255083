/*
 * Tests FieldOptionUtil, which turns a stored field value back into the chosen options. It covers
 * radio values matched by key or text, multi-select values stored as JSON arrays, Option equality
 * by key, and a data source field with no value.
 */
package com.altano.coreflow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altano.coreflow.workflow.model.FlowCustomClass.Option;
import com.galveza.flowbase.model.field.Schema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FieldOptionUtilTest {

    /**
     * Options 1 and 3 share the text 同意, so the tests can show which match wins and which are all
     * kept.
     */
    private final List<Option> options = Arrays.asList(
            new Option("1", "同意"), new Option("2", "驳回"), new Option("3", "同意"));

    /** A saved radio value selects the first option whose key or text it is; nothing when empty. */
    @Test
    public void selectsRadioOptionByKeyOrText() {
        assertEquals(Collections.singletonList(options.get(1)), FieldOptionUtil.getSelectRadioOption("2", options));
        // 同意 is the text of options 1 and 3; only the first, key 1, is returned.
        assertEquals(Collections.singletonList(options.get(0)), FieldOptionUtil.getSelectRadioOption("同意", options));
        // Both an empty value and a key that no option has (9) select nothing.
        assertTrue(FieldOptionUtil.getSelectRadioOption("", options).isEmpty());
        assertTrue(FieldOptionUtil.getSelectRadioOption("9", options).isEmpty());
    }

    /** A saved multi-select value is a JSON array; every matching option is selected, broken text selects none. */
    @Test
    public void selectsMultipleOptionsFromJson() {
        // 同意 matches options 1 and 3, and 2 matches option 2; the result is all three in the
        // options' own order, not in the JSON's order.
        assertEquals(options, FieldOptionUtil.getSelectMultipleOption("[\"同意\",\"2\"]", options));
        // Text that does not parse as a JSON array gives an empty list instead of an exception.
        assertTrue(FieldOptionUtil.getSelectMultipleOption("[broken", options).isEmpty());
    }

    /** Options rebuilt from a saved key match the field's own options (selection state survives a reload). */
    @Test
    public void rebuiltOptionsMatchByKey() {
        // Options are equal when their keys match: ("2","2") equals ("2","驳回"), and indexOf with
        // null text still finds index 1.
        assertTrue(options.contains(new Option("2", "2")));
        assertEquals(1, options.indexOf(new Option("2", null)));
    }

    /** A single-choice data source field with no stored value yet selects nothing. */
    @Test
    public void datasourceFieldWithoutValueSelectsNothing() {
        Schema schema = new Schema();
        schema.setType("datasource");
        assertTrue(FieldOptionUtil.getOptionByDatasourceFieldValue(schema, null).isEmpty());
    }
}
