/*
 * Holds typed references to the two required views of the subscribe-type settings layout, whose
 * root must be a LinearLayout. inflate builds the layout and passes its root to bind, which looks
 * up head_back and then subscribe_type_settings_rv. bind either returns a binding or throws an
 * exception naming the first id it could not find. The constructor is private, so every instance
 * comes through bind and no field is ever null.
 */
package com.galveza.messagecenter.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.messagecenter.R;

/**
 * Binds qy_messagecenter_activity_subscribe_type_settings: head_back, subscribe_type_settings_rv.
 */
public final class SubscribeTypeSettingsViews implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View headBack;

  /**
   * Holds the view with id subscribe_type_settings_rv.
   */
  @NonNull
  public final AYSwipeRecyclerView loader;

  private SubscribeTypeSettingsViews(@NonNull LinearLayout rootView, @NonNull View headBack, @NonNull AYSwipeRecyclerView loader) {
    this.rootView = rootView;
    this.headBack = headBack;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeTypeSettingsViews inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeTypeSettingsViews inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand. Inflating with attach set would
    // return the parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.qy_messagecenter_activity_subscribe_type_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeTypeSettingsViews bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the view that was missing.
    missingId: {
      id = R.id.head_back;
      View headBack = rootView.findViewById(id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.subscribe_type_settings_rv;
      AYSwipeRecyclerView loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      return new SubscribeTypeSettingsViews((LinearLayout) rootView, headBack, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

