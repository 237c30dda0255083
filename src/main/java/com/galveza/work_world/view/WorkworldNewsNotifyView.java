/*
 * Inflates the news notification layout and keeps its count view and query view for callers to
 * fill in.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.work_world.R;

public class WorkworldNewsNotifyView extends LinearLayout {
    public TextView newsNumView;
    public TextView queryView;

    public WorkworldNewsNotifyView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        inflate(getContext(), R.layout.qy_work_world_news_notify, this);
        newsNumView = findViewById(R.id.workworld_ctv);
        queryView = findViewById(R.id.workworld_news_query);
    }

    public TextView getNewsNum() {
        return newsNumView;
    }

    public TextView getQuery() {
        return queryView;
    }

    /**
     * The setters only replace the stored reference. The inflated layout and its views stay
     * unchanged.
     */
    public void setNewsNum(TextView newsNum) {
        newsNumView = newsNum;
    }

    public void setQuery(TextView tv) {
        queryView = tv;
    }
}
