/*
 * Data for a component that only shows a link in a web view. loadData posts notifyLoaded to a
 * Handler, so state 2 and the listener call come after loadData returns. webHeight starts at 0 and
 * is kept for the view through its setter.
 */
package com.galveza.qy_portal.componentdata;

import android.os.Handler;

import com.galveza.qy_portal.component.BaseComponentData;

/**
 * @desc 自定义组件没有接口数据，加载html页面即可表示加载完毕
 */
public class WebComponentData extends BaseComponentData {
    private String link;
    private int webHeight = 0;

    public void loadData() {
        new Handler().post(this::notifyLoaded);
    }

    private void notifyLoaded() {
        setState(2);
        if (onComponentDataLoadListener != null) {
            onComponentDataLoadListener.onSuccess2(this);
        }
    }

    public String getLink() {
        return link;
    }

    public int getWebHeight() {
        return webHeight;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setWebHeight(int webHeight) {
        this.webHeight = webHeight;
    }

}
