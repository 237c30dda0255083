/*
 * On success, hands the returned slave controls to SlaveControlUtil.updateDFSlaveControl for the
 * node. It then rebuilds the node's slave views in the view's container layout, using the view's
 * activity. Failure handling is left to the base callback.
 */
package com.altano.coreflow.info.view;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.workflow.core.models.SlaveControl;
import com.altano.coreflow.workflow.core.utils.SlaveControlUtil;
import com.galveza.flowbase.model.node.Node;

import java.util.List;

public class SlaveControlCallback extends AyResponseCallback<List<SlaveControl>> {

    public final Node node;
    public final InfoRecordView view;

    public SlaveControlCallback(InfoRecordView view, Node node) {
        this.view = view;
        this.node = node;
    }

    @Override
    public void onSuccess(List<SlaveControl> response) {
        SlaveControlUtil.updateDFSlaveControl(node, response);
        InfoRecordView.addSlaveViewsFromSuper(view, view.activity, node, view.containerLayout);
    }
}
