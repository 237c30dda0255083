/*
 * Builds filter rules from cached view schemas, and turns lists of FilterRule into request
 * parameters keyed "params[condition][i][...]" or into a JSON condition string. A static shared
 * rule list is replaced by initFilterList and emptied in place by clearFilterList. The
 * RequestParams overload of addFilterParams sends that shared list ahead of the caller's rules,
 * and the HashMap overload sends only the shared list. When encoding, a rule carries a plain
 * value, a min/max range, or a date-scope symbol with an empty value. Rules with none of these are
 * skipped.
 */
package com.altano.coreflow.customfilter.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.entity.SchemaModel;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.util.InfoFilterState;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomFilterRuleUtil {
  /**
   * Shared across all callers. Readers null-check it, and its entries always take the lowest
   * indices in the RequestParams addFilterParams.
   */
  private static List<FilterRule> filterRuleList = new ArrayList<>();

  /**
   * Exact, case-sensitive match against the date-scope symbols. A null symbol returns false,
   * because equals(null) is false.
   */
  public static boolean isDatetimeScope(String symbol) {
    List<String> dates = getDatetimeScopeData();
    for (String date : dates) {
      if (date.equals(symbol))
        return true;
    }
    return false;
  }

  private static List<String> getDatetimeScopeData() {
    // A fresh list is built on every call, so callers cannot alter the set.
    List<String> days = new ArrayList<>();
    days.add("today");//  今天
    days.add("yesterday");//  昨天
    days.add("week");//  本周
    days.add("lastweek");//  上周
    days.add("month");//  本月
    days.add("lastmonth");//  上个月
    days.add("quarter");//  本季度
    days.add("lastquarter");//  上季度
    days.add("hyear");
    days.add("tyear");
    days.add("lastyear");//  去年
    days.add("year");//  今年
    return days;
  }

  public static List<FilterRule> copyFilterRuleList(List<FilterRule> From) {
    List<FilterRule> temp = new ArrayList<>();
    // Each element is replaced by its own clone(), so edits to the copy's rules do not go through
    // the original references. A null list throws.
    for (FilterRule e : From) {
      temp.add(e.clone());
    }
    return temp;
  }

  public static void toListParams(List<FilterRule> filterRuleList, RequestParams params) {
    // j is the rule's position in the input, so a skipped rule leaves a gap. With rule 1 skipped,
    // conditions 0 and 2 are sent.
    for (int j = 0; j < filterRuleList.size(); j++) {
      FilterRule filterRule = filterRuleList.get(j);
      String value = filterRule.getValue();
      if (!TextUtils.isEmpty(value)) {
        // A value starting with "[" is treated as a JSON array and each element is sent under its
        // own index. For example, ["a","b"] becomes value[0]=a and value[1]=b.
        if (value.startsWith("[")) {
          try {
            if (FieldFilterUtil.isFieldEmpty(value)) {
              // An array the helper judges empty is sent as one empty value, not as zero elements.
              params.add("params[condition][" + j + "][value]", "");
            } else {
              JSONArray array = JSON.parseArray(value);
              int size = array.size();
              for (int k = 0; k < size; k++) {
                params.add("params[condition][" + j + "][value][" + k + "]", array.getString(k));
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
            // If the array cannot be parsed, the raw string goes through PrimaryKeyUtils.filterArr
            // and is sent as a single value.
            params.add("params[condition][" + j + "][value]", PrimaryKeyUtils.filterArr(value));
          }
        } else {
          params.add("params[condition][" + j + "][value]", value);
        }
      } else {
        if (filterRule.getValueX() != null && (!TextUtils.isEmpty(filterRule.getValueX().getMax()) || !TextUtils.isEmpty(filterRule.getValueX().getMin()))) {
          // Both bounds are sent whenever either one is set, so one of them may be empty.
          params.add("params[condition][" + j + "][value][min]", filterRule.getValueX().getMin());
          params.add("params[condition][" + j + "][value][max]", filterRule.getValueX().getMax());
        } else if (isDatetimeScope(filterRule.getSymbol())) {
          // A date-scope symbol encodes its range by itself, so an empty value is enough for the
          // condition to be sent.
          params.add("params[condition][" + j + "][value]", "");
        } else {
          // A rule with no value, no range and no date scope sends no keys at all, not even table
          // or field.
          continue;
        }
      }
      // The metadata keys are added only for rules that reached this point, so every sent index
      // has a value and all four of these keys.
      params.add("params[condition][" + j + "][table]", filterRule.getTable());
      params.add("params[condition][" + j + "][field]", filterRule.getField());
      params.add("params[condition][" + j + "][symbol]", filterRule.getSymbol());
      params.add("params[condition][" + j + "][type]", filterRule.getType());
    }
  }

  public static String toParamsString(List<FilterRule> data, String id) {
    // Produces {"name":id,"condition":{"type":"AND","value":[...]}}, or "" for null or empty data.
    if (data != null && data.size() > 0) {
      JSONObject result = new JSONObject();
      try {
        result.put("name", id);
        JSONObject condition = new JSONObject();
        result.put("condition", condition);
        condition.put("type", "AND");
        org.json.JSONArray value = new org.json.JSONArray();
        condition.put("value", value);
        for (FilterRule filterRule : data) {
          JSONObject tempData = new JSONObject();
          if (!TextUtils.isEmpty(filterRule.getValue())) {
            // For type "multiple" the value must be a JSON array string. Otherwise the constructor
            // throws, the loop ends, and only the conditions built so far are returned.
            tempData.put("value",
                    "multiple".equals(filterRule.getType()) ?
                            new org.json.JSONArray(filterRule.getValue()) :
                            filterRule.getValue());
          } else if (filterRule.getValueX() != null && (!TextUtils.isEmpty(filterRule.getValueX().getMax()) || !TextUtils.isEmpty(filterRule.getValueX().getMin()))) {
            JSONObject valueX = new JSONObject();
            tempData.put("value", valueX);
            valueX.put("max", filterRule.getValueX().getMax());
            valueX.put("min", filterRule.getValueX().getMin());
          } else if (isDatetimeScope(filterRule.getSymbol())) {
            tempData.put("value", "");
          } else {
            // Same skip rule as toListParams: no value, no range and no date scope means no entry.
            continue;
          }
          tempData.put("table", filterRule.getTable());
          tempData.put("field", filterRule.getField());
          tempData.put("type", filterRule.getType());
          tempData.put("symbol", filterRule.getSymbol());
          value.put(tempData);
        }
      } catch (Exception e) {
        // The exception is only printed. The partially built JSON is still returned below.
        e.printStackTrace();
      }
      return result.toString();
    }
    return "";
  }

  public static void addFilterParams(RequestParams params, List<FilterRule> ruleList) {
    // Shared rules come first, then the caller's, and i indexes the combined list. With two shared
    // rules, the caller's first rule is sent as condition 2.
    List<FilterRule> temp = new ArrayList<>();
    if (filterRuleList != null) {
      temp.addAll(filterRuleList);
    }
    if (ruleList != null) {
      temp.addAll(ruleList);
    }
    if (temp.isEmpty()) {
      return;
    }
    int length = temp.size();
    for (int i = 0; i < length; i++) {
      FilterRule rule = temp.get(i);
      boolean sendSymbol = true;
      String value;
      String valueX;
      // Unlike toListParams, the range is checked before the plain value here.
      if (!TextUtils.isEmpty(rule.getValueX().getMin()) || !TextUtils.isEmpty(rule.getValueX().getMax())) {
        value = rule.getValueX().getMin();
        valueX = rule.getValueX().getMax();
        // Both bounds give min and max keys. A single bound is sent as a plain value.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(valueX)) {
          params.add("params[condition][" + i + "][value][min]", value);
          params.add("params[condition][" + i + "][value][max]", valueX);
        } else if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(valueX)) {
          // a single bound is sent as the plain value
          params.add("params[condition][" + i + "][value]", value);
        } else {
          // Only the max bound is set here, so it is sent as the plain value.
          params.add("params[condition][" + i + "][value]", valueX);
        }
      } else if (!TextUtils.isEmpty(rule.getValue())) {
        value = rule.getValue();
        try {
          // Datasource schemas decide single versus multiple through SchemaUtil. Other schemas
          // count as multiple only when their type is "multiple". Single values are sent
          // unchanged.
          if (SchemaUtil.isDatasource(rule.getSchema()) ? !SchemaUtil.isDatasourceMultiple(rule.getSchema()) : !"multiple".equals(rule.getSchema().getType())) {
            params.add("params[condition][" + i + "][value]", value);
          } else {
            List<String> list = JSON.parseArray(value, String.class);
            if (list != null && !list.isEmpty()) {
              // A multiple value is parsed as a string list and sent whole. An empty list drops
              // the whole condition.
              params.add("params[condition][" + i + "][value]", list);
            } else {
              sendSymbol = false;
            }
          }
        } catch (Exception e) {
          // If parsing or the schema check throws, the raw string is sent as a single value.
          params.add("params[condition][" + i + "][value]", value);
        }
      } else {
        sendSymbol = false;
      }

      // When sendSymbol is false the index is left without any keys, which leaves a gap.
      if (sendSymbol) {
        params.add("params[condition][" + i + "][table]", rule.getTable());
        params.add("params[condition][" + i + "][field]", rule.getField());
        params.add("params[condition][" + i + "][symbol]", rule.getSymbol());
        params.add("params[condition][" + i + "][type]", rule.getType());
      }
    }
  }

  public static void initFilterList(String params) {
    // Replaces the shared list entirely with rules parsed from a JSON array string.
    filterRuleList = JSON.parseArray(params, FilterRule.class);
  }

  /**
   * Copies every shared rule unfiltered, including null values; adds nothing if the shared list is null.
   */
  public static void addFilterParams(HashMap<String, String> map) {
    if (filterRuleList != null && filterRuleList.size() > 0) {
      // Indices follow the shared list exactly, with no gaps.
      for (int i = 0; i < filterRuleList.size(); i++) {
        FilterRule rule = filterRuleList.get(i);
        map.put("params[condition][" + i + "][table]", rule.getTable());
        map.put("params[condition][" + i + "][field]", rule.getField());
        map.put("params[condition][" + i + "][symbol]", rule.getSymbol());
        map.put("params[condition][" + i + "][type]", rule.getType());
        map.put("params[condition][" + i + "][value]", rule.getValue());
      }
    }
  }

  /**
   * 和我相关的
   */
  public static List<Map> wfReleatedToMeOptions() {
    List<Map> options = new ArrayList<>();
    // symbols and titles are parallel arrays paired by index, so both must have the same length.
    // Each pair becomes a {symbol,title} map.
    String[] symbols = {"monitor", "cc", "send", "recent"};
    String[] titles = {AppResourceUtils.getResourceString(CoreFlowStringResourceIds.titleMonitor),
        AppResourceUtils.getResourceString(CoreFlowStringResourceIds.titleCc),
        AppResourceUtils.getResourceString(CoreFlowStringResourceIds.titleSend),
        AppResourceUtils.getResourceString(CoreFlowStringResourceIds.titleRecent),
    };
    for (int i = 0, length = symbols.length; i < length; i++) {
      Map option = new HashMap();
      option.put("symbol", symbols[i]);
      option.put("title", titles[i]);
      options.add(option);
    }
    return options;
  }

  /**
   * 和我相关的
   */
  public static List<Map> dfReleatedToMeOptions() {
    List<Map> options = new ArrayList<>();
    // Data forms offer only the one "my_data" option.
    String[] symbols = {"my_data"};
    String[] titles = {AppResourceUtils.getResourceString(CoreFlowStringResourceIds.titleMyData)};
    for (int i = 0, length = symbols.length; i < length; i++) {
      Map option = new HashMap();
      option.put("symbol", symbols[i]);
      option.put("title", titles[i]);
      options.add(option);
    }
    return options;
  }

  /**
   * 加载相关我的过滤规则
   */
  public static FilterRule getReleatedToMeRule(FilterField filterField, String modelType) {
    // Builds a system rule whose schema is a radio control, with the option maps stored as JSON
    // metadata.
    FilterRule relatedToMeRule = new FilterRule();
    relatedToMeRule.setTitle(filterField.getTitle());
    relatedToMeRule.setField(filterField.getId());
    relatedToMeRule.setTable(filterField.getTableId());
    relatedToMeRule.setType(filterField.getType());
    relatedToMeRule.setSchemType("system");
    Schema schema = new Schema();
    schema.setType("radio");
    if ("information".equals(modelType)) {
      List<Map> optionList = CustomFilterRuleUtil.dfReleatedToMeOptions();
      schema.setMetadata(JSON.toJSONString(optionList));
    } else if ("workflow".equals(modelType)) {
      List<Map> optionList = CustomFilterRuleUtil.wfReleatedToMeOptions();
      schema.setMetadata(JSON.toJSONString(optionList));
    }
    relatedToMeRule.setSchema(schema);
    return relatedToMeRule;
  }

  /**
   * 添加相关我的过滤规则
   */
  private static FilterRule addRelatedToMeRule(String modelType) {
    // Iterates over a copy of the shared filter fields. The first field with id "relatedTome"
    // produces the rule, and null means none was found.
    List<FilterField> localFilterFields = new ArrayList<>(InfoFilterState.getInstance().filterFields);
    for (FilterField filterField : localFilterFields) {
      if ("relatedTome".equals(filterField.getId())) {
        return getReleatedToMeRule(filterField, modelType);
      }
    }
    return null;
  }

  /**
   * 加载过滤规则
   */
  public static ArrayList<FilterRule> getFilterRule(String modelType, String templateId) {
    // The cache key joins the model type and template id with an underscore, for example
    // "workflow_42". The cached model is used without a null check.
    SchemaModel model = ViewSchemaCache.get().get(modelType + "_" + templateId);
    List<Schema> schemas = model.getAllSchemas();
    // This local list shadows the static field, so loading rules leaves the shared list untouched.
    ArrayList<FilterRule> filterRuleList = new ArrayList<>();
    List<String> tables = model.getMasterTableList();
    for (Schema s : schemas) {
      // Keeps only schemas that are not system fields, have a form index other than -1, and belong
      // to a master table. Location and attachment types are excluded unless the schema is a
      // datasource.
      if (!"system".equals(s.getType()) && s.getFormIndex() != -1 &&
          (SchemaUtil.isDatasource(s) || (!"loc".equals(s.getType().trim()) && !"attach".equals(s.getType().trim()))) &&
          tables.contains(s.getBelongs())) {
        FilterRule filterRule = new FilterRule();
        filterRule.setTitle(s.getTitle());
        filterRule.setField(s.getId());
        filterRule.setTable(s.getBelongs());
        filterRule.setType(s.getType());
        filterRule.setSchema(s);
        filterRuleList.add(filterRule);
      }
    }
    // The related-to-me rule, when present, is always appended after the schema rules.
    FilterRule relatedToMeRule = addRelatedToMeRule(modelType);//添加相关我的过滤规则
    if (relatedToMeRule != null) {
      filterRuleList.add(relatedToMeRule);
    }
    return filterRuleList;
  }

  /**
   * 清除过滤规则数据
   */
  public static void clearFilterRuleStatus(List<FilterRule> ruleList) {
    if (ruleList != null) {
      for (FilterRule e : ruleList) {
        // Clears the symbol, the value and both range bounds, but keeps field, table, type and
        // schema so the rule can be filled again.
        e.setSymbol(null);
        e.setValue(null);
        e.getValueX().setMin(null);
        e.getValueX().setMax(null);
      }
    }
  }

  /**
   * 清除筛选条件列表
   */
  public static void clearFilterList() {
    if (filterRuleList != null) {
      // Clears in place, so every holder of this same list instance sees it empty.
      filterRuleList.clear();
    }
  }
}
