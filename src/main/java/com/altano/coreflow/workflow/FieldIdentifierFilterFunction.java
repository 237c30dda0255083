/*
 * Runs the uniqueness check for the master record's node fields against the data-source field
 * names emitted upstream. Failing fields open the fail dialog through IdentifierCheckUtil, with a
 * DetailIdentifierCheckCallback that holds this function, and {false} is emitted. With no
 * failures, the constructor's result array is emitted unchanged.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 表单字段唯一校验
 */

public class FieldIdentifierFilterFunction implements Function {


    public final FlowNode node;
    public final MasterRecordCheckFunc owner;
    private final Object[] fallback;

    public FieldIdentifierFilterFunction(MasterRecordCheckFunc _this, FlowNode node, Object[] result) {
        this.owner = _this;
        this.node = node;
        this.fallback = result;
    }

    @Override
    public Object apply(Object dataSource) {
        List<String> datasourceField = (List<String>) dataSource;
        List<Field> failFields = FieldFilterUtil.failIdentifierField(node.fields, datasourceField);

        if (!failFields.isEmpty()) {
            IdentifierCheckUtil.showFailField(owner.activity, failFields, datasourceField, 0, new DetailIdentifierCheckCallback(this));
            // The chain ends here with {false} as soon as the dialog is shown, without waiting for
            // the user's response.
            return new Object[]{false};
        } else {
            return fallback;
        }
    }
}
