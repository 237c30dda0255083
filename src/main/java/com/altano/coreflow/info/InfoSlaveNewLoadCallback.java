/*
 * Builds the new-slave-record form for InfoSlaveNewActivity once loading succeeds. Each field is
 * pointed at the cached schema for the slave table and stamped with the slave's table id, title
 * and status 1. Then one InfoBlockView per info block is added to the content layout. Fields are
 * then walked in form-index order: each non-system field gets a provider wired to the activity, is
 * stored in fieldViews, receives its datasource value and, when its schema id belongs to a block,
 * has its view placed in that block.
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

import java.util.HashMap;
import java.util.List;

public class InfoSlaveNewLoadCallback extends AyResponseCallback<String> {

    public final InfoSlaveNewActivity activity;


    public InfoSlaveNewLoadCallback(InfoSlaveNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
        activity.showToast(e.message);
    }

    @Override
    public void onSuccess(String data) {

        // Progress is hidden before any early return, so the indicator never stays up.
        activity.hideProgress();

        InfoSlaveNewActivity self = activity;
        List<Field> fields = self.fields;

        LinearLayout infoRoot = self.binding.contentLayout;

        try {
            List<InfoBlock> infoBlocks = self.infoBlocks;

            if (infoBlocks == null || infoBlocks.size() == 0) {
                // With no blocks, nothing is built at all, not even the field setup below.
                return;
            }


            LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            for (Field field : fields) {
                // The cache key is the schema id, an underscore and the slave id; schema "f1" in
                // slave "s2" reads "f1_s2".
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + self.slave.slaveId));

                field.table_id = self.slave.slaveId;
                field.table_title = self.slave.slaveName;
                field.status = 1;
            }

            // 排序后的列表用于创建视图，放大镜过滤作用于原列表
            List<Field> sortedFields = InfoDataUtils.sortByFormIndex(fields);
            FieldMagnifierUtil.magnifierControlFiter(fields);

            HashMap<String, InfoBlockView> infoBlockViewMap = new HashMap<>();
            for (InfoBlock infoBlock : self.infoBlocks) {

                InfoBlockView infoBlockView = new InfoBlockView(self);
                infoBlockView.bindBlock(infoBlock);
                infoBlockView.setShowLine(true);

                List<InfoBlockField> infoBlockFields = infoBlock.getBlockFields();
                // Each field key of the block maps to this view. If two blocks list the same
                // field, the block added later wins.
                if (infoBlockFields != null && infoBlockFields.size() > 0) {
                    infoBlockView.setBlockTopEnabled(true);

                    for (InfoBlockField infoBlockField : infoBlockFields) {
                        infoBlockViewMap.put(infoBlockField.getField(), infoBlockView);
                    }

                } else {
                    // An empty block is still added, and its visibility is settled now because no
                    // field views will arrive for it.
                    infoBlockView.setBlockTopEnabled(false);
                    infoBlockView.updateBlockVisibility();
                }

                infoRoot.addView(infoBlockView, blockParams);
            }

            for (Field field : sortedFields) {


                AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
                // Fields with no schema, or whose schema type is "system" after trimming spaces,
                // get no registration, no fieldViews entry and no view.
                if (field.getSchema() == null || field.getSchema().getType().trim().equals("system")) {
                    continue;
                }

                field.register(self);

                // Every listener role points at the activity; only detailListener and formInfo
                // come from the activity's own fields.
                provider.parentListener = self;
                provider.focusListener = self;
                provider.relationListener = self;
                provider.clickListener = self;
                provider.changeListener = self;
                provider.detailListener = activity.detailListener;
                provider.formInfo = activity.formInfo;

                // The provider is stored and given its datasource value before createView builds
                // its view.
                activity.fieldViews.put(field, provider);

                activity.applyDatasourceValue(field, provider);

                View view = provider.createView(self, field);

                // A field whose schema id matches no block key gets a view that is not added to
                // the layout.
                if (infoBlockViewMap.containsKey(field.getSchema().getId())) {
                    InfoBlockView infoBlockView = infoBlockViewMap.get(field.getSchema().getId());
                    provider.infoBlock = infoBlockView;
                    infoBlockView.addContentView(view);

                }

            }

            // Blocks with fields settle their visibility only after all their content views have
            // been added.
            for (InfoBlockView infoBlockView : infoBlockViewMap.values()) {
                infoBlockView.updateBlockVisibility();
            }

        } catch (Exception e) {
            // Any exception is printed and leaves the form built up to the failing step.
            e.printStackTrace();
        }
    }

}
