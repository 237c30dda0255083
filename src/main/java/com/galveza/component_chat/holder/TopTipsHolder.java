/*
 * Item holder that finds the top_tips text view once when the holder is created.
 */
package com.galveza.component_chat.holder;

import android.view.View;
import android.widget.TextView;

import com.galveza.component_chat.R;
import com.evdetro.recyclebundle.BaseHolder;

public class TopTipsHolder extends BaseHolder {
    public TextView topTips;

    public TopTipsHolder(View itemView) {
        super(itemView);
        // Null if the item layout has no view with the top_tips id.
        topTips = itemView.findViewById(R.id.top_tips);
    }
}
