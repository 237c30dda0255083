// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the large-image view (a plain image view
// here; reset sets the whole picture back in view).
package io.rong.imkit.picture.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Reset only sets FIT_CENTER; the kit's view resets zoom and pan.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetScaleAndCenter() {
        setScaleType(ScaleType.FIT_CENTER);
    }
}
