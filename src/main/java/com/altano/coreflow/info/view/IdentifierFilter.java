/*
 * Rx mapping step that checks submitted fields against the slave view's node fields before a
 * submit. When FieldFilterUtil reports failing identifier fields, it shows the failure dialog and
 * emits false. Otherwise it emits true.
 */
package com.altano.coreflow.info.view;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierFilter implements Function {
    public final IdentifierCheck owner;

    @Override
    public Object apply(Object o) {
        List fields = (List) o;
        List<Field> list = FieldFilterUtil.failIdentifierField(this.owner.slaveView.node.fields, fields);
        if (!list.isEmpty()) {
            // The dialog's success callback, SubmitAfterCheck, restarts the submit chain later, so
            // returning false here only halts this pass.
            IdentifierCheckUtil.showFailField(this.owner.slaveView.activity, list, fields, 0, new SubmitAfterCheck(this));
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public IdentifierFilter(final IdentifierCheck owner) {
        super();
        this.owner = owner;
    }
}
