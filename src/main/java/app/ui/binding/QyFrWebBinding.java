/*
 * Binds the qy_fr_web layout under a LinearLayout root: an error layout with a tryAgain text, two
 * title bars (an AppletTopNavigationBar and an AYTitleLayout), a progress bar and a FrameLayout
 * container. Only the three-argument inflate is offered, so callers give a parent and choose
 * whether to attach. bind finds the six children in a fixed order and throws on the first absent
 * one, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.view.AppletTopNavigationBar;
import com.android.ayplatform.wulian.R;
import com.altano.appresource.view.AYTitleLayout;

public final class QyFrWebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final AppletTopNavigationBar titleBar;

  @NonNull
  public final FrameLayout webviewContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AYTitleLayout titleLayout;

  @NonNull
  public final TextView tryAgain;

  public QyFrWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout errorLayout,
      @NonNull AppletTopNavigationBar titleBar,
      @NonNull FrameLayout webviewContainer,
      @NonNull ProgressBar progressBar,
      @NonNull AYTitleLayout titleLayout, @NonNull TextView tryAgain) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.titleBar = titleBar;
    this.webviewContainer = webviewContainer;
    this.progressBar = progressBar;
    this.titleLayout = titleLayout;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyFrWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, supplies layout params; attaching is left to the branch below so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.qy_fr_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyFrWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.error_layout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      // The field titleBar maps to fragment_webview_applet_title_layout, while titleLayout below
      // maps to fragment_webview_title_layout; the two names are easy to swap by mistake.
      id = R.id.fragment_webview_applet_title_layout;
      AppletTopNavigationBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.fragment_webview_container;
      FrameLayout webviewContainer = rootView.findViewById(id);
      if (webviewContainer == null) {
        break missingId;
      }

      id = R.id.fragment_webview_progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.fragment_webview_title_layout;
      // Declared as AYTitleLayout, so a view of another type under this ID throws
      // ClassCastException here.
      AYTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tryAgain;
      TextView tryAgain = rootView.findViewById(id);
      if (tryAgain == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; arguments follow the lookup order above.
      return new QyFrWebBinding((LinearLayout) rootView, errorLayout,
          titleBar, webviewContainer, progressBar,
          titleLayout, tryAgain);
    }
    // If the error layout, title bar and container are found but the progress bar is missing, id
    // is R.id.fragment_webview_progressbar and neither title layout nor tryAgain is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
