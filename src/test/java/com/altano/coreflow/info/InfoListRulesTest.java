/*
 * Checks the rules the record list builds for its page request: the sort options and chosen sort
 * taken from a view definition, and the condition parameters made from filter rules. The VIEW
 * template gets an extra JSON fragment, either empty or a sort setting. It then goes through
 * UIEngineUtil.getDFSort and InfoSortUtil.convertDFSort, which return an array holding the option
 * list and the chosen index. Filter rules are written into a RequestParams, whose parallel name
 * and value lists are zipped into an ordered JSONObject for lookup. The filter list kept by
 * CustomFilterRuleUtil is cleared after every test.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.android.ayplatform.host.HostRunner;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.model.sort.InfoSortBean;
import com.galveza.flowbase.util.InfoSortUtil;
import com.galveza.flowbase.util.UIEngineUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the record list sends its page request with: the label's sort (the view's configured rule, else the
 * records' last change, newest first) and the filter drawer's conditions.
 */
@RunWith(HostRunner.class)
public class InfoListRulesTest {

    /**
     * A view with one master table, t_customer, and four fields; f_hidden has formIndex -1 and
     * last_modified is of type system. The %s before the last brace splices extra top-level keys
     * into the object, so a fragment must begin with a comma.
     */
    private static final String VIEW = "{\"table\":[{\"master\":\"t_customer\"}],\"tables\":{\"t_customer\":{\"title\":\"客户信息\"}},"
            + "\"schema\":{\"t_customer\":{\"f_name\":{\"id\":\"f_name\",\"title\":\"客户名称\",\"type\":\"string\"},"
            + "\"f_amount\":{\"id\":\"f_amount\",\"title\":\"年采购额\",\"type\":\"number\"},"
            + "\"f_hidden\":{\"id\":\"f_hidden\",\"title\":\"隐藏\",\"type\":\"string\",\"formIndex\":\"-1\"},"
            + "\"last_modified\":{\"id\":\"last_modified\",\"title\":\"最新修改时间\",\"type\":\"system\"}}}%s}";

    /**
     * Runs after each test, even a failing one, so conditions added in one test never reach the
     * next.
     */
    @After
    public void clearShared() {
        CustomFilterRuleUtil.clearFilterList();
    }

    @Test
    public void sortDefaultsToLastChangeNewestFirstAndOffersTheShownFields() {
        // With an empty fragment there is no expend_config, so the chosen option falls back to
        // last_modified with DESC.
        Object[] sorts = InfoSortUtil.convertDFSort(UIEngineUtil.getDFSort(JSON.parseObject(String.format(VIEW, ""))));
        // sorts[0] is the option list and sorts[1] the boxed index of the chosen option; both
        // casts are unchecked.
        List<InfoSortBean> options = (List<InfoSortBean>) sorts[0];
        InfoSort chosen = options.get((int) sorts[1]).getInfoSort();
        assertEquals("last_modified", chosen.getRule().getField());
        assertEquals("DESC", chosen.getType());
        // the table's title row, then the shown fields by id, then the last change; hidden and system fields are no choice
        assertTrue(options.get(0).isTitle());
        List<String> fields = new ArrayList<>();
        // subList(1, ...) skips the title row at index 0.
        for (InfoSortBean b : options.subList(1, options.size())) {
            fields.add(b.getInfoSort().getRule().getField());
        }
        // The expected order f_amount, f_name is not the order the schema is written in.
        assertEquals(Arrays.asList("f_amount", "f_name", "last_modified"), fields);

        // Starts with a comma to continue the object after schema, and names f_amount ascending as
        // the configured rule.
        String configured = ",\"expend_config\":{\"rule_type\":\"ASC\",\"rule_field\":{\"table\":\"t_customer\",\"field\":\"f_amount\",\"title\":\"年采购额\"}}";
        sorts = InfoSortUtil.convertDFSort(UIEngineUtil.getDFSort(JSON.parseObject(String.format(VIEW, configured))));
        chosen = ((List<InfoSortBean>) sorts[0]).get((int) sorts[1]).getInfoSort();
        // Only the field is asserted; the ASC of rule_type is not checked here.
        assertEquals("f_amount", chosen.getRule().getField());
    }

    /**
     * Builds a string condition on t_customer; the constructor takes table, field, type, value and
     * symbol. A minimal Schema with the same id is attached.
     */
    private static FilterRule rule(String field, String symbol, String value) {
        FilterRule r = new FilterRule("t_customer", field, "string", value, symbol);
        r.setSchema(JSON.parseObject("{\"id\":\"" + field + "\",\"type\":\"string\"}", com.galveza.flowbase.model.field.Schema.class));
        return r;
    }

    @Test
    public void filterConditionsKeepTheirRangesAndDropEmptyChoices() {
        FilterRule name = rule("f_name", "like", "贸易");
        // Empty symbol and value, with only the range minimum set through getValueX: a range with
        // a lower bound only.
        FilterRule amount = rule("f_amount", "", "");
        amount.getValueX().setMin("100000");
        // like with an empty value is a condition with nothing chosen.
        FilterRule none = rule("f_city", "like", "");
        RequestParams params = new RequestParams();
        // The list order sets the condition indexes: name is 0, amount 1, and none would be 2.
        CustomFilterRuleUtil.addFilterParams(params, Arrays.asList(name, amount, none));
        List<String> names = params.getNames();
        List<String> values = params.getValues();
        // true makes the JSONObject keep insertion order; a repeated name would keep only its last
        // value.
        JSONObject sent = new JSONObject(true);
        for (int i = 0; i < names.size(); i++) {
            sent.put(names.get(i), values.get(i));
        }
        assertEquals("贸易", sent.getString("params[condition][0][value]"));
        assertEquals("like", sent.getString("params[condition][0][symbol]"));
        // a range with only its lower bound goes as the plain value
        assertEquals("100000", sent.getString("params[condition][1][value]"));
        // No [max] key is sent, since only the minimum was set.
        assertFalse(sent.containsKey("params[condition][1][value][max]"));
        // The range condition still carries its field under index 1.
        assertEquals("f_amount", sent.getString("params[condition][1][field]"));
        // a condition with nothing chosen is not sent at all
        assertFalse(sent.containsKey("params[condition][2][field]"));
    }
}
