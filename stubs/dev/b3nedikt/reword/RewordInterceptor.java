// Stand-in for Reword's RewordInterceptor (dev.b3nedikt.reword, not served): a ViewPump interceptor that
// sets the text and hint of each inflated TextView again from its string resource, through the view's
// context, so that strings Restring serves at run time replace the packaged ones.
package dev.b3nedikt.reword;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import dev.b3nedikt.viewpump.InflateResult;
import dev.b3nedikt.viewpump.Interceptor;

public final class RewordInterceptor implements Interceptor {

    public static final RewordInterceptor INSTANCE = new RewordInterceptor();

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private RewordInterceptor() {
    }

    @Override
    public InflateResult intercept(Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        View view = result.getView();
        AttributeSet attrs = result.getAttrs();
        if (view instanceof TextView && attrs != null) {
            TextView text = (TextView) view;
            Resources res = view.getContext().getResources();
            int textId = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            if (isString(res, textId)) {
                text.setText(res.getText(textId));
            }
            int hintId = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
            if (isString(res, hintId)) {
                text.setHint(res.getText(hintId));
            }
        }
        return result;
    }

    /** Only string resources are served again; a theme attribute or a literal text stays as inflated. */
    private static boolean isString(Resources res, int id) {
        if (id == 0) {
            return false;
        }
        try {
            return "string".equals(res.getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
