/*
 * View binding for a layout with a LinearLayout root holding an IconTextView, a FrameLayout, a
 * ProgressBar, a RelativeLayout and a TextView. inflate builds the tree from the layout and hands
 * it to bind. bind looks up the five child views by id and either returns a binding holding all of
 * them or throws if any is absent, so a returned binding never has a null field.
 */
package com.galveza.component.lego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.lego.R;
import com.galveza.fontlib.IconTextView;

/**
 * ViewBinding for {@code R.layout.fragment_lego_mobile}
 */
@SuppressWarnings({"ConstantConditions", "deprecation", "SpellCheckingInspection"})
public final class FragmentLegoMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView fragmentLegoMobileBackTv;

  @NonNull
  public final FrameLayout fragmentLegoMobileContainer;

  @NonNull
  public final ProgressBar fragmentLegoMobileProgressbar;

  @NonNull
  public final RelativeLayout fragmentLegoMobileTitleLayout;

  @NonNull
  public final TextView fragmentLegoMobileTitleTv;

  private FragmentLegoMobileBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView fragmentLegoMobileBackTv,
      @NonNull FrameLayout fragmentLegoMobileContainer,
      @NonNull ProgressBar fragmentLegoMobileProgressbar,
      @NonNull RelativeLayout fragmentLegoMobileTitleLayout,
      @NonNull TextView fragmentLegoMobileTitleTv) {
    this.rootView = rootView;
    this.fragmentLegoMobileBackTv = fragmentLegoMobileBackTv;
    this.fragmentLegoMobileContainer = fragmentLegoMobileContainer;
    this.fragmentLegoMobileProgressbar = fragmentLegoMobileProgressbar;
    this.fragmentLegoMobileTitleLayout = fragmentLegoMobileTitleLayout;
    this.fragmentLegoMobileTitleTv = fragmentLegoMobileTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegoMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegoMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the parent only supplies layout params, and the add happens below. A null
    // parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_lego_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegoMobileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception
    int id;
    // Any break jumps out of this labelled block past the return, straight to the throw below,
    // with id still holding the lookup that failed.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first is reported;
      // if both the back icon and the title are absent, the back icon's id is named.
      id = R.id.fragment_lego_mobile_back_tv;
      IconTextView fragmentLegoMobileBackTv = rootView.findViewById(id);
      if (fragmentLegoMobileBackTv == null) {
        break missingId;
      }

      id = R.id.fragment_lego_mobile_container;
      FrameLayout fragmentLegoMobileContainer = rootView.findViewById(id);
      if (fragmentLegoMobileContainer == null) {
        break missingId;
      }

      id = R.id.fragment_lego_mobile_progressbar;
      ProgressBar fragmentLegoMobileProgressbar = rootView.findViewById(id);
      if (fragmentLegoMobileProgressbar == null) {
        break missingId;
      }

      id = R.id.fragment_lego_mobile_title_layout;
      RelativeLayout fragmentLegoMobileTitleLayout = rootView.findViewById(id);
      if (fragmentLegoMobileTitleLayout == null) {
        break missingId;
      }

      id = R.id.fragment_lego_mobile_title_tv;
      TextView fragmentLegoMobileTitleTv = rootView.findViewById(id);
      if (fragmentLegoMobileTitleTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException rather than the
      // missing-view error.
      return new FragmentLegoMobileBinding((LinearLayout) rootView, fragmentLegoMobileBackTv,
          fragmentLegoMobileContainer, fragmentLegoMobileProgressbar, fragmentLegoMobileTitleLayout,
          fragmentLegoMobileTitleTv);
    }
    // getResourceName gives the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
