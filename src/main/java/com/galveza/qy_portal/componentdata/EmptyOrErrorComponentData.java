/*
 * Placeholder data that loads with no request: loadData posts notifyLoaded, so state 2 and the
 * listener call come after loadData returns.
 */
package com.galveza.qy_portal.componentdata;

import android.os.Handler;

import com.galveza.qy_portal.component.BaseComponentData;

/**
 * 空数据视图或错误提示视图的实体类
 */
public class EmptyOrErrorComponentData extends BaseComponentData {
    public void loadData() {
        new Handler().post(this::notifyLoaded);
    }

    private void notifyLoaded() {
        setState(2);
        if (onComponentDataLoadListener != null) {
            onComponentDataLoadListener.onSuccess2(this);
        }
    }
}
