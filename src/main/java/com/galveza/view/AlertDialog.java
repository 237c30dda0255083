/*
 * Wraps a platform AlertDialog that is shown during construction and whose window content is
 * replaced by the operate-tips layout. The fields keep that layout's views so that callers can
 * fill them afterwards. Callers can set the tip text, extra text, an input field, an image and
 * user info, and they append buttons into buttonLayout; the colour-taking button methods first add
 * a divider when the row already has children. Two methods start a CountDownTimer. One counts down
 * in the extra line and then dismisses the dialog. The other keeps a negative button disabled
 * until its delay passes. Which views get bound depends on the constructor chosen.
 */
package com.galveza.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.altano.appresource.util.AppResourceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Not a subclass of the platform dialog: ad is the real dialog, and every display call goes
 * through it.
 */
public class AlertDialog {

  public Context context;
  public Context getContext() {
    return context;
  }

  /**
   * Created and shown by every constructor; dismiss, isShowing and show delegate to it.
   */
  public android.app.AlertDialog ad;
  public EditText et_msg;
  public ImageView iv_image;

  public TextView getMessageView() {
    return tv_tip;
  }

  public TextView tv_tip;
  public TextView tv_tip_extra;
  public LinearLayout buttonLayout;
  public TextView msgCountDownTimerTextView;
  /**
   * ivAvatar, tvMessage, llUserInfo, lineUser and etReply are bound only by the single-argument
   * constructor and stay null otherwise.
   */
  public ImageView ivAvatar;
  public TextView tvMessage;
  public LinearLayout llUserInfo;
  public View lineUser;
  public EditText etReply;
  public EditText et_content;

  public EditText getContentView() {
    return et_content;
  }

  public TextView getMessageExtraView() {
    return tv_tip_extra;
  }

