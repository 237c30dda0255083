package app.launch.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;

/**
 * Opens web links the app is started with (an intent whose data is an http or https URI) in the in-app
 * browser. A link can be kept as pending and opened later, once the app is ready for it.
 */
public class DeepLinkRouter {

    private static volatile DeepLinkRouter instance;

    private Uri pending;

    public static DeepLinkRouter getInstance() {
        if (instance == null) {
            synchronized (DeepLinkRouter.class) {
                if (instance == null) {
                    instance = new DeepLinkRouter();
                }
            }
        }
        return instance;
    }

    /** The intent carries a web link. */
    public boolean canRoute(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    /** Opens the intent's link now, or keeps it as pending when keepPending is true. */
    public void route(Context context, Intent intent, boolean keepPending) {
        if (!canRoute(intent)) {
            return;
        }
        if (keepPending) {
            pending = intent.getData();
        } else {
            open(context, intent.getData());
        }
    }

    /** A link is pending (the intent itself carries none). */
    public boolean hasPending(Intent intent) {
        return pending != null && !canRoute(intent);
    }

    /** Opens the pending link, once. */
    public void handlePending() {
        Uri uri = pending;
        pending = null;
        if (uri != null) {
            open(null, uri);
        }
    }

    private void open(Context context, Uri uri) {
        WebBrowserParam param = new WebBrowserParam();
        param.setUrl(uri.toString());
        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                .withParcelable(WebBrowserParam.WEB_BROWSER_PARAM, param)
                .navigation(context);
    }
}
