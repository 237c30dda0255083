/*
 * After the subscription info loads from the platform-notice screen, it parses the reply into
 * SubscribeSystemInfo and opens the subscription settings screen. The intent carries the
 * activity's target id, source, system name, enterprise name, avatar and the parsed info. Both
 * outcomes hide the progress indicator. A failure shows the exception message as an error toast.
 */
package com.galveza.messagecenter.callback;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.PlatformNoticeActivity;
import com.galveza.messagecenter.SystemSubscribeSettingsActivity;
import com.galveza.messagecenter.models.SubscribeSystemInfo;

/**
 * 平台消息里，获取订阅信息后，跳转订阅设置页面
 */
public class PlatformNoticeSubscribeCallback extends AyResponseCallback<String> {
    private final PlatformNoticeActivity activity;

    public PlatformNoticeSubscribeCallback(PlatformNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        activity.hideProgress();
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
    }

    @Override
    public void onSuccess(String res) {
        super.onSuccess(res);
        activity.hideProgress();
        // The parsed object travels as an intent extra, which putExtra accepts only through its
        // Serializable or Parcelable overloads.
        SubscribeSystemInfo subscribeSystemInfo = JSON.parseObject(res, SubscribeSystemInfo.class);

        Intent intent = new Intent(activity, SystemSubscribeSettingsActivity.class);
        intent.putExtra("targetId", activity.targetId);
        intent.putExtra("from", activity.from);
        intent.putExtra("systemName", activity.systemName);
        intent.putExtra("entName", activity.entName);
        // The activity's portrait field is sent under the key "systemAvatar".
        intent.putExtra("systemAvatar", activity.portrait);
        intent.putExtra("subscribeSystemInfo", subscribeSystemInfo);
        // Passes on the flag this activity received, defaulting to false when it is absent.
        intent.putExtra("hideTopAndNoDisturb", activity.getIntent().getBooleanExtra("hideTopAndNoDisturb", false));
        activity.startActivity(intent);
    }
}
