/*
 * Custom alert dialog for entering a verification code. It has a resend button locked behind a
 * per-second countdown, a show/hide toggle for the code, and a close icon. Its text comes from a
 * DialogConfig given at construction, and the caller sets confirmListener and cancelListener and
 * then calls show. The send button checks only that input is present, then cancels the countdown
 * before calling confirmListener. showMessage restarts the countdown from the time that was left.
 */
package com.altano.coreflow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.icon.IconManager;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VerifyCodeDialog implements View.OnClickListener {
    public DialogConfig config;
    public TextView titleView;
    public IconTextView closeIcon;
    public TextView hintView;
    public TextView messageView;
    public EditText codeInput;
    public Button sendButton;
    public ImageView passwordToggle;
    /**
     * Tracks whether the code is shown as plain text; it starts hidden to match the closed-eye
     * icon set in initViews.
     */
    public boolean passwordVisible = false;

    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    public AlertDialog dialog;
    public View rootView;
    public CountDownTimer countdownTimer;
    /**
     * Milliseconds left at the last tick; it is reset to 0 when a countdown finishes, and
     * cancelling keeps the last value.
     */
    public long remainingMillis;


    /**
     * Plain holder for the dialog text, the message colour, the countdown length and the context
     * used to inflate the views.
     */
    public static class DialogConfig {
        public String title;
        public String hint;
        public String message;
        public int messageColor;
        public long countdownMillis;
        public Context context;

        public static Context getContext(DialogConfig config) {
            return config.context;
        }

        public static String getTitle(DialogConfig config) {
            return config.title;
        }

        public static String getHint(DialogConfig config) {
            return config.hint;
        }

        public static String getMessage(DialogConfig config) {
            return config.message;
        }

        public static int getMessageColor(DialogConfig config) {
            return config.messageColor;
        }
    }

    /**
     * Resumes an interrupted countdown from where it stopped, otherwise starts a fresh 60 000 ms
     * one. Example: if send was tapped with 42 000 ms left, the cancel kept remainingMillis at 42
     * 000, so the button relocks for 42 more seconds.
     */
    public void showMessage(String message, int messageColor){
        messageView.setText(message);
        messageView.setTextColor(messageColor);
        sendButton.setBackgroundResource(R.drawable.shape_40dc83_corner_5);
        sendButton.setTextColor(Color.WHITE);
      if(remainingMillis!=0){
          config.countdownMillis = remainingMillis;
      }else {
          config.countdownMillis = 60000*1;
      }
       startCountdown();
    }

    /**
     * Returns the lower-case hex MD5 of the cached user id joined with the typed code. It returns
     * an empty string when both parts are empty or when MD5 is unavailable.
     */
    public String computeMd5Token() {
        String token = "";
        String dataToEncrypt =
                Cache.get("CacheKey_USER_ID", "") + codeInput.getText().toString();
        if (!TextUtils.isEmpty(dataToEncrypt)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform's default charset.
                byte[] hexString = digest.digest(dataToEncrypt.getBytes());
                String hex;
                StringBuilder sb = new StringBuilder();
                byte[] bytes = hexString;

                for (byte b : bytes) {
                    // Masking with 255 turns the signed byte into a value from 0 to 255. One-digit
                    // results get a leading zero so that every byte gives two characters, for
                    // example 10 gives 0a and -1 gives ff, for 32 characters in all.
                    hex = Integer.toHexString(b & 255);
                    if (hex.length() == 1) {
                        hex = '0' + hex;
                    }

                    sb.append(hex);
                }

                token = sb.toString();
            } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                noSuchAlgorithmException.printStackTrace();
            }
        }

        return token;
    }

    private class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and shows the whole seconds left, rounded
            // down: 59 999 ms shows as 59.
            sendButton.setClickable(false);
           sendButton.setText(sendButton.getResources().getString(R.string.vcf_try_again, String.valueOf(millisUntilFinished/1000)));
            remainingMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button unlocks and takes its resend look, and the
            // configured message and colour are restored.
            remainingMillis = 0;
            sendButton.setClickable(true);
                sendButton.setText(R.string.vcf_sent);
            sendButton.setTextColor(Color.WHITE);
            sendButton.setBackgroundResource(R.drawable.shape_9696ff_corner_5);

            messageView.setText(config.message);
            messageView.setTextColor(config.messageColor);

        }
    }

    public void startCountdown() {
        // A zero or negative length starts nothing; otherwise any running timer is cancelled
        // first, so only one timer counts down.
        if (config.countdownMillis > 0) {
            cancelCountdown();
           countdownTimer = new CountDown(config.countdownMillis, 1000);
            countdownTimer.start();
        }
    }

    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * initViews builds the views before the config text is applied to them, and the dialog is not
     * shown until show is called.
     */
    public VerifyCodeDialog(DialogConfig config) {
        this.config = config;
        initViews(DialogConfig.getContext(config));

        titleView.setText(DialogConfig.getTitle(config));
        hintView.setText(DialogConfig.getHint(config));
        messageView.setText(DialogConfig.getMessage(config));
        messageView.setTextColor(DialogConfig.getMessageColor(config));
    }

    public final void initViews(Context context) {
        rootView = View.inflate(context, R.layout.view_verify_code_dialog, null);
        titleView = rootView.findViewById(R.id.verify_title);
        closeIcon = rootView.findViewById(R.id.close_icon);
        hintView = rootView.findViewById(R.id.hint);
        messageView = rootView.findViewById(R.id.verify_message);
        codeInput = rootView.findViewById(R.id.code_input);
        sendButton = rootView.findViewById(R.id.send_button);
        passwordToggle = rootView.findViewById(R.id.password_toggle);

        String closeIconText = IconManager.resetLoader().getIcon("关闭");
        closeIcon.setText(closeIconText);

        passwordToggle.setBackgroundResource(R.drawable.ic_eye_invisible);

        closeIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);

        // The cancel listener handles cancels from the back button or an outside touch, which do
        // not go through the close icon's click.
        dialog = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCountdown();
                        if (cancelListener != null) {
                            cancelListener.onClick(closeIcon);
                        }
                    }
                })
                .create();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            // The content is set after show because the alert dialog installs its own layout when
            // first shown. Clearing the flag lets the code input bring up the soft keyboard.
            dialog.show();
            Window win = dialog.getWindow();
            win.setContentView(rootView);
            win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_icon) {
            // dismiss does not fire the cancel listener, so this branch stops the countdown and
            // calls cancelListener directly.
            dialog.dismiss();
            cancelCountdown();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }

        } else if (viewId == R.id.send_button) {
            // Empty input shows a toast and returns, leaving any running countdown untouched.
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtil.getInstance().showShortToast(R.string.vcf_dialog_input_code);
                return;
            }
            cancelCountdown();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }

        } else if (viewId == R.id.password_toggle) {
            // Swapping the transformation method switches between masked and plain text, and the
            // caret is then moved to the end of the text.
            if (passwordVisible) {
                passwordVisible = false;
                // 隐藏密码
                passwordToggle.setBackgroundResource(R.drawable.ic_eye_invisible);
                codeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordVisible = true;
                // 显示密码
                passwordToggle.setBackgroundResource(R.drawable.ic_eye);
                codeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // 设置光标位置到文本末尾
            codeInput.setSelection(codeInput.getText().length());
        }
    }
}
