/*
 * Common contract for building one feed row from an Activity and an IProvider, returning the view
 * cast to whatever View type the caller expects.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.view.View;

import com.galveza.db.provider.IProvider;

/**
 * @Description: 创建帖子条目视图的接口
 */
public interface ItemViewProvider {

    public <T extends View> T createView(Activity context, View convertView, IProvider provider);
}
