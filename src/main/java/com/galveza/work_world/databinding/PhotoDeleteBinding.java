package com.galveza.work_world.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galveza.fontlib.IconTextView;

/**
 * Holds the previous and next buttons, tab row, title and ViewPager2 of the photo layout. Every
 * field is non-null and fixed at construction, and getRoot always returns the FrameLayout root.
 */
public final class PhotoDeleteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconTextView prevButton;

  @NonNull
  public final IconTextView nextButton;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  public PhotoDeleteBinding(@NonNull FrameLayout rootView, @NonNull IconTextView prevButton,
      @NonNull IconTextView nextButton, @NonNull LinearLayout tabLayout,
      @NonNull TextView titleView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
