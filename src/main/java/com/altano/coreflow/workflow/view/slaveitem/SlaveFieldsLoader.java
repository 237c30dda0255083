/*
 * RxJava step in a slave item's chain. When the incoming flag is true and the item's first field
 * has a non-empty table id, it sends the item's fields and the node's master record id to a remote
 * check and emits true whatever that check returns. In every other case it re-emits the incoming
 * flag unchanged.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import android.text.TextUtils;

import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveFieldsLoader implements Function<Boolean, Observable<Boolean>> {
    public final FlowSlaveItemView itemView;

    public SlaveFieldsLoader(FlowSlaveItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public Observable<Boolean> apply(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            List<Field> fields = itemView.slaveItem.fields;
            String tableId = fields != null && !fields.isEmpty() ? fields.get(0).getTable_id() : null;
            if (!TextUtils.isEmpty(tableId)) {
                // A null or empty master record id is sent as "-1".
                String masterRecordId = TextUtils.isEmpty(itemView.node.getMasterRecordId()) ? "-1" : itemView.node.getMasterRecordId();
                return FlowDataRemoteApi.checkFieldsAsync(
                        ((LabelProvider) (itemView.getContext())).getLabel(), masterRecordId,
                        fields
                ).map(new TrueResultMapper(SlaveFieldsLoader.this));
            }
        }
        return Observable.just(aBoolean);
    }
}
