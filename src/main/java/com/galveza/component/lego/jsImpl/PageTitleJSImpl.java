/*
 * Handles the setPageTitle bridge call by posting a TitleBarEvent with action 3 and the new title
 * on the default EventBus, tagged with the hosting Activity's task id. Nothing is posted when the
 * data has no title key or the context is not an Activity. An empty title is still posted when the
 * key exists.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.lego.event.TitleBarEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class PageTitleJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "setPageTitle";
    }

    @Override
    public void jsToNative() {
        // JSONObject.wrap returns a JSONObject argument unchanged, so this is the call's data
        // object itself.
        JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
        if (jsonObject != null) {
            try {
                if (jsonObject.has("title")) {
                    String title = jsonObject.optString("title");
                    if(context instanceof Activity){
                        TitleBarEvent titleBarEvent = new TitleBarEvent(((Activity)context).getTaskId());
                        titleBarEvent.setAction(3);
                        titleBarEvent.setData(title);
                        EventBus.getDefault().post(titleBarEvent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
