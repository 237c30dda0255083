/*
 * Applies the response of a relation request to an AttachmentProvider's field, or clears the field
 * when the request fails.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FieldUtil;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

/**
 * description ：关联的数据返回回调
 */
public class RelationResponseCallback extends AyResponseCallback<Object[]> {

    public final AttachmentProvider provider;

    public RelationResponseCallback(AttachmentProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(Object[] res) {

        // 上一次是自己改变（需要请求）
        boolean lastNeedRequest = FieldUtil.isNeedSendRelationRequest(provider.field);
        boolean checkClearFields;
        // In view status 3 a non-empty value, and otherwise a change not made by this field, means
        // options are applied only if the field's schema id is in the cache's clear-control list.
        if (provider.field.status == 3) {//查看态
            //如果值不为空，则关联的操作是在本节点之前进行的
            checkClearFields = !TextUtils.isEmpty(provider.field.getValue().getValue());
        } else {
            //手动改变了才需要加载
            checkClearFields = !lastNeedRequest;
        }
        if (checkClearFields) {
            //判断是否是外键关联表单（清除的）
            List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
            if (clearControlFields == null || clearControlFields.size() <= 0 || !clearControlFields.contains(provider.field.getSchema().getId())) {
                return;
            }
        }

        // The field is marked as needing relation requests before the returned options are
        // applied.
        provider.field.isNeedSendRelationRequest = true;
        AttachmentProvider.applyRelationOptions(provider, res);
    }

    @Override
    public void onFail(ApiException e) {
        // Failure blanks the value, then redraws the attachment view before notifying the change.
        provider.field.getValue().setValue("");
        provider.attachmentView.refresh();
        provider.notifyFieldChanged();
    }
}
