/*
 * Builds and drives a verification-code dialog. Builder collects the context, texts, input type
 * and countdown length, and build() rejects a null context before constructing CodeDialog. The
 * constructor inflates the layout, wraps it in an AlertDialog and then applies the builder's
 * values. show() puts the inflated view into the dialog window, and all three clickable views
 * route through one onClick, which dismisses on close or confirm and forwards send and confirm
 * taps to optional listeners. startCountdown runs a CountDownTimer that disables the send view
 * until it finishes, and close, confirm and cancel each stop that timer through cancelTimer.
 */
package com.altano.coreflow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowExtraResourceIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

public class CodeDialog implements View.OnClickListener {
    /**
     * Kept so startCountdown can read countdownMillis and the context after construction.
     */
    public Builder builder;
    public View rootView;
    public TextView titleView;
    public IconTextView closeView;
    public TextView messageView;
    public View codeRow;
    public EditText inputView;
    public TextView sendView;
    public Button confirmButton;
    public AlertDialog dialog;

    /**
     * Non-null only while a countdown runs; cancelTimer resets it to null.
     */
    public CountDownTimer timer;
    /**
     * Set by callers after construction; either listener may stay null, and onClick then skips it.
     */
    public View.OnClickListener confirmListener;
    public View.OnClickListener sendListener;

    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public boolean showCodeRow;
        public int inputType;
        /**
         * Read directly by startCountdown; zero or negative means no countdown starts.
         */
        public long countdownMillis;

        /**
         * Inflation needs a context, so a null one throws IllegalArgumentException with a
         * resource-string message.
         */
        public CodeDialog build() {
            if (context == null) {
                throw new IllegalArgumentException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.contextNullTip));
            }
            return new CodeDialog(this);
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getMessage(Builder builder) {
            return builder.message;
        }

        public static boolean isShowCodeRow(Builder builder) {
            return builder.showCodeRow;
        }

        public static int getInputType(Builder builder) {
            return builder.inputType;
        }

    }


    public CodeDialog(Builder builder) {
        this.builder = builder;
        // initViews must run first because it assigns every view field used on the following
        // lines.
        initViews(Builder.getContext(builder));
        titleView.setText(Builder.getTitle(builder));
        messageView.setText(Builder.getMessage(builder));
        codeRow.setVisibility(Builder.isShowCodeRow(builder) ? View.VISIBLE : View.GONE);
        if (Builder.isShowCodeRow(builder)) {
            final int inputType = Builder.getInputType(builder);
            // Only an exact match with the bare number class caps the field at 6 ems; a numeric
            // type with variation or flag bits ORed in fails this equality and keeps its default
            // width.
            if (InputType.TYPE_CLASS_NUMBER == inputType) {
                inputView.setMaxEms(6);
            }
            inputView.setInputType(inputType);
        }

    }

    /**
     * A second call finds timer null and does nothing.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void initViews(Context context) {
        rootView = View.inflate(context, CoreFlowResourceIds.codeDialogLayout, null);
        titleView = rootView.findViewById(ViewIds.codeDialogTitle);
        closeView = rootView.findViewById(ViewIds.codeDialogClose);
        messageView = rootView.findViewById(ViewIds.codeDialogMessage);
        codeRow = rootView.findViewById(ViewIds.codeDialogCodeRow);
        inputView = rootView.findViewById(ViewIds.codeDialogInput);
        sendView = rootView.findViewById(ViewIds.codeDialogSend);
        confirmButton = rootView.findViewById(ViewIds.codeDialogConfirm);
        closeView.setText(IconManager.resetLoader().getIcon("关闭"));
        // The dialog itself listens on all three views, and onClick tells them apart by view id.
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendView.setOnClickListener(this);


        dialog = new AlertDialog.Builder(context, CoreFlowExtraResourceIds.codeDialogTheme)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelTimer();
                    }
                })
                .create();
    }

    public void startCountdown() {
        if (builder.countdownMillis > 0) {
            // Any running timer is stopped first, so repeated sends restart the count instead of
            // leaving two timers writing to the same view.
            cancelTimer();
            // Ticks once a second; with 4500 ms left, the integer division shows 4 seconds.
            timer = new CountDownTimer(builder.countdownMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendView.setEnabled(false);
                    sendView.setText(sendView.getResources().getString(CoreFlowStringResourceIds.sendCodeCountdown, String.valueOf(millisUntilFinished / 1000)));
                    sendView.setTextColor(builder.context.getResources().getColor(ColorIds.sendDisabledColor));
                }

                @Override
                public void onFinish() {
                    // On finish the send view is enabled again, with the resend text and the
                    // enabled color.
                    sendView.setEnabled(true);
                    sendView.setText(CoreFlowStringResourceIds.resendCode);
                    sendView.setTextColor(builder.context.getResources().getColor(ColorIds.sendEnabledColor));

                }
            }.start();
        }
    }


    public void show() {
        // The guard makes a second show() while visible a no-op.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            Window window = dialog.getWindow();
            // Set after show() so the inflated layout replaces the window content the AlertDialog
            // installs.
            window.setContentView(rootView);
            // AlertDialog sets this flag when its own content has no text editor; clearing it lets
            // inputView bring up the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        }
    }


    @Override
    public void onClick(View v) {
        final int resId = v.getId();
        if (resId == ViewIds.codeDialogClose) {
            // dismiss() does not fire the OnCancelListener, so the timer is cancelled explicitly
            // here.
            dialog.dismiss();
            cancelTimer();
        } else if (resId == ViewIds.codeDialogConfirm) {
            // The dialog is dismissed before confirmListener runs; the listener receives the
            // confirm button and can still read inputView.
            dialog.dismiss();
            cancelTimer();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        } else if (resId == ViewIds.codeDialogSend) {
            // Send neither dismisses nor starts the countdown; startCountdown is a separate call.
            if (sendListener != null) {
                sendListener.onClick(v);
            }
        }
    }

}
