/*
 * Joins a flag and a script string from two upstream sources, prepares every node's fields on the
 * activity, and passes the string through unchanged. Each field takes its schema from
 * formCacheBean and is given a status. The nodes are then stored in FlowCache, and attachment
 * config is applied node by node.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.galveza.flowbase.model.node.Node;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * 对字段的状态机进行预处理，判断每个字段的可编辑状态
 */

public class DetailFieldPrepareFunction implements BiFunction {
    public final FlowDetailActivity activity;

    public DetailFieldPrepareFunction(FlowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o, Object o2) {

        Boolean needRefreshDataSource = (Boolean) o;
        String js = (String) o2;
        /*处理子表排序显示 */

        FormDataUtil.setWFSlaveSortField(activity.nodes, activity.sortFields);

        for (Node entry : activity.nodes) {

            // When fieldsParam is non-empty, every field of the node gets status 3 whatever the
            // action type is, and the per-action lookup below is skipped for that node.
            if (!TextUtils.isEmpty(activity.fieldsParam)) {
                entry.fields.forEach(f -> {
                    f.setSchema(activity.formCacheBean.getSchema(f.table_id, f.getSchema().getId()));
                    f.status = 3;
                });

                continue;
            }

            // Otherwise the status comes from actionTypeValue, so every field in the node gets the
            // same status.
            entry.fields.forEach(f -> {
                f.setSchema(activity.formCacheBean.getSchema(f.table_id, f.getSchema().getId()));
                f.status = FieldUtil.getFieldStatusByAction(activity.actionTypeValue);
            });
        }

        // FlowCache receives the nodes only after all schemas and statuses are set.
        FlowCache.getInstance()
                .putField(activity.nodes);

        {
            // The attachment config is read once and applied to each node's field list.
            List<AttachSupportModel> attachSupportModelList = activity.formCacheBean.getAttachConfig();

            for (Node entry : activity.nodes) {
                FormUtil.setFieldAttachConfig(attachSupportModelList, entry.fields);
            }

        }

        return js;
    }
}
