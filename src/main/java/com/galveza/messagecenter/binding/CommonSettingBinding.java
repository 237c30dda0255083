/*
 * Holds a switch settings row's root RelativeLayout, its switch and its title text.
 * SubscribeSettingsAdapter builds it for view type 2 after confirming each view exists.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;

public final class CommonSettingBinding implements ViewBinding {

  @NonNull public final RelativeLayout root;

  @NonNull public final SwitchButton switchButton;

  @NonNull public final TextView titleText;

  /**
   * Fields are final and set once here, so a binding always refers to the views of one inflated
   * row.
   */
  public CommonSettingBinding(
      @NonNull RelativeLayout root,
      @NonNull View divider,
      @NonNull SwitchButton switchButton,
      @NonNull TextView titleText) {
    this.root = root;
    this.switchButton = switchButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
