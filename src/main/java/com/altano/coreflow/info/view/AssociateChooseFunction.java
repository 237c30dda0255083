/*
 * Rx mapping step that opens the associate-choose screen for a slave table and passes its input
 * through unchanged. It collects the field names from the slave's associate show-field list and
 * puts them in an Intent with the host label, the node's workflow and instance ids, and the child
 * app id, type and title. It starts the screen for a result through RxResult, and
 * SlaveRefreshResultCallback handles the reply.
 */
package com.altano.coreflow.info.view;

import android.content.Intent;

import com.altano.coreflow.info.InfoAssociateChooseActivity;
import com.altano.coreflow.inter.LabelProvider;
import com.wkjack.rxresultx.RxResult;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public class AssociateChooseFunction implements Function<String, String> {
    public final InfoSlaveView slaveView;

    public AssociateChooseFunction(InfoSlaveView slaveView) {
        this.slaveView = slaveView;
    }

    @Override
    public String apply(String value) {
        ArrayList<String> fields = new ArrayList<>();
        for (com.galveza.flowbase.model.slave.SlaveShowField showField : slaveView.slave.associateShowFieldList) {
            fields.add(showField.getField());
        }
        Intent intent = new Intent(slaveView.getContext(), InfoAssociateChooseActivity.class);
        // The host context must implement LabelProvider, or this cast throws ClassCastException.
        intent.putExtra("entId", ((LabelProvider) slaveView.getContext()).getLabel());
        intent.putExtra("appType", "information");
        intent.putExtra("appId", slaveView.node.workflow_id);
        intent.putExtra("recordId", slaveView.node.instance_id);
        intent.putExtra("instanceId", "");
        intent.putExtra("rAppId", slaveView.slave.childAppId);
        intent.putExtra("rAppType", slaveView.slave.childType);
        intent.putExtra("title", slaveView.slave.slaveName);
        intent.putExtra("showFields", fields);
        RxResult.in(slaveView.activity).start(intent, new SlaveRefreshResultCallback(this));
        // The value returns at once. Chosen records arrive later through the callback, not through
        // this return value.
        return value;
    }
}
