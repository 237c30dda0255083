/*
 * Continues a chain whose array starts with a success flag. When the flag is true and the slave
 * has identifier fields, it loads their values remotely for the enterprise and slave id and maps
 * the response through FieldValueApplier along with the original array. In every other case it
 * re-emits the array unchanged.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class SlaveFieldLoadMapper implements Function {

    public final FlowSlaveNewActivity activity;

    public SlaveFieldLoadMapper(FlowSlaveNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        Object[] objs = (Object[]) o;
        if((boolean)objs[0]){

            String slaveId = activity.flowSlave.slaveId;
            List<String> identifierFields = FieldFilterUtil.filterIdentifierField(activity.flowSlave.list);

            // An empty identifier list skips the remote call and falls through to the unchanged
            // array.
            if (!identifierFields.isEmpty()) {

                return FlowDataRemoteApi.loadFieldValues(activity.mainAppInfo.getEntId(),
                        slaveId,
                        identifierFields,
                        activity.flowSlave.list)
                        .map(new FieldValueApplier(this, objs));
            }
        }
        return Observable.just(objs);
    }
}
