/*
 * Collects typed references to the eighteen required views of the system subscription settings
 * layout: header views, two head-photo views, name, enterprise and status texts, description
 * views, several row layouts and two SwitchButtons with their rows. Instances come only from bind,
 * called on an existing root or through inflate; the private constructor just stores what bind
 * found. bind either finds every view and returns a binding, or throws an exception naming the
 * first missing id, so no field is ever null.
 */
package com.galveza.messagecenter.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.messagecenter.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binds qy_messagecenter_activity_system_subscribe_settings: toolbar, head_back, bg_view, subscribe_system_head_photo_iv, subscribe_system_head_photo_fiv, subscribe_system_name_tv, subscribe_ent_name_tv, subscribe_status_tv, subscribe_system_desc_layout, subscribe_system_desc_info_tv, subscribe_system_desc_arrow, subscribe_type_settings_layout, subscribe_app_settings_layout, conversation_top_layout, conversation_top, no_disturb_layout, no_disturb, subscribe_system_tv.
 */
public final class SystemSubscribeSettingsViews implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to LinearLayout, so a layout with
   * any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View headBack;

  @NonNull
  public final LinearLayout bgView;

  /**
   * Bound to subscribe_system_head_photo_iv as a DynamicIconTextView. The next field binds
   * subscribe_system_head_photo_fiv as an ImageView, and both ids must exist in the layout.
   */
  @NonNull
  public final DynamicIconTextView subscribeSystemHeadPhotoIv;

  @NonNull
  public final ImageView subscribeSystemHeadPhotoFiv;

  @NonNull
  public final TextView subscribeSystemNameTv;

  @NonNull
  public final TextView subscribeEntNameTv;

  @NonNull
  public final TextView subscribeStatusTv;

  /**
   * This field, subscribeSystemDescArrow and the row layouts below are held only as plain Views.
   * Callers can set listeners or visibility on them, but they reach no subtype methods without a
   * cast.
   */
  @NonNull
  public final View subscribeSystemDescLayout;

  @NonNull
  public final TextView subscribeSystemDescInfoTv;

  @NonNull
  public final View subscribeSystemDescArrow;

  @NonNull
  public final View subscribeTypeSettingsLayout;

  @NonNull
  public final View subscribeAppSettingsLayout;

  @NonNull
  public final View conversationTopLayout;

  /**
   * conversationTop and noDisturb are the two SwitchButtons. Each has its own row view,
   * conversationTopLayout or noDisturbLayout, which is bound separately.
   */
  @NonNull
  public final SwitchButton conversationTop;

  @NonNull
  public final View noDisturbLayout;

  @NonNull
  public final SwitchButton noDisturb;

  @NonNull
  public final TextView subscribeSystemTv;

  /**
   * Private: bind is the only caller, and it passes only views it has already found.
   */
  private SystemSubscribeSettingsViews(@NonNull LinearLayout rootView, @NonNull View toolbar, @NonNull View headBack, @NonNull LinearLayout bgView, @NonNull DynamicIconTextView subscribeSystemHeadPhotoIv, @NonNull ImageView subscribeSystemHeadPhotoFiv, @NonNull TextView subscribeSystemNameTv, @NonNull TextView subscribeEntNameTv, @NonNull TextView subscribeStatusTv, @NonNull View subscribeSystemDescLayout, @NonNull TextView subscribeSystemDescInfoTv, @NonNull View subscribeSystemDescArrow, @NonNull View subscribeTypeSettingsLayout, @NonNull View subscribeAppSettingsLayout, @NonNull View conversationTopLayout, @NonNull SwitchButton conversationTop, @NonNull View noDisturbLayout, @NonNull SwitchButton noDisturb, @NonNull TextView subscribeSystemTv) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.headBack = headBack;
    this.bgView = bgView;
    this.subscribeSystemHeadPhotoIv = subscribeSystemHeadPhotoIv;
    this.subscribeSystemHeadPhotoFiv = subscribeSystemHeadPhotoFiv;
    this.subscribeSystemNameTv = subscribeSystemNameTv;
    this.subscribeEntNameTv = subscribeEntNameTv;
    this.subscribeStatusTv = subscribeStatusTv;
    this.subscribeSystemDescLayout = subscribeSystemDescLayout;
    this.subscribeSystemDescInfoTv = subscribeSystemDescInfoTv;
    this.subscribeSystemDescArrow = subscribeSystemDescArrow;
    this.subscribeTypeSettingsLayout = subscribeTypeSettingsLayout;
    this.subscribeAppSettingsLayout = subscribeAppSettingsLayout;
    this.conversationTopLayout = conversationTopLayout;
    this.conversationTop = conversationTop;
    this.noDisturbLayout = noDisturbLayout;
    this.noDisturb = noDisturb;
    this.subscribeSystemTv = subscribeSystemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemSubscribeSettingsViews inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. Without a parent, the root's layout params from
    // the XML are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemSubscribeSettingsViews inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The view is added to parent afterwards so that bind
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.qy_messagecenter_activity_system_subscribe_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemSubscribeSettingsViews bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first missing view. id always holds the id of the
    // current lookup, so after a break it is the one to report.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.head_back;
      View headBack = rootView.findViewById(id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.bg_view;
      // findViewById returns the type the variable declares. If a view with this id has a
      // different class, the assignment throws a ClassCastException instead of taking the
      // missing-id path.
      LinearLayout bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.subscribe_system_head_photo_iv;
      DynamicIconTextView subscribeSystemHeadPhotoIv = rootView.findViewById(id);
      if (subscribeSystemHeadPhotoIv == null) {
        break missingId;
      }

      id = R.id.subscribe_system_head_photo_fiv;
      ImageView subscribeSystemHeadPhotoFiv = rootView.findViewById(id);
      if (subscribeSystemHeadPhotoFiv == null) {
        break missingId;
      }

      id = R.id.subscribe_system_name_tv;
      TextView subscribeSystemNameTv = rootView.findViewById(id);
      if (subscribeSystemNameTv == null) {
        break missingId;
      }

      id = R.id.subscribe_ent_name_tv;
      TextView subscribeEntNameTv = rootView.findViewById(id);
      if (subscribeEntNameTv == null) {
        break missingId;
      }

      id = R.id.subscribe_status_tv;
      TextView subscribeStatusTv = rootView.findViewById(id);
      if (subscribeStatusTv == null) {
        break missingId;
      }

      id = R.id.subscribe_system_desc_layout;
      View subscribeSystemDescLayout = rootView.findViewById(id);
      if (subscribeSystemDescLayout == null) {
        break missingId;
      }

      id = R.id.subscribe_system_desc_info_tv;
      TextView subscribeSystemDescInfoTv = rootView.findViewById(id);
      if (subscribeSystemDescInfoTv == null) {
        break missingId;
      }

      id = R.id.subscribe_system_desc_arrow;
      View subscribeSystemDescArrow = rootView.findViewById(id);
      if (subscribeSystemDescArrow == null) {
        break missingId;
      }

      id = R.id.subscribe_type_settings_layout;
      View subscribeTypeSettingsLayout = rootView.findViewById(id);
      if (subscribeTypeSettingsLayout == null) {
        break missingId;
      }

      id = R.id.subscribe_app_settings_layout;
      View subscribeAppSettingsLayout = rootView.findViewById(id);
      if (subscribeAppSettingsLayout == null) {
        break missingId;
      }

      id = R.id.conversation_top_layout;
      View conversationTopLayout = rootView.findViewById(id);
      if (conversationTopLayout == null) {
        break missingId;
      }

      id = R.id.conversation_top;
      SwitchButton conversationTop = rootView.findViewById(id);
      if (conversationTop == null) {
        break missingId;
      }

      id = R.id.no_disturb_layout;
      View noDisturbLayout = rootView.findViewById(id);
      if (noDisturbLayout == null) {
        break missingId;
      }

      id = R.id.no_disturb;
      SwitchButton noDisturb = rootView.findViewById(id);
      if (noDisturb == null) {
        break missingId;
      }

      id = R.id.subscribe_system_tv;
      TextView subscribeSystemTv = rootView.findViewById(id);
      if (subscribeSystemTv == null) {
        break missingId;
      }

      return new SystemSubscribeSettingsViews((LinearLayout) rootView, toolbar, headBack, bgView, subscribeSystemHeadPhotoIv, subscribeSystemHeadPhotoFiv, subscribeSystemNameTv, subscribeEntNameTv, subscribeStatusTv, subscribeSystemDescLayout, subscribeSystemDescInfoTv, subscribeSystemDescArrow, subscribeTypeSettingsLayout, subscribeAppSettingsLayout, conversationTopLayout, conversationTop, noDisturbLayout, noDisturb, subscribeSystemTv);
    }
    // getResourceName turns the numeric id into its full resource name. If the no_disturb switch
    // is absent, for example, the message ends in id/no_disturb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

