/*
 * Turns loaded notice-type settings into the flat row list the settings activity shows, then tells
 * the activity's loader the request has finished. The reply's "noticeType" field is parsed into a
 * SubscribeType. Its to-do and notification lists each become a group header followed by one
 * common row per item. The activity's items list is rebuilt in place, and this callback notifies
 * no adapter itself.
 */
package com.galveza.messagecenter.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.SubscribeTypeSettingsActivity;
import com.galveza.messagecenter.models.SubscribeType;

import java.util.List;

public class SubscribeTypeLoadCallback extends AyResponseCallback<String> {

    public final SubscribeTypeSettingsActivity activity;

    public SubscribeTypeLoadCallback(SubscribeTypeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        super.onSuccess(obj);
        // The whole body is a JSON object, and only its "noticeType" string is read.
        JSONObject jsonObject = JSON.parseObject(obj);
        SubscribeType type = JSON.parseObject(jsonObject.getString("noticeType"), SubscribeType.class);
        if (type != null) {
            // Cleared only when a type was parsed; a null type leaves the previous rows in place.
            activity.items.clear();
            List<SubscribeType.SubscribeTypeItem> toDeal = type.getToDeal();
            if (toDeal != null && !toDeal.isEmpty()) {
                // The tips row appears only when there are to-do items, and then always first.
                SubscribeType.BaseSubscribeType tip = new SubscribeType.SubscribeTypeTips();
                tip.setName(AppResourceUtils.getResourceString(activity, R.string.qy_messagecenter_notice_type_settings_tips));
                activity.items.add(tip);

                tip = new SubscribeType.SubscribeTypeGroup();
                tip.setName(AppResourceUtils.getResourceString(activity, R.string.qy_messagecenter_todo_class));
                activity.items.add(tip);

                // Two to-do items and one notification give seven rows: tips, to-do group, two
                // commons, divider, notification group, one common.
                for (SubscribeType.SubscribeTypeItem item : toDeal) {
                    SubscribeType.SubscribeTypeCommon common = new SubscribeType.SubscribeTypeCommon();
                    common.setCommonItem(item);
                    activity.items.add(common);
                }
            }

            List<SubscribeType.SubscribeTypeItem> notification = type.getNotification();
            if (notification != null && !notification.isEmpty()) {
                // The divider goes before the notification group even when no to-do rows sit above
                // it.
                SubscribeType.SubscribeTypeDivider divider = new SubscribeType.SubscribeTypeDivider();
                activity.items.add(divider);

                SubscribeType.BaseSubscribeType tip = new SubscribeType.SubscribeTypeGroup();
                tip.setName(AppResourceUtils.getResourceString(activity, R.string.qy_messagecenter_notification_class));
                activity.items.add(tip);

                for (SubscribeType.SubscribeTypeItem item : notification) {
                    SubscribeType.SubscribeTypeCommon common = new SubscribeType.SubscribeTypeCommon();
                    common.setCommonItem(item);
                    activity.items.add(common);
                }
            }
            // The first argument is false after a rebuild, and true when nothing was parsed or the
            // request failed.
            activity.viewBinding.loader.onFinishRequest(false, false);
        } else {
            activity.viewBinding.loader.onFinishRequest(true, false);
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        activity.viewBinding.loader.onFinishRequest(true, false);
    }
}
