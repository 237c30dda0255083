/*
 * Inflates a row with a title, description and check icon, and flips a checked flag on each tap,
 * showing the icon when checked and hiding it otherwise. The flag starts true, and until the first
 * tap the icon's visibility comes from the layout.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.ayplatform.wulian.R;
import com.galveza.fontlib.IconTextView;

public class PermissionCheckView extends RelativeLayout implements View.OnClickListener {

    public TextView titleView;
    public TextView descView;
    public IconTextView checkView;

    public boolean checked = true;

    public Context context;

    public PermissionCheckView(Context context) {
        super(context);
        initView(context);
    }

    public PermissionCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PermissionCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this so the layout, view lookups and the click listener are set
     * up however the view is created.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_permission_check, this);
        titleView = (TextView)findViewById(R.id.main_title);
        descView = (TextView) findViewById(R.id.desc);
        checkView = (IconTextView) findViewById(R.id.check);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setTitleAndDesc(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }


    @Override
    public void onClick(View v) {
        checked = ! checked;
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // toggled.
        checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
