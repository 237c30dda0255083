/*
 * Binds the two text views of the doraemon_kit_switch_item layout, a name text and a type text,
 * under a LinearLayout root. Unlike the other bindings here, only the three-argument inflate is
 * offered, so callers always name a parent and choose whether to attach. Both ways in end in bind,
 * which checks the two IDs in order and throws naming the first missing one.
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

public final class DoraemonKitSwitchItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView doraemonItemNametv;

  @NonNull
  public final TextView doraemonItemTypeTv;

  public DoraemonKitSwitchItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doraemonItemNametv, @NonNull TextView doraemonItemTypeTv) {
    this.rootView = rootView;
    this.doraemonItemNametv = doraemonItemNametv;
    this.doraemonItemTypeTv = doraemonItemTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoraemonKitSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent's layout params apply to the inflated
    // root while leaving the add to the caller or to the branch below.
    View root = inflater.inflate(R.layout.doraemon_kit_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoraemonKitSwitchItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.doraemon_item_nametv;
      TextView doraemonItemNametv = rootView.findViewById(id);
      if (doraemonItemNametv == null) {
        break missingId;
      }

      id = R.id.doraemon_item_type_tv;
      TextView doraemonItemTypeTv = rootView.findViewById(id);
      if (doraemonItemTypeTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here.
      return new DoraemonKitSwitchItemBinding((LinearLayout) rootView, doraemonItemNametv,
          doraemonItemTypeTv);
    }
    // id holds whichever lookup failed first; if the name text is missing, the type text is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
