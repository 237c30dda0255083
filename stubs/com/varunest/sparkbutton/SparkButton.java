// Stand-in for SparkButton (com.varunest:sparkbutton, not served): a checkable icon; a tap flips the state
// and tells the listener (no spark animation).
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SparkButton extends FrameLayout {
    private final ImageView icon;
    private boolean checked;
    private SparkEventListener listener;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.onEvent(icon, checked);
            }
        });
        refresh();
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    private void refresh() {
        // Always the platform stars here; SparkButton itself takes its active and inactive images
        // from its layout attributes.
        icon.setImageResource(checked ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
    }
}
