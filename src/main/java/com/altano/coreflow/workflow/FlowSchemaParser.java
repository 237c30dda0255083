/*
 * Parses a form configuration JSON object for the edit screen and spreads the result over several
 * caches. The colour rules from expend_config go into FormColorCache under the screen's colour
 * key. The slave_rule_field array becomes the activity's sortFields. The parsed schema map is
 * stored both in the activity's formCacheBean and in the global FlowCache. The returned empty
 * string carries no data; the work is in these side effects.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class FlowSchemaParser implements Function {

   public final FlowSuperEditActivity activity;

   public FlowSchemaParser(FlowSuperEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object o) {
      JSONObject jsonObject = (JSONObject) o;
      // expend_config is required here, because it is read again for both the colour rules and
      // slave_rule_field.
      JSONObject express = jsonObject.getJSONObject("expend_config");
      String tableKey = activity.getFormColorKey();
      List<ColorValue> colorValues = InfoDataUtils.parseFormColor(express);
      //缓存表单变色配置
      FormColorCache.get().add(tableKey, colorValues);
      //子表配置
      JSONArray sortArray = express.getJSONArray("slave_rule_field");
      activity.sortFields = FormDataUtil.parseSortFieldForWF(sortArray);
      JSONObject schemaJson = jsonObject.getJSONObject("schema");
      Map<String, Schema> schemaMap = FlowConfigUtil.parseSchemaForCache(schemaJson);
      activity.formCacheBean.putSchema(schemaMap);
      FlowCache.getInstance().putAllSchema(schemaMap);
      return "";
   }

}
