package com.android.ayplatform.ddshare;

import android.app.Activity;
import android.os.Bundle;

import com.altano.appresource.entity.event.DDShareEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.iot.R;

import f.b.b.a.a.a;
import f.b.b.a.a.c_2;
import f.b.b.a.a.d_2;
import f.b.b.a.a.g.b;
import f.b.b.a.a.g.f_2;

/**
 * Receives the result of a DingTalk authorization started elsewhere, reports it through a
 * DDShareEvent on the event bus, then closes itself.
 */
public class DDShareActivity extends Activity implements c_2 {
    public d_2 shareApi;

    @Override
    public void a(f.b.b.a.a.g.a ddShareBaseReq) {
    }

    @Override
    public void b(b baseResp) {
        int ddcode = baseResp.a;
        // Only responses of type 100 that are f_2 are handled; any other response just finishes
        // the activity.
        if (baseResp.b() == 100 && baseResp instanceof f_2) {
            f_2 resp = (f_2) baseResp;
            // Code 0 carries the auth code to subscribers; -2 and every other failure post the
            // code alone, with no auth code.
            if (ddcode == 0) { // 授权成功
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_app_dd_share_resp_ok_tips), ToastUtil.TOAST_TYPE.SUCCESS);
                String authCode = resp.b;
                o.c.a.c_2.c().l(new DDShareEvent(ddcode, authCode));
            } else if (ddcode == -2) { // 操作取消授权
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel_authorization));
                o.c.a.c_2.c().l(new DDShareEvent(ddcode));
            } else { // 授权失败
                o.c.a.c_2.c().l(new DDShareEvent(ddcode));
            }
        }
        // Runs on every path so this transparent callback screen never stays open.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure creating the API or handling the intent is only printed, leaving the
            // activity open until a response arrives.
            shareApi = a.a(this, "YOUR_DD_APP_KEY", false);
            shareApi.b(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
