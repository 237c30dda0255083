package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.altano.appresource.util.AppMonitor;
import com.altano.base.cache.Cache;
import com.galveza.export.chat.CommonConstants;
import com.galveza.export.router.RouterServiceUtil;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通讯列表界面。
 * <p/>
 * 规则：如果从推送通知点进来的，开启主界面（未登录则进入登录界面）；无论是否从推送通知点进来，都直接关闭这个空白界面
 */
public class ConversationListActivity extends Activity {
    /**
     * A URI with scheme "rong" and isFromPush=true comes from ARouter push notification. Any other
     * intent, including one without data or without a scheme, only closes this blank screen.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getData() != null && "rong".equals(intent.getData().getScheme()) && intent.getData().getQueryParameter("isFromPush") != null && intent.getData().getQueryParameter("isFromPush").equals("true")) { // 从推送跳进来的
            enterActivity(); // 开启主界面
        }
        finishNoAnim(); // 直接关闭这个空白状态的 ConversationListActivity
    }

    private void enterActivity() {
        // If the app is still alive, the router opens either login or the main screen. If it is
        // not alive, the launcher intent starts ARouter fresh task with the same push action.
        if (AppMonitor.get().isAppAlive()) {
            (isNeedLogin()
                    ? ARouter.getInstance().build("/login/login")
                    : RouterServiceUtil.jumpToMainActivity(false, false, null)
                    .withAction("RemotePushMsgAction")
                    .withSerializable("PushClickType", CommonConstants.PushClickType.ConversationList)
                    .withBoolean("reloadMainTabData", false)).navigation();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.setAction("RemotePushMsgAction");
                intent.putExtra("PushClickType", CommonConstants.PushClickType.ConversationList);
                // CLEAR_TASK together with NEW_TASK discards any leftover task, so the app starts
                // from the launcher activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * A missing cached user means the session is gone, so login must come first.
     */
    private boolean isNeedLogin() {
        return Cache.get("CacheKey_USER") == null;
    }

    private void finishNoAnim() {
        this.finish();
        // Zero transitions keep this invisible activity from flashing while it closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent is handled before super.onCreate, and the activity finishes without ever
        // setting ARouter layout.
        handleIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

}
