/*
 * Handles isShowTitleBar in two steps. It may post a sticky title-bar event (action 1) with the
 * show flag and task id. It may then close the hosting activity, first broadcasting a refresh
 * event when asked. When a callback is set, it receives "{}" from the finally block, even if a
 * JSON read fails partway.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;

import com.altano.appresource.entity.event.RefreshEvent;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.lego.event.TitleBarEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动端注册的方法
 * 是否显示标题栏
 */
public class ShowTitleBarJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "isShowTitleBar";
    }

    @Override
    public void jsToNative() {
        try {
            JSONObject jsonObject = jsEntity.getData();

            // 控制标题栏显示
            if (jsonObject.has("isShowTitleBar") && context instanceof Activity) {
                TitleBarEvent event = new TitleBarEvent(((Activity) context).getTaskId());
                event.setAction(1);
                event.setData(jsonObject.getBoolean("isShowTitleBar"));
                EventBus.getDefault().postSticky(event);
            }

            // 控制Activity的关闭
            if (jsonObject.has("isBack")) {
                // The refresh flag overrides isBack's value: {"isBack":false,"refresh":true} still
                // finishes the activity, because only the presence of isBack is checked here.
                if (jsonObject.has("refresh") && jsonObject.getBoolean("refresh")) {
                    if (context instanceof Activity) {
                        // The refresh event is posted before finish() and is tagged with the same
                        // task id as the title-bar event.
                        EventBus.getDefault().post(new RefreshEvent(true,((Activity) context).getTaskId()));
                        ((Activity) context).finish();
                    }
                } else if (jsonObject.getBoolean("isBack") && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (null != callBack) {
                callBack.onCallback("{}");
            }
        }
    }
}
