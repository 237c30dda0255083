/*
 * Resizes a component's status layout to match its content height, never going below the view's
 * defaultHeight; for example, content 120 with a default of 200 sets 200. A zero content height,
 * as before layout, or a height that already matches leaves the layout unchanged.
 */
package com.galveza.qy_portal.component;

import android.view.ViewGroup;

import com.galveza.qy_portal.basecomponent.BaseComponentView;

/**
 * @desc 获取内容的实际高度，保证组件能充满空间
 */
public class ComponentHeightAdjuster implements Runnable {
    public final BaseComponentView view;

    public ComponentHeightAdjuster(BaseComponentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int height = view.contentView.getHeight();
        int statusHeight = view.statusLayout.getHeight();
        if (height > 0 && height != statusHeight) {
            ViewGroup.LayoutParams params = view.statusLayout.getLayoutParams();
            params.height = Math.max(height, view.defaultHeight);
            view.statusLayout.setLayoutParams(params);
        }
    }
}
