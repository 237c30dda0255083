/*
 * Forwards the chat module's offline event, with the application, to the app-wide offline
 * callback. It does nothing when no activity is current or when the current activity implements
 * LoginMarkCallback.
 */
package app.session;

import android.app.Activity;

import com.altano.appresource.AppManager;
import com.altano.appresource.callback.LoginMarkCallback;
import com.altano.appresource.util.AppGlobalUtils;
import com.galveza.export.chat.IChatOfflineListener;

/**
 * @description 聊天模块被踢下线
 */
public class OfflineListener implements IChatOfflineListener {

    @Override
    public void chatOffline() {
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity != null && !(currentActivity instanceof LoginMarkCallback)) {
            AppGlobalUtils.getAppGlobalCallback().getOfflineCallback().offline(currentActivity.getApplication());
        }
    }
}
