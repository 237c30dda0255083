/*
 * Shows one changed field of a history entry: a title line and a value line. The title comes from
 * a string resource formatted with the field's schema title. bindData casts the hosting Context to
 * SchemaResolver to look up the schema by table id and field id, so the Context has to implement
 * that interface. When an old value exists, the value line shows it struck through and recoloured,
 * followed by a space and then the new value. Otherwise the line shows only the new value.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.listener.SchemaResolver;
import com.altano.coreflow.info.model.InfoHistory;
import com.galveza.flowbase.model.field.Schema;

public class InfoHistoryDataView extends LinearLayout {
    public TextView fieldTitleView, valueView;

    public InfoHistoryDataView(Context context) {
        super(context);
        initView();
    }

    public InfoHistoryDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfoHistoryDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Attaches the inflated layout to this view, so the lookups below search inside it.
        View.inflate(getContext(), CoreFlowResourceIds.infoHistoryDataLayout, this);
        LinearLayout lay = findViewById(ViewIds.historyDataRoot);
        fieldTitleView = findViewById(ViewIds.historyDataTitle);
        valueView = findViewById(ViewIds.historyDataValue);
    }

    public final void bindData(InfoHistory.DataBean data, String tableId) {
        // A null entry leaves both views exactly as they were.
        if (data != null) {
            Schema schema = ((SchemaResolver) getContext()).resolve(tableId, data.getFieldId());
            // The schema title is passed as the format argument of the title string resource.
            String aliasTitle = getResources().getString(CoreFlowStringResourceIds.historyFieldTitle, schema.getTitle());
            fieldTitleView.setText(aliasTitle);

            // The base colour is reset on every bind. The span below recolours only the old-value
            // part.
            valueView.setTextColor(valueView.getContext().getResources().getColor(ColorIds.historyValueText));
            if (!TextUtils.isEmpty(data.getOldValue())) {
                // The old value is shown struck through, followed by the new value
                SpannableString spanString = new SpannableString(data.getOldValue() + " " + data.getNewValue());
                StrikethroughSpan span = new StrikethroughSpan();
                // Both spans cover only the old value. With old "5" and new "8" the text is "5 8"
                // and the spans cover 0 to 1, so the space and "8" keep the base style.
                spanString.setSpan(span, 0, data.getOldValue().length(), 0);
                spanString.setSpan(new ForegroundColorSpan(valueView.getContext().getResources().getColor(ColorIds.historyOldValueText)), 0, data.getOldValue().length(), 0);
                valueView.setText(spanString);
            } else {
                valueView.setText(data.getNewValue());
            }
        }
    }
}
