/*
 * Gathers the views of the activity_get_permission layout under a LinearLayout root: an app icon,
 * six PermissionCheckView rows, two description texts, a title and sure and cancel texts. inflate
 * creates the layout and hands its root to bind, which looks up twelve child IDs in a fixed order
 * and throws on the first one that is absent. Most IDs come from the app's imported R class, but
 * cancel, sure and title are looked up with ID constants from other packages' R classes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.view.PermissionCheckView;
import com.android.ayplatform.wulian.R;

public final class GetPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final PermissionCheckView cameraCheck;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView descBottom;

  @NonNull
  public final PermissionCheckView infoCheck;

  @NonNull
  public final PermissionCheckView installCheck;

  @NonNull
  public final PermissionCheckView locationCheck;

  @NonNull
  public final PermissionCheckView microPhoneCheck;

  @NonNull
  public final PermissionCheckView saveCheck;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  /**
   * Arguments follow the order in which bind looks the views up, alphabetical by ID name; a caller
   * building this by hand must keep that order, since swapping two views of the same type, such as
   * two PermissionCheckView rows, compiles but ties each field to the wrong view.
   */
  public GetPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
      @NonNull PermissionCheckView cameraCheck, @NonNull TextView cancel,
      @NonNull TextView descBottom, @NonNull TextView descTop,
      @NonNull PermissionCheckView infoCheck, @NonNull PermissionCheckView installCheck,
      @NonNull PermissionCheckView locationCheck, @NonNull PermissionCheckView microPhoneCheck,
      @NonNull PermissionCheckView saveCheck, @NonNull TextView sure, @NonNull TextView title) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.cameraCheck = cameraCheck;
    this.cancel = cancel;
    this.descBottom = descBottom;
    this.infoCheck = infoCheck;
    this.installCheck = installCheck;
    this.locationCheck = locationCheck;
    this.microPhoneCheck = microPhoneCheck;
    this.saveCheck = saveCheck;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GetPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens in the branch
    // below so that bind always receives the inflated root and never the parent.
    View root = inflater.inflate(R.layout.activity_get_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetPermissionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.camera_check;
      PermissionCheckView cameraCheck = rootView.findViewById(id);
      if (cameraCheck == null) {
        break missingId;
      }

      // This ID constant comes from another package's R class, not the imported one, so the lookup
      // succeeds only if the layout's cancel view carries that same ID value.
      id = com.galveza.iot.R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.desc_bottom;
      TextView descBottom = rootView.findViewById(id);
      if (descBottom == null) {
        break missingId;
      }

      id = R.id.desc_top;
      TextView descTop = rootView.findViewById(id);
      if (descTop == null) {
        break missingId;
      }

      id = R.id.info_check;
      PermissionCheckView infoCheck = rootView.findViewById(id);
      if (infoCheck == null) {
        break missingId;
      }

      id = R.id.install_check;
      PermissionCheckView installCheck = rootView.findViewById(id);
      if (installCheck == null) {
        break missingId;
      }

      id = R.id.location_check;
      PermissionCheckView locationCheck = rootView.findViewById(id);
      if (locationCheck == null) {
        break missingId;
      }

      id = R.id.micro_phone_check;
      PermissionCheckView microPhoneCheck = rootView.findViewById(id);
      if (microPhoneCheck == null) {
        break missingId;
      }

      id = R.id.save_check;
      PermissionCheckView saveCheck = rootView.findViewById(id);
      if (saveCheck == null) {
        break missingId;
      }

      // Like cancel, sure is resolved through another package's R class.
      id = com.galveza.component.lego.R.id.sure;
      TextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      // The title ID is also taken from another package's R class; a layout whose title uses a
      // different ID makes bind throw here, after the eleven earlier lookups have succeeded.
      id = io.rong.imlib.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root element type throws ClassCastException
      // here.
      return new GetPermissionBinding((LinearLayout) rootView, appIcon, cameraCheck, cancel,
          descBottom, descTop, infoCheck, installCheck, locationCheck, microPhoneCheck, saveCheck,
          sure, title);
    }
    // getResourceName turns the int ID back into its full resource name, so a missing save_check
    // row yields a message naming that resource, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
