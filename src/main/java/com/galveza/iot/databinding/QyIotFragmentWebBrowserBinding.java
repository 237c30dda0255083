/*
 * Wraps the browser screen layout in an object with typed fields for its progress bar, web layout
 * and title bar. inflate builds the tree from the layout resource and calls bind, which finds all
 * three children by id. Only when all three are present does bind return a binding; otherwise it
 * throws a NullPointerException that carries the missing id's resource name.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.AYTitleLayout;
import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.iot.R;

/**
 * Created only through bind because the constructor is private; getRoot gives the LinearLayout
 * that holds all three views.
 */
public final class QyIotFragmentWebBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar fragmentWebBrowserProgressbar;

  @NonNull
  public final AYWebLayout fragmentWebBrowserWebview;

  @NonNull
  public final AYTitleLayout fragmentWebBrowsertitleLayout;

  private QyIotFragmentWebBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar fragmentWebBrowserProgressbar,
      @NonNull AYWebLayout fragmentWebBrowserWebview,
      @NonNull AYTitleLayout fragmentWebBrowsertitleLayout) {
    this.rootView = rootView;
    this.fragmentWebBrowserProgressbar = fragmentWebBrowserProgressbar;
    this.fragmentWebBrowserWebview = fragmentWebBrowserWebview;
    this.fragmentWebBrowsertitleLayout = fragmentWebBrowsertitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotFragmentWebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root are not applied until the caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotFragmentWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind receives the layout root. When attachToParent
    // is true, the root is added to parent afterwards, and parent must then be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.qy_iot_fragment_web_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotFragmentWebBrowserBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Lookup order is progress bar, web layout, title layout, and the first one that is missing
    // decides the reported id. For example, with only the title layout absent, the error names the
    // title layout's id.
    missingId: {
      id = R.id.fragment_web_browser_progressbar;
      ProgressBar fragmentWebBrowserProgressbar = rootView.findViewById(id);
      if (fragmentWebBrowserProgressbar == null) {
        break missingId;
      }

      id = R.id.fragment_web_browser_webview;
      // The generic findViewById casts to AYWebLayout, so a view with this id but a different
      // class throws ClassCastException instead of hitting the missing-view path.
      AYWebLayout fragmentWebBrowserWebview = rootView.findViewById(id);
      if (fragmentWebBrowserWebview == null) {
        break missingId;
      }

      id = R.id.fragment_web_browsertitle_layout;
      AYTitleLayout fragmentWebBrowsertitleLayout = rootView.findViewById(id);
      if (fragmentWebBrowsertitleLayout == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens only after all lookups succeed, so a wrong root
      // type surfaces as ClassCastException at this point.
      return new QyIotFragmentWebBrowserBinding((LinearLayout) rootView,
          fragmentWebBrowserProgressbar, fragmentWebBrowserWebview, fragmentWebBrowsertitleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
