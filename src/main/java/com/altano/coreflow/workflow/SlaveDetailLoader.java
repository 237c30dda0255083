/*
 * Reads the node's fields from the pipeline's activity. When the first field names a table, it
 * sends the fields with the node's master record id to checkFieldsAsync; otherwise the input value
 * passes on unchanged.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Second step: when the local check passed, the server's field rules are checked for the node's
 * fields (only when they belong to a table); a passed check goes on as true.
 */
public class SlaveDetailLoader implements Function<Boolean, Observable<Boolean>> {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailLoader(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public Observable<Boolean> apply(Boolean verified) {
        if (verified) {
            Node node = pipeline.activity.node;
            List<Field> fields = node.fields;
            // Only the first field's table id is looked at. A null or empty field list gives no
            // table id, so no remote check is made.
            String tableId = fields == null || fields.isEmpty() ? null : fields.get(0).getTable_id();
            if (!TextUtils.isEmpty(tableId)) {
                return FlowDataRemoteApi.checkFieldsAsync(pipeline.activity.mainAppInfo.getEntId(),
                        node.getMasterRecordId(), fields).map(new ConfirmTrueMapper(this));
            }
        }
        return Observable.just(verified);
    }
}
