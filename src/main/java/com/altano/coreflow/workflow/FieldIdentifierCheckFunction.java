/*
 * Checks the node's fields against the list of data-source field names produced upstream for a
 * child detail flow. If any field fails the identifier check, a fail dialog is shown with an
 * IdentifierCheckedSaveCallback that wraps this function, and {false} is emitted. Otherwise the
 * result array given at construction is passed on unchanged.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class FieldIdentifierCheckFunction implements Function {

    public final FlowNode node;
    public final ChildDetailIdentifierCheckMapper owner;
    /**
     * Returned as is when no field fails, so the caller's earlier result continues down the chain.
     */
    public final Object[] fallback;

    public FieldIdentifierCheckFunction(ChildDetailIdentifierCheckMapper _this, FlowNode node, Object[] result) {
        this.owner = _this;
        this.node = node;
        this.fallback = result;
    }

    @Override
    public Object apply(Object datasource) {
        List<String> datasourceField = (List<String>) datasource;
        List<Field> failFields = FieldFilterUtil.failIdentifierField(node.fields, datasourceField);
        if (!failFields.isEmpty()) {
            IdentifierCheckUtil.showFailField(owner.activity, failFields, datasourceField, 0, new IdentifierCheckedSaveCallback(this));
            return new Object[]{false};
        } else {
            return fallback;
        }
    }
}
