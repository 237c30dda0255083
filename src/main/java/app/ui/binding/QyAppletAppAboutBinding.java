/*
 * Binds the qy_applet_app_about layout under a LinearLayout root: a title text, a description
 * text, an icon drawn by a DynamicIconTextView and four MenuView rows for administrator, help,
 * product version and system name. inflate creates the layout and hands its root to bind, which
 * looks up seven IDs and builds the binding only when every one is found. Field names drop the
 * applet_app_ prefix of their IDs and several are renamed, so applet_app_desc_tv becomes descText
 * and applet_app_title_tv becomes titleText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.wulian.R;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.view.MenuView;

public final class QyAppletAppAboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MenuView administrator;

  @NonNull
  public final TextView descText;

  @NonNull
  public final MenuView help;

  @NonNull
  public final DynamicIconTextView appIcon;

  @NonNull
  public final MenuView productVersion;

  @NonNull
  public final MenuView systemName;

  @NonNull
  public final TextView titleText;

  /**
   * Each MenuView and the appIcon view are required; none may be null.
   */
  public QyAppletAppAboutBinding(@NonNull LinearLayout rootView,
      @NonNull MenuView administrator, @NonNull TextView descText, @NonNull MenuView help,
      @NonNull DynamicIconTextView appIcon, @NonNull MenuView productVersion,
      @NonNull MenuView systemName, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.administrator = administrator;
    this.descText = descText;
    this.help = help;
    this.appIcon = appIcon;
    this.productVersion = productVersion;
    this.systemName = systemName;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyAppletAppAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyAppletAppAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with a parent it only supplies layout params, and the branch
    // below does the add so the returned root is always this layout's own.
    View root = inflater.inflate(R.layout.qy_applet_app_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyAppletAppAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name, which is also the constructor's argument
      // order after the root.
      id = R.id.applet_app_administrator;
      MenuView administrator = rootView.findViewById(id);
      if (administrator == null) {
        break missingId;
      }

      id = R.id.applet_app_desc_tv;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.applet_app_help;
      MenuView help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      // The appIcon must be a DynamicIconTextView; a different view type under this ID fails the
      // assignment with ClassCastException.
      id = R.id.applet_app_icon;
      DynamicIconTextView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.applet_app_product_version;
      MenuView productVersion = rootView.findViewById(id);
      if (productVersion == null) {
        break missingId;
      }

      id = R.id.applet_app_system_name;
      MenuView systemName = rootView.findViewById(id);
      if (systemName == null) {
        break missingId;
      }

      id = R.id.applet_app_title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root element type throws ClassCastException here
      // instead of the missing-view exception.
      return new QyAppletAppAboutBinding((LinearLayout) rootView, administrator, descText, help, appIcon,
          productVersion, systemName, titleText);
    }
    // id holds the first lookup that came back null; if only the product version row is missing,
    // the first three lookups and the icon lookup have passed, system name and title are never
    // searched for, and the message names applet_app_product_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
