/*
 * Row view for one app entry: it inflates the app item layout into itself and keeps its icon and
 * name views. bind fills them from an AiAppItem, using the item's own icon color or a fallback
 * from a fixed palette.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.ayplatform.smartai.data.AiAppItem;
import com.android.ayplatform.smartai.ViewIds;
import com.android.ayplatform.smartai.LayoutIds;
import com.galveza.fontlib.DynamicIconTextView;

public class ItemAppView extends LinearLayout {
    public DynamicIconTextView iconView;
    public TextView nameView;

    /**
     * Fallback palette of six colors, cycled by position when an item has no color of its own.
     */
    public final String[] iconColors = {"#6b74dd", "#e95751", "#fb7a4e","#0cd599","#cfb102","#ff8008"};

    public ItemAppView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemAppView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemAppView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor calls this. The layout must contain the ICON and APP_NAME ids, or these
     * fields stay null and bind fails on them.
     */
    public final void initViews(Context context){
        LayoutInflater.from(context).inflate(LayoutIds.ITEM_APP,this);
        iconView = findViewById(ViewIds.ICON);
        nameView = findViewById(ViewIds.APP_NAME);
    }

    public void bind(AiAppItem item,int idx){
        // A null item leaves the views showing whatever the previous bind set.
        if (item == null) return;
        String iconColor;
        if(!TextUtils.isEmpty(item.getIconColor())){
            iconColor = item.getIconColor();
        }else {
            // The index cycles through the six entries, so positions 0 and 6 share "#6b74dd" and
            // position 7 gets "#e95751".
            iconColor = iconColors[idx%6];
        }
        iconView.setIconWithBackground(item.getAppIcon(),26, iconColor);
        nameView.setText(item.getAppName());
        setOnClickListener(v->{

        });
    }
}
