/*
 * A static search-bar look that acts as a single clickable area. It has no click handling of its
 * own; callers attach their own listener.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.altano.appresource.R;

/**
 * A search bar that is only a button: it shows the search hint and opens the search on click.
 */
public class SearchBarView extends LinearLayout {

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qy_resource_search_bar_view, this, true);
        // Lets the whole bar take taps and show pressed state, not only its children.
        setClickable(true);
    }
}
