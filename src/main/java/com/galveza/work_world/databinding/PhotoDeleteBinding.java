/*
 * Holds a FrameLayout root with a back IconTextView, a deletePhoto IconTextView, a title row with
 * a page TextView and a ViewPager2 gallery, so callers can wire them without id lookups. The class
 * only stores references; paging, deleting and the page text are handled by its users.
 */
package com.galveza.work_world.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galveza.fontlib.IconTextView;

public final class PhotoDeleteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconTextView back;

  @NonNull
  public final IconTextView deletePhoto;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView txtPage;

  @NonNull
  public final ViewPager2 workworldPublishDeletePhotoGallery;

  /**
   * Each of the six views is stored as passed, with no checks.
   */
  public PhotoDeleteBinding(@NonNull FrameLayout rootView, @NonNull IconTextView back,
      @NonNull IconTextView deletePhoto, @NonNull LinearLayout titleLayout,
      @NonNull TextView txtPage, @NonNull ViewPager2 workworldPublishDeletePhotoGallery) {
    this.rootView = rootView;
    this.back = back;
    this.deletePhoto = deletePhoto;
    this.titleLayout = titleLayout;
    this.txtPage = txtPage;
    this.workworldPublishDeletePhotoGallery = workworldPublishDeletePhotoGallery;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
