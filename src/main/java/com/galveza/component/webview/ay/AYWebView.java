/*
 * A JsBridgeWebView that keeps the context it was built with. It unwraps a MutableContextWrapper
 * to its base context, so callers of getActivityContext get the underlying context even when the
 * view was created with a swappable wrapper.
 */
package com.galveza.component.webview.ay;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.AttributeSet;

import com.galveza.component.webview.JsBridgeWebView;

public class AYWebView extends JsBridgeWebView {
    private Context activityContext;

    public AYWebView(Context context) {
        super(context);
        setActivityContext(context);
    }

    public AYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActivityContext(context);
    }

    public AYWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setActivityContext(context);
    }

    public Context getActivityContext() {
        return activityContext;
    }

    /**
     * Only one layer is unwrapped, so a wrapper whose base is another wrapper stores that inner
     * wrapper. Each constructor calls this, and it can be called again to change the stored value.
     */
    public void setActivityContext(Context activityContext) {
        if (activityContext instanceof MutableContextWrapper) {
            this.activityContext = ((MutableContextWrapper) activityContext).getBaseContext();
        } else {
            this.activityContext = activityContext;
        }
    }
}
