/*
 * Receives the DingTalk share SDK's callback. onCreate hands the launching intent to the SDK,
 * which calls back onReq or onResp on this activity. onResp reports authorization results through
 * EventBus and then closes the screen.
 */
package com.android.ayplatform.ddshare;

import android.app.Activity;
import android.os.Bundle;

import com.altano.appresource.entity.event.DDShareEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.iot.R;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import org.greenrobot.eventbus.EventBus;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    public IDDShareApi shareApi;

    @Override
    public void onReq(BaseReq ddShareBaseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int ddcode = baseResp.mErrCode;
        // Only auth responses, meaning type 100 that is also a SendAuth.Resp, post an event; any
        // other response just closes the activity.
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (ddcode == 0) { // 授权成功
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_app_dd_share_resp_ok_tips), ToastUtil.TOAST_TYPE.SUCCESS);
                String authCode = resp.code;
                // Only the success event carries the auth code; the cancel and failure events hold
                // the error code alone.
                EventBus.getDefault().post(new DDShareEvent(ddcode, authCode));
            } else if (ddcode == -2) { // 操作取消授权
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel_authorization));
                EventBus.getDefault().post(new DDShareEvent(ddcode));
            } else { // 授权失败
                EventBus.getDefault().post(new DDShareEvent(ddcode));
            }
        }
        // Runs for every response that reaches onResp, so this activity does not stay on screen
        // after a callback.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            shareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DD_APP_KEY", false);
            // Passing this as the handler is what routes the SDK result into onResp; an exception
            // in these two calls is only printed.
            shareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
