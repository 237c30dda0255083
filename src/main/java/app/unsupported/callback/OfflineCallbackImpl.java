/*
 * Ends a session in two ways. offline clears the IM token, logs out of RongIM, clears caches on
 * the io scheduler, and only after that finishes all activities and opens login with argument 2.
 * tokenInvaild clears the token and logs out the same way, then finishes activities and opens
 * login with argument 1 right away, without clearing caches. offline reaches the cache clearer
 * through AppGlobalUtils, so it uses whichever global callback is registered there.
 */
package app.unsupported.callback;

import android.app.Application;

import com.altano.appresource.AppManager;
import com.altano.appresource.callback.OfflineCallback;
import com.altano.appresource.util.AppGlobalUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component.login.api.util.LoginServiceUtil;

import app.session.RemoteLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.rong.imkit.RongIM;

public class OfflineCallbackImpl implements OfflineCallback {
    @Override
    public void offline(Application application) {
        RemoteLogger.log("OfflineImpl", "offline");
        AppManager.imToken = "";
        // 登出聊天工具
        try {
            Cache.delete("floatWeb");
            RongIM.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache clearing includes file and database deletes, so it runs on a background
        // scheduler. Activities are finished and login is opened only after it emits, back on the
        // scheduler given to observeOn.
        Observable.<String>create(emitter -> {
            // 清空登录相关缓存，如cookie等
            AppGlobalUtils.getAppGlobalCallback().getCacheClearCallback().clearShare();

            // "ok" is emitted only after clearShare returns; an exception from clearShare goes to
            // the subscriber's error path, so onSuccess does not run and no activities are
            // finished.
            emitter.onNext("ok");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // 结束应用程序里的所有activity（包括fragment所在的activity）
                AppManager.getAppManager().finishAllActivity();
                // 跳转到登录界面
                LoginServiceUtil.goLogin(2);
            }
        });
    }

    @Override
    public void tokenInvaild() {
        RemoteLogger.log("OfflineImpl", "tokenInvaild");
        AppManager.imToken = "";
        // 登出聊天工具
        try {
            // Same guarded logout as offline, but the "floatWeb" cache entry is not deleted here.
            RongIM.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 结束应用程序里的所有activity（包括fragment所在的activity）
        AppManager.getAppManager().finishAllActivity();
        // 跳转到登录界面
        LoginServiceUtil.goLogin(1);
    }
}
