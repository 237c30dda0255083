// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase, not served): a guide laid over the
// screen that shows a text near a focused spot and closes on a tap.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.toptas.fancyshowcase.listener.DismissListener;

public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private DismissListener dismissListener;
    private Runnable onClosed;

    FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        dismissListener = builder.dismissListener;
        setBackgroundColor(Color.argb(0xBB, 0, 0, 0));
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(builder.titleSizeUnit, builder.titleSize);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = Math.max(0, builder.focusBottom + 24);
        addView(title, params);
        setOnClickListener(v -> hide());
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (dismissListener != null) {
            // The id is always null here, whereas the library passes the guide's own id. onSkipped
            // is never called in this stub.
            dismissListener.onDismiss(null);
        }
        if (onClosed != null) {
            onClosed.run();
        }
    }

    void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private int titleSize = 16;
        private int titleSizeUnit = android.util.TypedValue.COMPLEX_UNIT_SP;
        private int focusBottom;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleSize(int size, int unit) {
            this.titleSize = size;
            this.titleSizeUnit = unit;
            return this;
        }

        public Builder focusCircleAtPosition(int x, int y, int radius) {
            focusBottom = y + radius;
            return this;
        }

        public Builder focusRectAtPosition(int left, int top, int right, int bottom) {
            focusBottom = bottom;
            return this;
        }

        /**
         * The shape, radius factor and animation settings are ignored, and no focus hole is drawn.
         * The focus position only sets how far down the title sits, whereas the library cuts a
         * highlighted hole there.
         */
        public Builder focusShape(FocusShape shape) {
            return this;
        }

        public Builder focusCircleRadiusFactor(double factor) {
            return this;
        }

        public Builder disableFocusAnimation() {
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
