/*
 * Wraps ShareSDK third-party login. initMobSdk reports to MobSDK that the user accepted the
 * privacy policy. authorize looks up the platform by name, clears its stored account so the login
 * runs fresh, turns off single sign-on, and attaches a ShareListener. It then starts
 * authorization, and the outcome returns through ShareListener on the UI thread.
 */
package app.share;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.mob.OperationCallback;

public class ShareHelper {

    /**
     * These are the SDK's platform names, which callers pass to authorize as partName.
     */
    public static String sinaWeiboName = SinaWeibo.NAME;
    public static String wechatName = Wechat.NAME;
    public static String qqName = QQ.NAME;

    // 初始化 MobSDK SDK
    public static void initMobSdk() {
        // submitPolicyGrantResult：代表用户已经授权
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
            }

            @Override
            public void onFailure(Throwable t) {
                String msg = "onFailure: MobSDK 初始化失败 " + t.getMessage();
            }
        });
    }


    /**
     * 授权
     *
     * @param activity 用于在UI线程中回调结果
     * @param partName 平台名称，如 wechatName、qqName、sinaWeiboName
     * @param callback 授权结果回调
     */
    public static void authorize(Activity activity, String partName, final ShareCallback callback) {
        // The listener is attached before platform.authorize() so that the listener set here is
        // the one that receives the outcome.
        Platform platform = ShareSDK.getPlatform(partName);

        // 删除授权账号
        platform.removeAccount(true);

        // SSO设置为 false
        platform.SSOSetting(false);

        // 设置授权回调
        platform.setPlatformActionListener(new ShareListener(activity, callback, partName));

        // 执行授权
        platform.authorize();
    }

}
