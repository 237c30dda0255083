/*
 * Maps the server's identifier-check list to the chain's boolean. It returns false when any node
 * field fails, after opening IdentifierCheckUtil.showFailField with an IdentifierCheckCallback,
 * and returns true otherwise.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import androidx.annotation.NonNull;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierFailFilter implements Function<List<String>, Boolean> {
    
    public final IdentifierCheckFunction checkFunction;
    
    public IdentifierFailFilter(IdentifierCheckFunction checkFunction) {
        this.checkFunction = checkFunction;
    }
    
    @Override
    public Boolean apply(@NonNull List<String> s) {
        // 查找未完善的字段
        List<Field> failFields = FieldFilterUtil.failIdentifierField(checkFunction.itemView.node.fields, s);
        // Returning false stops SubmitCheckFunction from submitting; the callback does the submit
        // later instead.
        if (!failFields.isEmpty()) {
            IdentifierCheckUtil.showFailField(checkFunction.itemView.activity, failFields, s, 0, new IdentifierCheckCallback(this));
            return false;
        }
        return true;
    }
}
