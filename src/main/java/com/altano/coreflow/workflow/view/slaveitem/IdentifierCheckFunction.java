/*
 * Third step of the infoSlaveSubmit chain. It asks the server whether the node's identifier fields
 * repeat and turns the answer into a boolean through IdentifierFailFilter. Any case that needs no
 * check passes its input on unchanged.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class IdentifierCheckFunction implements Function<Boolean, Observable<Boolean>> {
    
    public final FlowSlaveItemView itemView;
    
    public IdentifierCheckFunction(FlowSlaveItemView slaveItemView) {
        this.itemView = slaveItemView;
    }
    
    @Override
    public Observable<Boolean> apply(@NonNull Boolean aBoolean) {
        // The server check runs only when the input is true, the first field has a table id, and
        // FieldFilterUtil finds identifier fields. Every other case falls through to
        // Observable.just.
        if (aBoolean) {
            String tableId = null;
            List<Field> fields = itemView.node.fields;
            if (fields != null && !fields.isEmpty()) {
                tableId = fields.get(0).getTable_id();
            }
            if (!TextUtils.isEmpty(tableId)) {
                String masterRecordId = itemView.node.getMasterRecordId();
                // A node with no saved master record sends "-1", for example before the first
                // submitItems has stored one.
                if (TextUtils.isEmpty(masterRecordId)) {
                    masterRecordId = "-1";
                }
                Map<String, String> fieldMap = FieldFilterUtil.filterIdentifierFieldMap
                        (itemView.node.fields);
                if (!fieldMap.isEmpty()) {
                    // The filter runs on the main thread because it may open a dialog on the
                    // activity; after it, the chain returns to an IO scheduler.
                    return FlowDataRemoteApi.validateIdentifierRepeat(((LabelProvider) itemView
                            .getContext()).getLabel(), tableId, masterRecordId, fieldMap).observeOn(AndroidSchedulers.mainThread()).map(new IdentifierFailFilter(this)).observeOn(Rx.createIOScheduler());
                }
            }
        }
        return Observable.just(aBoolean);
    }
}
