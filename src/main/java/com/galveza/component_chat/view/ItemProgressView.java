/*
 * Shows a 3dp progress bar built from child views: setProgress replaces the children with a
 * full-width gray track and then, once posted, adds a blue bar whose width is that fraction of
 * this view's width.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.altano.base.utils.ScreenUtils;
import com.galveza.component_chat.R;

public class ItemProgressView extends FrameLayout {
    /**
     * The posted bar-adding task from the latest setProgress, kept so a later call can cancel it.
     */
    private Runnable pendingBar;

    public ItemProgressView(Context context) {
        super(context);
    }

    public ItemProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addProgressBar(float progress){
        try {
            View progressBar = new View(getContext());
            // Progress is a fraction, not a percent: 0.4 on a 250px-wide view gives 100px,
            // truncated to whole pixels.
            int width = (int) (getWidth() * progress);
            progressBar.setBackgroundResource(R.drawable.cornor_blue_bg);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ScreenUtils.dp2px(getContext(),3));
            progressBar.setLayoutParams(layoutParams);
            addView(progressBar);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setProgress(float progress){
        // Clearing first drops both the old track and the old bar before the new ones are added.
        removeAllViews();
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.cornor_gray1_bg);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getContext(),3));
        view.setLayoutParams(layoutParams);
        addView(view);
        // Posted so the bar is added after this view has a measured width; a bar still pending
        // from an earlier call is dropped, so only the latest progress is drawn.
        removeCallbacks(pendingBar);
        pendingBar = () -> addProgressBar(progress);
        post(pendingBar);
    }

}
