/*
 * After the server confirms an attachment's removal, removes its id from the JSON array of ids
 * stored in the field, writes the array back, refreshes the attachment view and notifies listeners
 * that the field changed.
 */
package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.galveza.flowbase.model.field.Value;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;

import java.util.List;

public class AttachmentRemoveCallback extends AyResponseCallback {

    public final AttachmentProvider host;
    public final String attachId;

    public AttachmentRemoveCallback(AttachmentProvider attachmentProvider, String attachId) {
        this.host = attachmentProvider;
        this.attachId = attachId;
    }

    @Override
    public void onSuccess(Object data) {
        String result = (String) data;

        List<String> list = FieldUtil.parseAttachValue(host.field);
        // Removes only the first matching id; if the id is absent, the list is written back
        // unchanged.
        list.remove(attachId);

        Value value = host.field.getValue();

        value.setValue(JSON.toJSONString(list));

        MetaDataMode metaDataMode = host.attachmentMode;
        // Only for a signature mode whose autograph number is "one" and whose way is "pre" is the
        // view's signFetched flag set before refreshing.
        if (metaDataMode != null && MetaDataDecodeUtil.isAutograph(metaDataMode.getAutograph()) && "one".equals(host.attachmentMode.getAutograph_number()) && "pre".equals(host.attachmentMode.getAutograph_way())) {
            host.attachmentView.signFetched = true;
        }

        host.attachmentView.refresh();

        host.notifyFieldChanged();
    }

}
