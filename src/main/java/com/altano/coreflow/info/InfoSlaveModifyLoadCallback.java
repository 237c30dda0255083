/*
 * Builds the slave row edit screen once its load request succeeds. It rebinds each slave field to
 * its table-scoped schema and sorts the fields by form index. It then creates one InfoBlockView
 * per info block in the header layout. Each drawable field gets a provider wired to the activity's
 * dataCenter, and its view goes into the block that lists it; failures toast the server message.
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

public class InfoSlaveModifyLoadCallback extends AyResponseCallback {
    public final InfoSlaveModifyActivity activity;

    public InfoSlaveModifyLoadCallback(InfoSlaveModifyActivity infoSlaveModifyActivity) {
        super();
        this.activity = infoSlaveModifyActivity;
    }

    @Override
    public void onSuccess(Object o) {
        String result = ((String) o);
        activity.hideProgress();
        //组装界面
        final SlaveItem slaveItem = activity.slaveItem;
        LinearLayout container = activity.binding.headerLayout;
        try {
            // With no info blocks or no fields nothing is drawn, though progress is already
            // hidden.
            if (activity.infoBlocks == null || activity.infoBlocks.size() == 0) {
                return;
            }
            if (slaveItem.fields == null || slaveItem.fields.size() == 0) {
                return;
            }
            for (Field field : slaveItem.fields) {
                // Schemas are looked up by schema id and slave id joined with an underscore, so id
                // name with slave 12 gives name_12. Every field is also stamped with the slave
                // table and status 0.
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + activity.slave.slaveId));
                field.table_id = activity.slave.slaveId;
                field.table_title = activity.slave.slaveName;
                field.status = 0;

            }
            List<Field> fieldList = InfoDataUtils.sortByFormIndex(slaveItem.fields);
            FieldMagnifierUtil.magnifierControlFiter(fieldList);
            // Maps each field id listed by a block to that block's view; if two blocks list the
            // same id, the later block wins.
            Map<String, InfoBlockView> infoBlockViewMap = new HashMap<>();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (InfoBlock infoBlock : activity.infoBlocks) {
                InfoBlockView infoBlockView = new InfoBlockView(activity);
                infoBlockView.bindBlock(infoBlock);
                infoBlockView.setShowLine(true);
                List<InfoBlockField> infoBlockFields = infoBlock.getBlockFields();
                // A block listing no fields gets no header and updates its visibility at once,
                // since no field view will be added to it.
                if (infoBlockFields != null && infoBlockFields.size() > 0) {
                    infoBlockView.setBlockTopEnabled(true);

                    for (InfoBlockField infoBlockField : infoBlockFields) {
                        infoBlockViewMap.put(infoBlockField.getField(), infoBlockView);
                    }
                } else {
                    infoBlockView.setBlockTopEnabled(false);
                    infoBlockView.updateBlockVisibility();
                }

                container.addView(infoBlockView, layoutParams);
            }
            for (Field field : fieldList) {
                AbstractFieldProvider fieldProvider = InfoViewHelper.createProvider(field);
                // Fields with no schema or a system schema type get no listeners, no providers
                // entry and no view.
                if (field.getSchema() == null || field.getSchema().getType().trim().equals("system")) {
                    continue;
                }
                // dataCenter takes every listener role, so all field events reach one object, and
                // providers maps each field to its provider.
                fieldProvider.parentListener = activity.dataCenter;
                fieldProvider.focusListener = activity.dataCenter;
                fieldProvider.relationListener = activity.dataCenter;
                fieldProvider.clickListener = activity.dataCenter;
                fieldProvider.changeListener = activity.dataCenter;
                fieldProvider.detailListener = activity.detailListener;
                fieldProvider.formInfo = activity.formInfo;
                activity.dataCenter.providers.put(field, fieldProvider);

                activity.resolveLinkedValue(field, fieldProvider);

                View view = fieldProvider.createView(activity, field);
                // A field whose schema id no block lists has its view built but never added, so it
                // does not show.
                if (infoBlockViewMap.containsKey(field.getSchema().getId())) {
                    InfoBlockView blockView = infoBlockViewMap.get(field.getSchema().getId());
                    fieldProvider.infoBlock = blockView;
                    blockView.addContentView(view);
                }
            }
            // Visibility is updated once per map entry, so a block listing three fields is updated
            // three times after all views are in.
            for (InfoBlockView blockView : infoBlockViewMap.values()) {
                blockView.updateBlockVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
        activity.showToast(e.message);
    }
}
