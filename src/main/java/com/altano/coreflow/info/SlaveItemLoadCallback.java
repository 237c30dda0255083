/*
 * Builds the edit form of one slave record from the record the dialog activity already holds; the
 * response text is not read. Each field gets its schema from FlowCache and its table set to the
 * slave, and the fields are sorted by form order. One block view per block goes into the content
 * layout. Each non-system field gets a provider wired to the activity's data center, and its view
 * goes into the block that lists its id. Any exception stops the build, leaving the views already
 * added.
 */
package com.altano.coreflow.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.info.view.InfoBlockView;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以从表单条数据构建表单视图
 */
public class SlaveItemLoadCallback extends AyResponseCallback<String> {

    public final InfoSlaveModifyDialogActivity activity;

    @Override
    public void onSuccess(String jsonStr) {

        SlaveItem slaveItem = activity.slaveItem;
        LinearLayout contentLayout = activity.binding.contentLayout;

        try {
            List<InfoBlock> blocks = activity.infoBlocks;
            // With no blocks or no fields the method returns before adding any view, so the layout
            // stays empty.
            if (blocks == null || blocks.size() == 0) {
                return;
            }
            List<Field> fields = slaveItem.fields;
            if (fields == null || fields.size() == 0) {
                return;
            }

            for (Field field : slaveItem.fields) {
                // The schema key is the field id, an underscore and the slave id; for example,
                // field "f1" in slave "s9" reads "f1_s9".
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + activity.slave.slaveId));//重设字段结构信息
                field.table_id = activity.slave.slaveId;
                field.table_title = activity.slave.slaveName;
                field.status = 0;
            }

            //按表单顺序排序
            List<Field> sortFields = InfoDataUtils.sortByFormIndex(slaveItem.fields);
            //字段放大镜功能处理
            FieldMagnifierUtil.magnifierControlFiter(sortFields);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //按块布局,并将其加入视图
            Map<String, InfoBlockView> fieldBlocks = new HashMap<>();
            for (InfoBlock block : blocks) {
                InfoBlockView blockView = new InfoBlockView(activity);
                //初始化块内的容器
                blockView.bindBlock(block);
                blockView.setShowLine(true);
                List<InfoBlockField> infoBlockFields = block.getBlockFields();
                if (infoBlockFields != null && infoBlockFields.size() > 0) {
                    blockView.setBlockTopEnabled(true);
                    for (InfoBlockField child : infoBlockFields) {
                        fieldBlocks.put(child.getField(), blockView);
                    }
                } else {
                    // A block without fields gets its visibility updated here, as the final pass
                    // covers only blocks that hold fields.
                    blockView.setBlockTopEnabled(false);
                    blockView.updateBlockVisibility();
                }
                contentLayout.addView(blockView, params);
            }

            //初始化每一个field界面展示形式，并绑定到相应的容器内
            for (Field field : sortFields) {
                AbstractFieldProvider childFieldView = InfoViewHelper.createProvider(field);
                // The provider is created before this check, so a field with no schema or a
                // trimmed type of "system" gets a provider that is dropped and no view.
                if (field.getSchema() == null || field.getSchema().getType().trim().equals("system")) {//系统控件不予展示
                    continue;
                }
                childFieldView.parentListener = activity.dataCenter;
                childFieldView.focusListener = activity.dataCenter;
                childFieldView.relationListener = activity.dataCenter;
                childFieldView.clickListener = activity.dataCenter;
                childFieldView.changeListener = activity.dataCenter;
                childFieldView.detailListener = activity.detailListener;
                childFieldView.formInfo = activity.formInfo;
                // Each shown field is registered with the data center under its Field, and its
                // linked value is resolved before its view is created.
                activity.dataCenter.providers.put(field, childFieldView);
                InfoSlaveModifyActivity.resolveLinkedValue(activity.node, field, childFieldView);

                //添加控件视图
                View view = childFieldView.createView(activity, field);
                // A field whose id is in no block still gets a provider and a view, but that view
                // is never attached to the layout.
                if (fieldBlocks.containsKey(field.getSchema().getId())) {
                    InfoBlockView blockView = fieldBlocks.get(field.getSchema().getId());
                    childFieldView.infoBlock = blockView;//记录所属的容器
                    blockView.addContentView(view);//控件加入到其所属容器内
                }
            }

            // Runs once all content is in; a block view listed under several fields is updated
            // once per field.
            for (InfoBlockView view : fieldBlocks.values()) {
                view.updateBlockVisibility();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ApiException e) {
        // Failure only shows the server message, and no form view is added.
        activity.showToast(e.message);
    }

    public SlaveItemLoadCallback(InfoSlaveModifyDialogActivity activity) {
        this.activity = activity;
    }
}
