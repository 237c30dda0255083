/*
 * Checks the given identifier ids against the fields of the host's activity node. When
 * failIdentifierField returns any fields, it emits {false, ids, failedFields}; otherwise it emits
 * {true}. Downstream steps must therefore test element 0 before reading further elements.
 */
package com.altano.coreflow.workflow;

import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierFieldValidator implements Function {

   public final FlowIdentifierFieldFunction host;

   public IdentifierFieldValidator(FlowIdentifierFieldFunction host) {
      this.host = host;
   }

   @Override
   public Object apply(Object o) {
      List<String> ids = (List<String>) o;
      List<Field> fields = FieldFilterUtil.failIdentifierField(host.owner.activity.node.fields, ids);
      if (!fields.isEmpty()) {
         return new Object[]{false, ids, fields};
      } else {
         return new Object[]{true};
      }
   }

}
