/*
 * Holds a tabbed screen's views as final fields: header texts and icon, an input field, a content
 * area with an action button, a TabLayout with a badge, and a ViewPager. Nothing is looked up
 * here; the constructor stores its arguments and getRoot returns the outer LinearLayout.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galveza.fontlib.IconTextView;

/**
 * View binding for TabPager.
 */
public final class TabPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button actionButton;

  /**
   * Material TabLayout; linking it to viewPager, for example through setupWithViewPager, is left
   * to the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView badgeView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Arguments are positional; titleView, subtitleView and badgeView share the TextView type, so
   * swapping them compiles, and callers must follow this order.
   */
  public TabPagerBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull IconTextView iconView, @NonNull TextView subtitleView, @NonNull EditText inputField,
      @NonNull LinearLayout contentLayout, @NonNull Button actionButton,
      @NonNull TabLayout tabLayout, @NonNull TextView badgeView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.inputField = inputField;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.tabLayout = tabLayout;
    this.badgeView = badgeView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
