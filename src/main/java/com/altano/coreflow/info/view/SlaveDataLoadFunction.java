/*
 * Rx step that saves the master record before its slave data is used. A record without an instance
 * id gets an add request and any other record gets an update request; both send the node's fields.
 */
package com.altano.coreflow.info.view;

import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDataUtil;
import com.galveza.flowbase.model.node.Node;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveDataLoadFunction implements Function<Boolean, Observable<String>> {
    public final InfoSlaveView slaveView;

    public SlaveDataLoadFunction(InfoSlaveView slaveView) {
        this.slaveView = slaveView;
    }

    @Override
    public Observable<String> apply(Boolean aBoolean) {
        String entId = ((LabelProvider) slaveView.getContext()).getLabel();
        //新增记录时还没有instanceId
        Observable<String> observable;
        if (FormDataUtil.isEmptyInstanceId(slaveView.node.instance_id)) {
            Node node = slaveView.node;
            // The add path's response is mapped by SlaveDetailSaver. The update path's response is
            // replaced with "true" by TrueResultFunction.
            observable = FlowDataRemoteApi.addInfoData(entId, node.node_id, node.workflow_id, "", "", node.fields, "")
                    .map(new SlaveDetailSaver(this));
        } else {
            Node node = slaveView.node;
            observable = FlowDataRemoteApi.updateInfoData(entId, node.node_id, node.instance_id, node.workflow_id, "", "", node.fields, "")
                    .map(new TrueResultFunction(this));
        }

        return observable;
    }
}
