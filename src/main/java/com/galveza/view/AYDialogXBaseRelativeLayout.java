package com.galveza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;

import com.altano.base.utils.GlobalUtils;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;

public class AYDialogXBaseRelativeLayout extends DialogXBaseRelativeLayout {
  public AYDialogXBaseRelativeLayout(Context context) {
    super(context);
  }

  public AYDialogXBaseRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only this constructor turns off automatic unsafe-area padding and back interception; the one-
   * and two-argument constructors call super directly and keep the defaults.
   */
  public AYDialogXBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setAutoUnsafePlacePadding(false);
    setInterceptBack(false);
  }

  /**
   * DialogX 0.0.49 has no paddingView of its own to override; the insets go to setUnsafePadding.
   */
  public void paddingView(WindowInsets insets) {
    // Only on HarmonyOS is the padding pass adjusted; on other systems the parent handles the
    // insets unchanged.
    if (GlobalUtils.isHarmonyOs(getContext())) {
      // A null inset falls back to the value from BaseDialog.publicWindowInsets(); if that is also null, no padding
      // is applied at all.
      if (insets == null) {
        if (BaseDialog.publicWindowInsets() == null) return;
        insets =
            BaseDialog.publicWindowInsets();
      }
      // All-zero insets are applied only when there is a parent dialog whose own activity is present
      // and not in multi-window mode; otherwise the current padding is kept.
      if (insets.getSystemWindowInsetLeft() == 0
          && insets.getSystemWindowInsetTop() == 0
          && insets.getSystemWindowInsetRight() == 0
          && insets.getSystemWindowInsetBottom() == 0) {
        if (getParentDialog() == null
            || getParentDialog().getOwnActivity() == null
            || GlobalUtils.isInMultiWindowMode(getParentDialog().getOwnActivity())) return;
      }
    }
    if (insets != null) {
      setUnsafePadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
          insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }
  }
}
