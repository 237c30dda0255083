/*
 * Wraps an android.app.AlertDialog whose window content is replaced with qy_view_radio_dialog,
 * holding a message TextView, an optional CheckBox and a horizontal row of buttons. The
 * constructor builds and shows the dialog at once, then looks up those three views. Each button
 * setter appends a new Button to buttonLayout, so buttons appear left to right in call order
 * whichever method added them. The two-color setters and the one without a color insert a 1px
 * divider first when the row already has children. The countdown variant keeps its button disabled
 * and relabelled each second until a CountDownTimer finishes.
 */
package com.galveza.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 带勾选框和按钮的提示对话框
 */
public class RadioAlertDialog {

    /**
     * Public fields, so callers can reach the dialog and views directly; show and isShowing work
     * on this same dialog.
     */
    public android.app.AlertDialog ad;
    public Context context;
    public TextView title;
    public CheckBox checkBox;
    public LinearLayout buttonLayout;

    public RadioAlertDialog(Context context) {
        this.context = context;
        ad = new android.app.AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        // This view is never seen: setContentView below replaces the whole window content.
        ad.setView(new EditText(context));
        // AlertDialog installs its own layout the first time it is shown, so show() runs before
        // setContentView; otherwise the custom layout would be overwritten.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.qy_view_radio_dialog);
        title = window.findViewById(R.id.title);
        checkBox = window.findViewById(R.id.checkbox);
        buttonLayout = window.findViewById(R.id.buttonLayout);
    }

    public void dismiss() {
        ad.dismiss();
    }

    public Context getContext() {
        return context;
    }

    public CheckBox getMessageExtraView() {
        return checkBox;
    }

    public TextView getMessageView() {
        return title;
    }

    public boolean isShowing() {
        return ad.isShowing();
    }

    public void setButtonVisible(boolean isVisible) {
        buttonLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setCannotCancel() {
        ad.setCancelable(false);
        // 点击返回键也不能取消
        ad.setOnKeyListener((dialogInterface, i, keyEvent) -> i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0);
    }

    /**
     * The int is used as a string resource id.
     */
    public void setMessage(int res) {
        title.setText(res);
    }

    public void setMessage(String tip) {
        title.setText(tip);
    }

    /**
     * The checkbox is made visible here, so its checked state, read through getMessageExtraView,
     * only matters once this is called.
     */
    public void setMessageExtra(String tip) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setText(tip);
    }

    public void setNegativeButton(String text, int textColor, View.OnClickListener ls) {
        // Any existing child means a button is already present, so a 1px-wide, full-height divider
        // goes in first; two buttons give the order button, divider, button.
        int childCount = buttonLayout.getChildCount();
        if (childCount > 0) {
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            buttonLayout.addView(view);
        }
        Button button = new Button(context);
        // A width of 0 with weight 1 makes all buttons share the row equally, while dividers keep
        // their fixed 1px. The 10 margin is in pixels, on the left for this negative variant.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(10, 0, 0, 0);
        button.setLayoutParams(layoutParams);
        button.setBackground(null);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(ls);
        button.setLayoutParams(layoutParams);
        button.setAllCaps(false);
        buttonLayout.addView(button);
    }

    public void setNegativeButton(String text, View.OnClickListener ls) {
        setNegativeButton(text, context.getResources().getColor(R.color.text_content_level1), ls);
    }

    /**
     * Unlike the other button setters, this one adds no divider, even when the row already holds a
     * button.
     */
    public void setNegativeButton(final String text, final String textColor, long millisInFuture, View.OnClickListener ls) {
        final Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(10, 0, 0, 0);
        button.setLayoutParams(layoutParams);
        button.setBackground(null);
        // Integer division sets the first label, so 5500 ms shows "text (5s)"; the button starts
        // disabled and grey.
        button.setText(String.format(Locale.getDefault(), "%s (%ds)", text, millisInFuture / 1000));
        button.setEnabled(false);
        button.setTextColor(context.getResources().getColor(R.color.text_content_level4));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(ls);
        button.setLayoutParams(layoutParams);
        button.setAllCaps(false);
        buttonLayout.addView(button);
        new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(text);
                // Color.parseColor runs only when the timer ends, so an invalid textColor throws
                // at that moment, not when the button is added.
                button.setTextColor(Color.parseColor(textColor));
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                button.setEnabled(false);
                // toSeconds truncates, so 1 is added: with 4200 ms left it shows 5s, and with 300
                // ms left it shows 1s instead of 0s.
                button.setText(String.format(Locale.getDefault(), "%s (%ds)", text, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
                button.setTextColor(context.getResources().getColor(R.color.text_content_level4));
            }
        }.start();
    }

    public void setNegativeButton(String text, String textColor, View.OnClickListener ls) {
        int childCount = buttonLayout.getChildCount();
        if (childCount > 0) {
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            buttonLayout.addView(view);
        }
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(10, 0, 0, 0);
        button.setLayoutParams(layoutParams);
        button.setBackground(null);
        button.setText(text);
        button.setTextColor(Color.parseColor(textColor));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(ls);
        button.setLayoutParams(layoutParams);
        button.setAllCaps(false);
        buttonLayout.addView(button);
    }

    public void setPositiveButton(String text, int textColor, View.OnClickListener ls) {
        int childCount = buttonLayout.getChildCount();
        if (childCount > 0) {
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            buttonLayout.addView(view);
        }
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        // Positive buttons get their 10px margin on the right, but their place in the row still
        // depends only on call order.
        layoutParams.setMargins(0, 0, 10, 0);
        button.setLayoutParams(layoutParams);
        button.setBackground(null);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(ls);
        button.setAllCaps(false);
        buttonLayout.addView(button);
    }

    public void setPositiveButton(String text, View.OnClickListener ls) {
        setPositiveButton(text, context.getResources().getColor(R.color.text_content_level1), ls);
    }

    public void setPositiveButton(String text, String textColor, View.OnClickListener ls) {
        int childCount = buttonLayout.getChildCount();
        if (childCount > 0) {
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            buttonLayout.addView(view);
        }
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(0, 0, 10, 0);
        button.setLayoutParams(layoutParams);
        button.setBackground(null);
        button.setText(text);
        button.setTextColor(Color.parseColor(textColor));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(ls);
        button.setAllCaps(false);
        buttonLayout.addView(button);
    }

    public void setTipTextExtraGravity(int gravity) {
        checkBox.setGravity(gravity);
    }

    public void setTipTextGravity(int gravity) {
        // Gravity.LEFT becomes CENTER_VERTICAL, which has no horizontal flag, so the text stays at
        // the start while also centering vertically; other values pass through unchanged.
        if (gravity == Gravity.LEFT) {
            gravity = Gravity.CENTER_VERTICAL;
        }
        title.setGravity(gravity);
    }

    public void show() {
        // The constructor already shows the dialog, so this only brings it back after a dismiss;
        // the isShowing check stops a second show call.
        if (ad != null && !ad.isShowing()) {
            ad.show();
        }
    }
}
