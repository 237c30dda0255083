/*
 * Handles the JS "closeH5Subapp" call. It can post a refresh event for the current task, finish
 * the hosting activity, or both, depending on two boolean flags.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;

import com.altano.appresource.entity.event.RefreshEvent;
import com.altano.base.utils.ContextUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * 动作完成
 */
public class CloseActionJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "closeH5Subapp";
    }

    @Override
    public void jsToNative() {
        boolean refresh = data.optBoolean("refresh", false);
        boolean isBack = data.optBoolean("isBack", false);
        // The refresh event is posted before finish, so listeners still get the task id of the
        // activity that is closing.
        if (refresh) {
            Activity activity = (Activity) context;
            // Both steps check that the activity is still usable before touching it; the context
            // is assumed to be an Activity.
            if (ContextUtil.activityAvaliable(activity)) {
                EventBus.getDefault().post(new RefreshEvent(true, activity.getTaskId()));
            }
        }
        if (isBack) {
            if (ContextUtil.activityAvaliable((Activity) context)) {
                ((Activity) context).finish();
            }
        }
    }
}
