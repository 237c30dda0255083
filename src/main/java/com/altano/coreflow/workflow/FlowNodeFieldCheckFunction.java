/*
 * Before a node is submitted, switches to a remote field check when the result asks for one and
 * the node's first field carries a table id. Otherwise it passes the result through unchanged. It
 * always returns an Observable, so it fits a flatMap.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FlowNodeFieldCheckFunction implements Function {
    public final FlowDetailActivity detailActivity;

    public FlowNodeFieldCheckFunction(FlowDetailActivity _that){
        detailActivity=_that;
    }
    /**
     * @param o Object[Boolean, FlowNode, ...]
     */
    @Override
    public Object apply(Object o) {
        Object[] result=(Object[])o;
        Boolean fieldSubmit=(Boolean)result[0];
        if(fieldSubmit){
            Node node=(FlowNode)result[1];
            List<Field> fields=node.fields;
            String table_id=null;
            // Only the first field's table id decides whether the check runs.
            if(fields!=null && !fields.isEmpty()){
                table_id=fields.get(0).getTable_id();
            }
            if(!TextUtils.isEmpty(table_id)){
                // ObjectArrayMapper merges the check result with the original array.
                return FlowDataRemoteApi.checkFieldsAsync(detailActivity.entId,node.getMasterRecordId(),fields)
                        .map(new ObjectArrayMapper(this,result));
            }
        }
        // Reached when no field check is requested, the node has no fields, or the first table id
        // is empty.
        return Observable.just(result);
    }
}
