/*
 * Takes an app name and requests values for the identifier fields of the first flow node, filling
 * them in through FieldValueFillMapper before the name moves on.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class ChildFieldLoader implements Function {

   public final FlowChildDetailActivity activity;

   public ChildFieldLoader(FlowChildDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object o) {
      String appName = (String) o;
      // Assumes flowNodes has at least one entry, and only the first node's fields are used; the
      // table id comes from its first field.
      List<Field> fields = activity.flowNodes.get(0).fields;
      if (fields != null && !fields.isEmpty()) {
         String tableId = fields.get(0).getTable_id();
         List<String> identifyList = FieldFilterUtil.filterIdentifierField(fields);
         // With null or empty fields, or no identifier fields, no request is made and the app name
         // passes straight through.
         if (!identifyList.isEmpty()) {
            return FlowDataRemoteApi.loadFieldValues(activity.entId, tableId, identifyList, fields)
                    .map(new FieldValueFillMapper(this, fields, appName));
         }
      }
      return Observable.just(appName);
   }

}
