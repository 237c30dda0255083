/*
 * Base row holder for history entries. createView inflates the row and caches the container, title
 * and content views, which subclasses then fill. createView must run before applyVerticalLayout or
 * any binding, because those methods use the cached fields.
 */
package com.altano.coreflow.workflow.view.history;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;

public class HistoryItemHolder {
    public LinearLayout container;
    public TextView titleView;
    public TextView contentView;

    public final View createView(Context context) {
        View view = View.inflate(context, CoreFlowResourceIds.historyItem, null);
        this.container = (LinearLayout) view.findViewById(ViewIds.historyContainer);
        this.titleView = (TextView) view.findViewById(ViewIds.historyTitle);
        this.contentView = (TextView) view.findViewById(ViewIds.historyContent);
        return view;
    }

    // Title and content side by side when horizontal, otherwise stacked with no left margin.
    public final void applyVerticalLayout(boolean horizontal) {
        if (!horizontal) {
            this.container.setOrientation(LinearLayout.VERTICAL);
            // The content view's parent is the LinearLayout container, so its params can be cast
            // to LinearLayout.LayoutParams; the params are set back so the margin change takes
            // effect.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
            params.leftMargin = 0;
            this.contentView.setLayoutParams(params);
            return;
        }
        // This branch only changes the orientation and does not restore the content margin, so a
        // margin cleared by an earlier vertical call stays zero.
        this.container.setOrientation(LinearLayout.HORIZONTAL);
    }
}
