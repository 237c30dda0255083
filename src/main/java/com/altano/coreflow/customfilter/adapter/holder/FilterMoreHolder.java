/*
 * Holds the title and check-mark views of one FilterMoreAdapter row. The check icon's text is set
 * once here from IconManager, so binding only toggles its visibility.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altano.coreflow.ViewIds;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;

import app.icon.IconManager;

public class FilterMoreHolder extends BaseHolder {
    public TextView titleTv;
    public IconTextView checkTv;

    public FilterMoreHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterMoreTitle);
        checkTv = itemView.findViewById(ViewIds.filterMoreCheck);
        checkTv.setText(IconManager.resetLoader().getIcon("duihao"));
    }
}
