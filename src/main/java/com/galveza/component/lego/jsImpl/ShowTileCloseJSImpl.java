/*
 * Handles the JS bridge call isShowTitleClose by turning its isShow flag into a sticky title-bar
 * event that carries the hosting activity's task id. Because the event is posted sticky, a
 * subscriber that registers later still receives the last value.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.lego.event.TitleBarEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * 移动端注册的方法
 * 是否显示标题栏的关闭按钮
 */
public class ShowTileCloseJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "isShowTitleClose";
    }

    @Override
    public void jsToNative() {
        JSONObject jsonObject = jsEntity.getData();
        // If there is no data, no isShow key or no Activity context, nothing is posted and no
        // callback is made.
        if (null != jsonObject) {
            try {
                if (jsonObject.has("isShow") && context instanceof Activity) {
                    TitleBarEvent event = new TitleBarEvent(((Activity) context).getTaskId());
                    // Action 2 separates this close-button toggle from action 1, which
                    // ShowTitleBarJSImpl posts for the whole bar.
                    event.setAction(2);
                    event.setData(jsonObject.getBoolean("isShow"));
                    EventBus.getDefault().postSticky(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
