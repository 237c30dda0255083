/*
 * Keeps a small pool of pre-built web views so a screen can take one without constructing it on
 * demand. initialize stores a context and fills the available list with two views. obtainWebView
 * hands out the head of that list, or a new view, after pointing its wrapped context at the
 * caller's context, and records it as in use. recycleWebView tears the view down, drops it from
 * the in-use list and tops the available list back up to two. Every view is built on a
 * MutableContextWrapper so its base context can be swapped.
 */
package app.imageload;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.galveza.component.webview.ay.AYWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebviewInitHelper {
    /**
     * Zero-length array used only as the monitor guarding the two view lists in obtainWebView and
     * recycleWebView.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile WebviewInitHelper instance;
    /**
     * Pooled views not yet handed out. Entries are weak, so a view with no other strong reference
     * can be collected and leave an empty reference, which obtainWebView checks for.
     */
    public final List<WeakReference<AYWebView>> availableViews = new ArrayList<>();
    public final List<WeakReference<AYWebView>> inUseViews = new ArrayList<>();
    /**
     * Held weakly so the pool does not keep the context alive; each method that uses it checks
     * that it is still set.
     */
    public WeakReference<Context> contextRef;

    public static WebviewInitHelper getInstance() {
        if (instance == null) {
            synchronized (WebviewInitHelper.class) {
                if (instance == null) {
                    instance = new WebviewInitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Rebinds the view to the stored context first, so its wrapper no longer points at the
     * caller's context. It then stops loading, drops clients, history and the bridge interface,
     * detaches the view and destroys it.
     */
    public final void cleanUpView(AYWebView webView) {
        if (webView == null) {
            return;
        }


        if (contextRef != null && contextRef.get() != null) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(contextRef.get());
            webView.setActivityContext(contextRef.get());
        }
        webView.stopLoading();

        //清空所有resp监听器
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);

        // 清空历史浏览记录
        webView.clearHistory();

        // 移除ajs的类（注意这里的类名称为你对应的给h5定义的名）
        webView.removeJavascriptInterface("jsBridgeWebViewInterface");

        // 将webview从父布局中移除
        ViewParent parent = webView.getParent();
        // A view whose parent is not a ViewGroup is not detached here.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        // 移除视图
        webView.removeAllViews();
        // 销毁webview
        webView.destroy();
    }

    public void recycleWebView(WeakReference<AYWebView> webViewRef) {
        String startMessage = "===start destroyWebView available:" + availableViews.size() + " ,inuse:" + inUseViews.size();

        // A null or already-collected reference returns at once, so nothing is cleaned up or
        // removed from the in-use list.
        if (webViewRef == null || webViewRef.get() == null) {
            return;
        }

        try {
            AYWebView webView = webViewRef.get();
            cleanUpView(webView);
            synchronized (lock) {
                // WeakReference does not override equals, so removal matches by identity; the
                // caller must pass the same reference that obtainWebView returned.
                inUseViews.remove(webViewRef);
                // Refill rule: a new view is added only while fewer than two are available and the
                // stored context is still alive. For example, with one available one is added;
                // with two, none. The destroyed view itself never returns to the pool.
                if (availableViews.size() < 2 && contextRef != null && contextRef.get() != null) {
                    MutableContextWrapper wrapper = new MutableContextWrapper(contextRef.get());
                    AYWebView view = new AYWebView(wrapper);
                    WeakReference<AYWebView> weakReference = new WeakReference<>(view);
                    availableViews.add(weakReference);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        String endMessage = "===end destroyWebView available:" + availableViews.size() + " ,inuse:" + inUseViews.size();
    }

    public WeakReference<AYWebView> obtainWebView(@NonNull Context context) {
        String startMessage = "===start getWebView available:" + availableViews.size() + " ,inuse:" + inUseViews.size();

        WeakReference<AYWebView> ref;

        synchronized (lock) {

            try {
                // Takes the first pooled entry. If its view was collected, the entry is discarded
                // and a fresh view is built on the caller's context instead.
                if (availableViews.size() > 0 && availableViews.get(0) != null) {
                    ref = availableViews.get(0);
                    if (ref.get() != null) {
                        ((MutableContextWrapper) ref.get().getContext()).setBaseContext(context);
                        availableViews.remove(0);
                    } else {
                        availableViews.remove(0);
                        MutableContextWrapper wrapper = new MutableContextWrapper(context);
                        AYWebView view = new AYWebView(wrapper);
                        ref = new WeakReference<>(view);
                    }
                } else {
                    MutableContextWrapper wrapper = new MutableContextWrapper(context);
                    AYWebView view = new AYWebView(wrapper);
                    ref = new WeakReference<>(view);
                }
                inUseViews.add(ref);
            } catch (Exception e) {
                String errorMessage = "getwebview exception: " + e.getMessage();
                MutableContextWrapper wrapper = new MutableContextWrapper(context);
                AYWebView view = new AYWebView(wrapper);
                ref = new WeakReference<>(view);
                inUseViews.add(ref);
            }

            // Runs for every path, pooled or new, while still holding the lock.
            ref.get().setActivityContext(context);
            String endMessage = "===end getWebView available:" + availableViews.size() + " ,inuse:" + inUseViews.size();
        }

        return ref;
    }

    public void initialize(@NonNull Context context) {
        // The first live context is kept; later calls cannot replace it while it is still
        // referenced.
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
        }
        String initMessage = "init: " + contextRef.toString();
        // The pool is filled only when empty, and the new views wrap the context passed here,
        // which may differ from the stored one.
        if (availableViews.isEmpty()) {
            for (int i = 0; i < 2; i++) {
                MutableContextWrapper wrapper = new MutableContextWrapper(context);
                AYWebView view = new AYWebView(wrapper);
                availableViews.add(new WeakReference<>(view));
            }
        }
    }
}
