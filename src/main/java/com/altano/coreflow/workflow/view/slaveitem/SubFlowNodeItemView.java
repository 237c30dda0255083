/*
 * A vertical row that shows up to three field values of a subflow node item and forwards taps to
 * the owning SubFlowNodeView. Each constructor inflates the layout and looks up the three
 * TextViews, so they are set before bind can run. bind fills the TextViews and installs the click
 * handler.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.view.SubFlowNodeView;
import com.galveza.flowbase.model.node.SubflowNodeItemModel;
import com.galveza.flowbase.model.slave.SlaveItemField;

import java.util.List;

public class SubFlowNodeItemView extends LinearLayout {
    
    /**
     * Declares no methods. bind casts any non-null instance to SubFlowNodeView, so any other
     * implementation throws ClassCastException on tap.
     */
    public interface ItemClickListener {
    
    }
    
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    
    public SubFlowNodeItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SubFlowNodeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SubFlowNodeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    public final void initViews(Context context) {
        setOrientation(VERTICAL);
        // Inflates into this view, so the findViewById lookups below search the inflated children.
        View.inflate(context, CoreFlowResourceIds.subflowNodeItem, this);
        firstText = findViewById(ViewIds.subflowItemFirstValue);
        secondText = findViewById(ViewIds.subflowItemSecondValue);
        thirdText = findViewById(ViewIds.subflowItemThirdValue);
    }
    
    public final void bind(final SubflowNodeItemModel model, @Nullable final ItemClickListener listener) {
        List<SlaveItemField> fields = model.getItemFieldList();
        String firstTextValue = "";
        String secondTextValue = "";
        String thirdTextValue = "";
        // Missing positions show an empty string. A model with two fields leaves the third
        // TextView blank, and a null list blanks all three.
        if (fields != null) {
            if (fields.size() > 0) {
                firstTextValue = fields.get(0).getFieldValue();
            }
            if (fields.size() > 1) {
                secondTextValue = fields.get(1).getFieldValue();
            }
            if (fields.size() > 2) {
                thirdTextValue = fields.get(2).getFieldValue();
            }
        }
        firstText.setText(firstTextValue);
        secondText.setText(secondTextValue);
        thirdText.setText(thirdTextValue);
        
        // The handler is installed even for a null listener, so the row still takes taps but does
        // nothing.
        setOnClickListener(v -> {
            if (listener != null) {
                ((SubFlowNodeView) listener).openSubflowDetail(model);
            }
        });
    }
}
