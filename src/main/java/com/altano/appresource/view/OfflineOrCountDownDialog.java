/*
 * Shows a maintenance notice that only its button can close, optionally with a live hh:mm:ss
 * countdown. A positive leftSeconds builds a one-second CountDownTimer in the constructor. show
 * starts the timer and dismiss cancels it, so the timer only runs while the dialog is up.
 */
package com.altano.appresource.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.R;

import java.util.Locale;

/**
 * The maintenance notice: a title and text, and for a coming maintenance the time left, counted
 * down each second. The button closes it.
 */
public class OfflineOrCountDownDialog extends Dialog {

    /**
     * Null when no countdown is shown; show and dismiss check for that.
     */
    private CountDownTimer timer;

    public OfflineOrCountDownDialog(Activity activity, String title, String content) {
        // -1 means no countdown; the countdown line is hidden.
        this(activity, title, content, -1);
    }

    public OfflineOrCountDownDialog(Activity activity, String title, String content, long leftSeconds) {
        super(activity, R.style.CustomProgressDialog);
        setContentView(R.layout.qy_resource_offline_dialog);
        // Back presses don't close it; only the confirm button, through dismiss, does.
        setCancelable(false);
        ((TextView) findViewById(R.id.offline_title)).setText(title);
        ((TextView) findViewById(R.id.offline_content)).setText(content);
        TextView countDownView = findViewById(R.id.offline_count_down);
        findViewById(R.id.offline_confirm).setOnClickListener(v -> dismiss());
        if (leftSeconds > 0) {
            countDownView.setVisibility(View.VISIBLE);
            // Shows the full time right away, before the first tick.
            countDownView.setText(format(leftSeconds));
            timer = new CountDownTimer(leftSeconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors, so 4999 ms left shows 4 seconds.
                    countDownView.setText(format(millisUntilFinished / 1000L));
                }

                @Override
                public void onFinish() {
                    // Pins the display to 00:00:00 when the time runs out; the dialog stays open.
                    countDownView.setText(format(0));
                }
            };
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    /** Seconds as hh:mm:ss, e.g. 3725 -> "01:02:05". */
    static String format(long seconds) {
        // Hours are not capped at 24 and can exceed two digits, e.g. 360000 -> "100:00:00".
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    @Override
    public void show() {
        super.show();
        if (timer != null) {
            // Started here rather than in the constructor, so the count begins when the dialog
            // appears.
            timer.start();
        }
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            // Cancelling first stops ticks from updating a dismissed dialog.
            timer.cancel();
        }
        super.dismiss();
    }
}
