/*
 * Shows a field's value as static, read-only text in both read and edit layouts, with optional
 * color and font size from the field style. Its visibility follows another field. onFieldToggled
 * shows or hides it when the toggled field's "id_belongs_label" key equals this field's label
 * field id. onRefresh copies the isDisplay flag of the cached field named by the label id minus
 * its last "_" part.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.altano.base.utils.ScreenUtils;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.view.InfoBlockView;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;

public class ReadOnlyTextFieldView extends AbstractFieldProvider {


    public WREditText textEdit;

    public final void setupReadOnlyText(Activity activity) {
        ((RelativeLayout.LayoutParams) inputLayout.getLayoutParams()).leftMargin = 0;
        View root = View.inflate(activity, CoreFlowResourceIds.readOnlyTextLayout, inputLayout);
        textEdit = root.findViewById(ViewIds.readOnlyText);
        // 设置文本为只读
        textEdit.setOnlyRead(true);
        // 不显示展开按钮
        ((ReadMoreController) interaction).setExpandVisible(false);

        Field.StyleBean styleBean = field.getStyle();
        // A null or empty value is shown as "".
        String value = TextUtils.isEmpty(field.getValue().getValue()) ? "" : field.getValue().getValue();
        textEdit.setWrText(value);
        // Without a style, the layout's default color and size are kept. The color is applied
        // outside the try, the size inside it.
        if (styleBean == null) return;
        textEdit.setWrTextColor(Color.parseColor(styleBean.getColor()));
        // Font size is stored like "14px"; the suffix is stripped so "14" becomes 14 before sp
        // conversion. A missing or non-numeric size keeps the layout's default size.
        try {
            float size = Float.parseFloat(styleBean.getFontSize().replace("px", ""));
            textEdit.setWrTextSize(ScreenUtils.sp2px(activity, size));
        } catch (Exception e) {

        }

    }

    @Override
    public void setDisplay(boolean display) {
        // The flag is stored on the field, so views that follow this field read it in their
        // onRefresh.
        field.isDisplay = display;
        if (rootView != null) {
            rootView.setVisibility(display ? View.VISIBLE : View.GONE);
        }
        // The info block re-evaluates its own visibility after this row changes.
        if (infoBlock != null) {
            ((InfoBlockView) infoBlock).updateBlockVisibility();
        }
    }

    /**
     * No widgets are built here. setupReadOnlyText creates them when a bind method runs.
     */
    @Override
    public void initWidgets(Activity activity) {

    }

    @Override
    public void bindReadView(Activity activity, LinearLayout container, Field field) {
        setupReadOnlyText(activity);
    }

    @Override
    public void onFieldToggled(Field field, boolean isSelected) {
        // Every part of the key must be present, or the call is ignored.
        if (field != null
                && field.getSchema() != null
                && !TextUtils.isEmpty(field.getSchema().getId())
                && !TextUtils.isEmpty(field.getSchema().getBelongs())
                && !TextUtils.isEmpty(this.field.getLabelFieldId())) {

            Schema triggerSchema = field.getSchema();
            // For example, schema id "f1" with belongs "t2" gives "f1_t2_label".
            String triggerFieldId = triggerSchema.getId() + "_" + triggerSchema.getBelongs() + "_label";

            if (triggerFieldId.equals(this.field.getLabelFieldId())) {
                setDisplay(isSelected);
            }

        }
    }


    @Override
    public void bindEditView(Activity activity, LinearLayout container, Field field) {
        setupReadOnlyText(activity);
    }

    @Override
    public void onRefresh() {
        String labelFieldId = this.field.getLabelFieldId();
        // For example, "f1_t2_label" is cut at its last "_" to "f1_t2", the id of the cached
        // controlling field whose isDisplay is copied.
        int labelPosition = labelFieldId.lastIndexOf('_');
        String controlFieldId = labelFieldId.substring(0, labelPosition);
        Field field = FlowCache.getInstance().getField(controlFieldId);
        setDisplay(field.isDisplay);
    }


}
