/*
 * Inflates the app manager layout and holds its four child views. Both inflate overloads end in
 * bind. bind looks the views up in a fixed order inside a labelled block, and the first one not
 * found breaks out with its id. It then throws a NullPointerException naming that resource.
 */
package com.galveza.messagecenter.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.messagecenter.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binds qy_messagecenter_activity_subscribe_app_manager: head_back, subscribe_app_all_tv, subscribe_app_all_swb, subscribe_app_rv.
 */
public final class SubscribeAppManagerViews implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View headBack;

  @NonNull
  public final TextView allText;

  @NonNull
  public final SwitchButton allSwitch;

  @NonNull
  public final AYSwipeRecyclerView recyclerView;

  private SubscribeAppManagerViews(@NonNull LinearLayout rootView, @NonNull View headBack, @NonNull TextView allText, @NonNull SwitchButton allSwitch, @NonNull AYSwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.headBack = headBack;
    this.allText = allText;
    this.allSwitch = allSwitch;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeAppManagerViews inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeAppManagerViews inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and added manually, so bind receives the layout root itself.
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.qy_messagecenter_activity_subscribe_app_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeAppManagerViews bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it names the one that was
    // missing.
    int id;
    // A lookup that finds nothing breaks out of this block, skipping the return.
    missingId: {
      id = R.id.head_back;
      View headBack = rootView.findViewById(id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.subscribe_app_all_tv;
      TextView allText = rootView.findViewById(id);
      if (allText == null) {
        break missingId;
      }

      id = R.id.subscribe_app_all_swb;
      SwitchButton allSwitch = rootView.findViewById(id);
      if (allSwitch == null) {
        break missingId;
      }

      id = R.id.subscribe_app_rv;
      AYSwipeRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new SubscribeAppManagerViews((LinearLayout) rootView, headBack, allText, allSwitch, recyclerView);
    }
    // Gives a name such as "com.galveza.messagecenter:id/subscribe_app_rv" for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

