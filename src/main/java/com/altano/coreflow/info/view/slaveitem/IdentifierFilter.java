/*
 * Mapping step that checks identifier values against the fields of the node owned by the view two
 * owner levels up. FieldFilterUtil returns the fields that fail for the given values. If any fail,
 * they are shown through IdentifierCheckUtil with a CheckSuccessCallback that can continue the
 * flow later, and the step yields false; otherwise it yields true.
 */
package com.altano.coreflow.info.view.slaveitem;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierFilter implements Function<List<String>, Boolean> {
  public final InfoSlaveItemView$IdentifierFilter owner;

  public IdentifierFilter(InfoSlaveItemView$IdentifierFilter owner) {
    this.owner = owner;
  }

  @Override
  public Boolean apply(List<String> value) {
    List<Field> failFields = FieldFilterUtil.failIdentifierField(owner.owner.node.fields, value);
    if (!failFields.isEmpty()) {
      // The prompt keeps a reference to this filter so CheckSuccessCallback can reach the same
      // owner chain.
      IdentifierCheckUtil.showFailField(
          owner.owner.activity, failFields, value, 0, new CheckSuccessCallback(this));
      return false;
    } else {
      return true;
    }
  }
}