  /**
   * Uses the DialogTransparent style; isFullScreen adds FLAG_FULLSCREEN to the window after it is
   * shown.
   */
  public AlertDialog(Context context, boolean isFullScreen) {
    this.context = context;
    android.app.AlertDialog dialog =
        new android.app.AlertDialog.Builder(context, R.style.DialogTransparent).create();
    // An EditText given to setView makes AlertDialog leave the window able to bring up the soft
    // keyboard, which the layout's own edit fields need. The view itself is then replaced by
    // setContentView.
    dialog.setView(new EditText(context));
    this.ad = dialog;
    dialog.show();
    Window window = dialog.getWindow();
    // Must follow show: the first show builds the AlertDialog's own content, and swapping the
    // content earlier would be overwritten. The findViewById lookups below depend on this layout
    // being in place.
    window.setContentView(R.layout.qy_view_dialog_operate_tips);
    if (isFullScreen) {
      window.setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    tv_tip = window.findViewById(R.id.tv_tip);
    et_msg = window.findViewById(R.id.et_msg);
    iv_image = window.findViewById(R.id.iv_image);
    tv_tip_extra = window.findViewById(R.id.tv_tip_extra);
    et_content = window.findViewById(R.id.et_content);
    buttonLayout = window.findViewById(R.id.buttonLayout);
    msgCountDownTimerTextView = window.findViewById(R.id.tv_msg_count_down_timer);
  }

  // 全部信息初始化
  public AlertDialog(Context context) {
    this.context = context;
    android.app.AlertDialog dialog =
        new android.app.AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
    dialog.setView(new EditText(context));
    this.ad = dialog;
    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(R.layout.qy_view_dialog_operate_tips);
    tv_tip = window.findViewById(R.id.tv_tip);
    et_msg = window.findViewById(R.id.et_msg);
    iv_image = window.findViewById(R.id.iv_image);
    tv_tip_extra = window.findViewById(R.id.tv_tip_extra);
    et_content = window.findViewById(R.id.et_content);
    buttonLayout = window.findViewById(R.id.buttonLayout);
    msgCountDownTimerTextView = window.findViewById(R.id.tv_msg_count_down_timer);
    ivAvatar = (ImageView) window.findViewById(R.id.iv_avatar);
    tvMessage = (TextView) window.findViewById(R.id.tv_message);
    llUserInfo = window.findViewById(R.id.ll_msg);
    lineUser = window.findViewById(R.id.line_user);
    etReply = (EditText) window.findViewById(R.id.et_reply);
  }

  public AlertDialog(Context context, int type) {
    this.context = context;
    android.app.AlertDialog dialog =
        new android.app.AlertDialog.Builder(context, R.style.DialogTransparent).create();
    dialog.setView(new EditText(context));
    this.ad = dialog;
    // Set before show, because a window's type can't change once the window is added.
    dialog.getWindow().setType(type); // 设置窗口类型
    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(R.layout.qy_view_dialog_operate_tips);
    tv_tip = window.findViewById(R.id.tv_tip);
    et_msg = window.findViewById(R.id.et_msg);
    iv_image = window.findViewById(R.id.iv_image);
    tv_tip_extra = window.findViewById(R.id.tv_tip_extra);
    et_content = window.findViewById(R.id.et_content);
    buttonLayout = window.findViewById(R.id.buttonLayout);
    msgCountDownTimerTextView = window.findViewById(R.id.tv_msg_count_down_timer);
  }

  /**
   * Closing the dialog also fires the dismiss listener installed by
   * setMessageExtraWithCountDownTimer, if there is one.
   */
  public void dismiss() {
    ad.dismiss();
  }

  /**
   * GONE rather than INVISIBLE, so a hidden field takes no space.
   */
  public void isVisible(boolean visible) {
    et_msg.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Trimmed, unlike getReply and getContent, which return the raw text.
   */
  public String getMsg() {
    return et_msg.getText().toString().trim();
  }

  public String getReply() {
    return etReply.getText().toString();
  }

  public String getContent() {
    return et_content.getText().toString();
  }

  public boolean isShowing() {
    return ad.isShowing();
  }

  /**
   * Reveals et_content and focuses it before setting the hint.
   */
  public void setContentHint(String message) {
    et_content.setVisibility(View.VISIBLE);
    et_content.requestFocus();
    et_content.setHint(message);
  }

  public void setHint(String message) {
    et_msg.setHint(message);
  }

  /**
   * 设置自定义显示的内容
   */
  public void setMessage(String message) {
    tv_tip.setText(message);
  }

  /**
   * Moves the caret to the end of message, which must not be null.
   */
  public void setMsg(String message) {
    et_msg.setText(message);
    et_msg.setSelection(message.length());
  }

  public void setMessage(@StringRes int strId) {
    tv_tip.setText(strId);
  }

  public void setMessageExtra(String message) {
    tv_tip_extra.setVisibility(View.VISIBLE);
    tv_tip_extra.setText(message);
  }

  /**
   * The CharSequence overload keeps any spans, such as colours, in the extra line.
   */
  public void setMessageExtra(CharSequence charSequence) {
    tv_tip_extra.setVisibility(View.VISIBLE);
    tv_tip_extra.setText(charSequence);
  }

  /**
   * TextView.setTextSize(float) reads textSize in sp.
   */
  public void setMessageExtra(String message, float textSize) {
    tv_tip_extra.setVisibility(View.VISIBLE);
    tv_tip_extra.setTextSize(textSize);
    tv_tip_extra.setText(message);
  }

  // Counts down to the given time in epoch seconds and dismisses the dialog when it ends
  public void setMessageExtraWithCountDownTimer(String message, long timestamp, float textSize) {
    tv_tip_extra.setVisibility(View.VISIBLE);
    tv_tip_extra.setTextSize(textSize);
    tv_tip_extra.setText(message);
    // The countdown line uses the same size as the extra text.
    msgCountDownTimerTextView.setTextSize(textSize);
    msgCountDownTimerTextView.setVisibility(View.VISIBLE);
    // The duration is the deadline converted to milliseconds minus the current clock. A deadline
    // already past gives zero or less, and CountDownTimer then calls onFinish immediately at
    // start, closing the dialog at once.
    final CountDownTimer timer = new CountDownTimer(TimeUnit.SECONDS.toMillis(timestamp) - System.currentTimeMillis(), 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Splits whole seconds into hours, minutes and seconds: 3,661,000 ms → 3661 s →
        // "01:01:01". Hours are not capped at 24, so 90,000 s shows "25:00:00".
        msgCountDownTimerTextView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) / 60 / 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) / 60 % 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60));
      }

      @Override
      public void onFinish() {
        this.cancel();
        dismiss();
      }

    };
    timer.start();
    // Stops the ticks when the dialog closes some other way. This replaces any dismiss listener
    // set on ad earlier.
    ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (timer!=null){
          timer.cancel();
        }
      }
    });
  }

  public void setTipTextExtraGravity(int gravity) {
    tv_tip_extra.setGravity(gravity);
  }

  public void setTipTextGravity(int gravity) {
    // CENTER_VERTICAL carries no horizontal bits, so TextView adds its default start alignment;
    // other values pass through unchanged.
    if (gravity == Gravity.LEFT) {
      gravity = Gravity.CENTER_VERTICAL;
    }
    tv_tip.setGravity(gravity);
  }

  public void setCannotCancel() {
    // setCancelable(false) stops touches outside the dialog and the back key from cancelling it.
    // The key listener also consumes back events with repeat count 0, which covers a single press
    // and its release.
    ad.setCancelable(false);
    ad.setOnKeyListener(
        new DialogInterface.OnKeyListener() {

          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
              return true;
            } else {
              return false;
            }
          }
        });
  }

  public void show() {
    // The constructors already show the dialog, so this only brings it back after dismiss; a call
    // while it is visible is skipped.
    if (ad == null) {
      return;
    }
    if (!ad.isShowing()) {
      ad.show();
    }
  }

  public void setButtonVisible(boolean visible) {
    buttonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setPositiveButton(String text, String color, final View.OnClickListener listener) {
    // From the second child on, a divider 1 px wide and full height, in line_level1, goes in
    // before the new button.
    if (buttonLayout.getChildCount() > 0) {
      View view = new View(context);
      view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
      view.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
      buttonLayout.addView(view);
    }
    final Button button = new Button(context);
    // Zero width with weight 1 splits the row evenly among buttons, while the unweighted 1-px
    // dividers take only their own width. Positive buttons get a 10 px right margin, negative ones
    // a 10 px left margin.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1;
    layoutParams.setMargins(0, 0, 10, 0);
    button.setLayoutParams(layoutParams);
    button.setBackground(null);
    button.setText(text);
    // Color.parseColor throws IllegalArgumentException for a string it can't read, such as one
    // without a leading '#' that is not a known colour name.
    button.setTextColor(Color.parseColor(color));
    button.setTextSize(16);
    button.setGravity(Gravity.CENTER);
    button.setOnClickListener(listener);
    button.setAllCaps(false);
    // Buttons stack in call order whether they are positive or negative; only the margins differ.
    buttonLayout.addView(button);
  }

  public void setPositiveButton(String text, int color, final View.OnClickListener listener) {
    if (buttonLayout.getChildCount() > 0) {
      View view = new View(context);
      view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
      view.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
      buttonLayout.addView(view);
    }
    final Button button = new Button(context);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1;
    layoutParams.setMargins(0, 0, 10, 0);
    button.setLayoutParams(layoutParams);
    button.setBackground(null);
    button.setText(text);
    // color here is an already resolved ARGB value, as the one-colour-less overload below passes.
    button.setTextColor(color);
    button.setTextSize(16);
    button.setGravity(Gravity.CENTER);
    button.setOnClickListener(listener);
    button.setAllCaps(false);
    buttonLayout.addView(button);
  }

  public void setPositiveButton(String text, final View.OnClickListener listener) {
    // Defaults to the text_content_level1 colour.
    setPositiveButton(text, context.getResources().getColor(R.color.text_content_level1), listener);
  }

  public void setNegativeButton(String text, String color, final View.OnClickListener listener) {
    if (buttonLayout.getChildCount() > 0) {
      View view = new View(context);
      view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
      view.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
      buttonLayout.addView(view);
    }
    final Button button = new Button(context);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1;
    layoutParams.setMargins(10, 0, 0, 0);
    button.setLayoutParams(layoutParams);
    button.setBackground(null);
    button.setText(text);
    button.setTextColor(Color.parseColor(color));
    button.setTextSize(16);
    button.setGravity(Gravity.CENTER);
    button.setOnClickListener(listener);
    button.setLayoutParams(layoutParams);
    button.setAllCaps(false);
    buttonLayout.addView(button);
  }

  public void setNegativeButton(String text, int color, final View.OnClickListener listener) {
    if (buttonLayout.getChildCount() > 0) {
      View view = new View(context);
      view.setBackgroundColor(context.getResources().getColor(R.color.line_level1));
      view.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
      buttonLayout.addView(view);
    }
    final Button button = new Button(context);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1;
    layoutParams.setMargins(10, 0, 0, 0);
    button.setLayoutParams(layoutParams);
    button.setBackground(null);
    button.setText(text);
    button.setTextColor(color);
    button.setTextSize(16);
    button.setGravity(Gravity.CENTER);
    button.setOnClickListener(listener);
    button.setLayoutParams(layoutParams);
    button.setAllCaps(false);
    buttonLayout.addView(button);
  }

  public void setNegativeButton(String text, final View.OnClickListener listener) {
    setNegativeButton(text, context.getResources().getColor(R.color.text_content_level1), listener);
  }

  public void setNegativeButton(
          String text, final String color, long countDown, final View.OnClickListener listener) {
    final Button button = new Button(context);
    LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1;
    layoutParams.setMargins(10, 0, 0, 0);
    button.setLayoutParams(layoutParams);
    button.setBackground(null);
    // countDown is in milliseconds, so 5000 shows "text (5s)" while the button is disabled and
    // greyed with text_content_level4.
    button.setText(String.format(Locale.getDefault(),"%s (%ds)",text,countDown / 1000));
    button.setEnabled(false);
    button.setTextColor(context.getResources().getColor(R.color.text_content_level4));
    button.setTextSize(16);
    button.setGravity(Gravity.CENTER);
    button.setOnClickListener(listener);
    button.setLayoutParams(layoutParams);
    button.setAllCaps(false);
    buttonLayout.addView(button);

    //倒计时
    CountDownTimer timer = new CountDownTimer(countDown, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // The +1 rounds the remaining time up: at 4,999 ms left, toSeconds gives 4 and the label
        // shows 5s, so the label never reads 0s while the button is still disabled.
        button.setText(String.format(Locale.getDefault(),"%s (%ds)",text,TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
        button.setTextColor(context.getResources().getColor(R.color.text_content_level4));
      }

      @Override
      public void onFinish() {
        // Only when the time runs out does the button become clickable and take the caller's
        // colour string.
        button.setEnabled(true);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        this.cancel();
      }
    };
    timer.start();
  }

  /**
   * A non-null uri loads through Glide and also reveals et_msg; a null uri hides only the image
   * and leaves et_msg as it was.
   */
  public void setImage(Uri uri) {
    if (uri != null) {
      iv_image.setVisibility(View.VISIBLE);
      Glide.with(context).load(uri).into(iv_image);
      et_msg.setVisibility(View.VISIBLE);
    }else {
      iv_image.setVisibility(View.GONE);
    }

  }

  /**
   * Unlike setImage, this hides et_msg in every case.
   */
  public void setMessageForwardWithImage(Uri uri) {
    if (uri != null) {
      iv_image.setVisibility(View.VISIBLE);
      Glide.with(context).load(uri).into(iv_image);
    }else {
      iv_image.setVisibility(View.GONE);
    }
    et_msg.setVisibility(View.GONE);
  }

  public void setMessageForwardWithText(String text) {
    // Null or empty text falls back to the qy_view_forward_msg_empty string; both branches hide
    // the image and et_msg.
    if (!TextUtils.isEmpty(text)) {
      tv_tip_extra.setVisibility(View.VISIBLE);
      iv_image.setVisibility(View.GONE);
      et_msg.setVisibility(View.GONE);
      tv_tip_extra.setText(text);
    } else {
      tv_tip_extra.setVisibility(View.VISIBLE);
      tv_tip_extra.setText(AppResourceUtils.getResourceString(context, R.string.qy_view_forward_msg_empty));
      iv_image.setVisibility(View.GONE);
      et_msg.setVisibility(View.GONE);
    }
  }

  /**
   * Replaces all of et_msg's filters with one LengthFilter; the argument is a maximum length, not
   * a view.
   */
  public void setMaxLength(int et_content) {
    InputFilter[] filters = {new InputFilter.LengthFilter(et_content)};
    et_msg.setFilters(filters);
  }


  public void setUserInfo(boolean isHomePageAllDepartments, String next, String avatar) {
    // Does nothing unless the single-argument constructor bound llUserInfo; when it did, shows the
    // reply field, the divider line and the message row.
    if (llUserInfo != null) {
      etReply.setVisibility(View.VISIBLE);
      lineUser.setVisibility(View.VISIBLE);
      llUserInfo.setVisibility(View.VISIBLE);
      tvMessage.setText(next);
      // The avatar is hidden in the all-departments case or when the URL is empty. Otherwise Glide
      // loads it with 5 px rounded corners, showing user_circle until it arrives.
      if (isHomePageAllDepartments || TextUtils.isEmpty(avatar)) {
        ivAvatar.setVisibility(View.GONE);
      } else {
        ivAvatar.setVisibility(View.VISIBLE);
        Glide.with(context)
            .load(avatar).transform(new RoundedCorners(5))
            .placeholder(R.drawable.user_circle).into(ivAvatar
            );
      }
    }
  }
}
