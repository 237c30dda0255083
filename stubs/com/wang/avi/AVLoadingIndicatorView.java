// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served): a plain view that is shown while
// loading and hidden after; no animation is drawn.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shown at once here, without SparkButton-style fade-in the library plays.
     */
    public void smoothToShow() {
        setVisibility(VISIBLE);
    }

    public void smoothToHide() {
        setVisibility(GONE);
    }
}
