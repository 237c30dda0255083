/*
 * Renders one field-change history entry. The title names the changed field. The content shows the
 * old value struck through and tinted, followed by the new value. When there is no old value, only
 * the new value is shown.
 */
package com.altano.coreflow.workflow.view.history;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.workflow.model.FlowHistory;

public class HistoryChangeHolder extends HistoryItemHolder {
    public void bindData(FlowHistory.DataBean dataBean) {
        // A "text" field gets the stacked layout; any other field type keeps the title and content
        // side by side.
        applyVerticalLayout(!TextUtils.equals("text", dataBean.getField_type()));
        this.titleView.setText(this.titleView.getResources().getString(CoreFlowStringResourceIds.fieldChangedFormat, dataBean.getField_name()));
        if (dataBean.getOldValue() != null) {
            SpannableString spannableString = new SpannableString(dataBean.getOldValue() + " " + dataBean.getNewValue());
            // Both spans end at the old value's length, so only the old part is styled; for "12
            // 15" the characters 0 to 2 are struck and tinted.
            spannableString.setSpan(new StrikethroughSpan(), 0, dataBean.getOldValue().length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(this.contentView.getContext().getResources().getColor(ColorIds.strikeTextColor)), 0, dataBean.getOldValue().length(), 0);
            this.contentView.setText(spannableString);
            return;
        }
        // With no old value there is nothing to strike, so the new value is set as plain text.
        this.contentView.setText(dataBean.getNewValue());
    }
}
