/*
 * Loads every app's subscription state for the manager screen. The reply's "appConfig" field is
 * parsed into app beans that replace the activity's apps list. Next the adapter is notified and
 * the recycler view is told the request finished. Each app then gets a flat list of type items:
 * its to-deal entries first, then its notification entries, each labelled with the matching
 * resource string. The all-apps switch is set on only when every app's status is true. A failure
 * shows the error toast and calls onFinishRequest with true as the first flag.
 */
package com.galveza.messagecenter.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.SubscribeAppManagerActivity;
import com.galveza.messagecenter.models.SubscribeAppBean;
import com.galveza.messagecenter.models.SubscribeType;
import com.galveza.messagecenter.models.SubscribeType.SubscribeTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取订阅公众号状态信息
 */
public class SubscribeAppLoadCallback extends AyResponseCallback<String> {
    private final SubscribeAppManagerActivity activity;

    public SubscribeAppLoadCallback(SubscribeAppManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
        activity.viewBinding.recyclerView.onFinishRequest(true, false);
    }

    @Override
    public void onSuccess(String res) {
        super.onSuccess(res);
        JSONObject object = JSON.parseObject(res);
        // Only the "appConfig" field of the reply object is read; other fields are ignored.
        List<SubscribeAppBean> subscribeAppBeanList = JSON.parseArray(object.getString("appConfig"), SubscribeAppBean.class);

        // Clearing and then calling addAll replaces the contents but keeps the same list object
        // the activity exposes.
        activity.apps.clear();
        activity.apps.addAll(subscribeAppBeanList);
        // The adapter is notified before the type items are built. The items are then attached to
        // the same bean objects the list already holds.
        activity.adapter.notifyDataSetChanged();
        activity.viewBinding.recyclerView.onFinishRequest(false, false);
        // Starts true and becomes false at any app whose status is off. With no apps at all it
        // stays true, so the switch ends up checked.
        boolean checkAll = true;
        // 转换一下需要显示的shape
        for (SubscribeAppBean subscribeAppBean : activity.apps) {
            List<SubscribeTypeItem> subscribeTypeItems = new ArrayList<>();
            SubscribeType subscribeType = subscribeAppBean.getAppNoticeType();
            // To-deal items come first and notification items follow, so 2 to-deal and 3
            // notification entries give 5 items in that order.
            for (SubscribeTypeItem item : subscribeType.getToDeal()) {
                // setType changes the item objects themselves, so the entries inside
                // getAppNoticeType carry the label too.
                item.setType(AppResourceUtils.getResourceString(activity, R.string.qy_messagecenter_todo_class));
                subscribeTypeItems.add(item);
            }

            for (SubscribeTypeItem item : subscribeType.getNotification()) {
                item.setType(AppResourceUtils.getResourceString(activity, R.string.qy_messagecenter_notification_class));
                subscribeTypeItems.add(item);
            }

            subscribeAppBean.setSubscribeTypeItems(subscribeTypeItems);
            if (!subscribeAppBean.isAppStatus()) {
                checkAll = false;
            }
        }

        // This is applied after the loop, so it reflects every app in the list.
        activity.viewBinding.allSwitch.setCheckedImmediatelyNoEvent(checkAll);

    }
}
