/*
 * Turns the search-list screen layout into an object with one typed field per child view. inflate
 * builds the view tree and hands its root to bind, which looks up seven children by id and builds
 * the binding only if every one is found. If a child is missing, bind throws a
 * NullPointerException that names the first missing id instead of returning a partial binding.
 * Each field is final and set once, so a binding always refers to the views of the single tree it
 * was bound from.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class QyIotFragmentHomeWulianJianceBinding implements ViewBinding {
  /**
   * The exact view given to bind, cast to LinearLayout. getRoot returns it, so callers attach or
   * show this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityWulianJianceSearchlistClearBtn;

  @NonNull
  public final EditText activityWulianJianceSearchlistEdittext;

  @NonNull
  public final TextView activityWulianJianceSearchlistTextview;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final ImageView wulianJianceBackIcon;

  @NonNull
  public final AYSwipeRecyclerView wulianJianceRefreshRecyclerView;

  @NonNull
  public final TextView wulianJianceTitle;

  private QyIotFragmentHomeWulianJianceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityWulianJianceSearchlistClearBtn,
      @NonNull EditText activityWulianJianceSearchlistEdittext,
      @NonNull TextView activityWulianJianceSearchlistTextview, @NonNull LinearLayout head,
      @NonNull ImageView wulianJianceBackIcon,
      @NonNull AYSwipeRecyclerView wulianJianceRefreshRecyclerView,
      @NonNull TextView wulianJianceTitle) {
    this.rootView = rootView;
    this.activityWulianJianceSearchlistClearBtn = activityWulianJianceSearchlistClearBtn;
    this.activityWulianJianceSearchlistEdittext = activityWulianJianceSearchlistEdittext;
    this.activityWulianJianceSearchlistTextview = activityWulianJianceSearchlistTextview;
    this.head = head;
    this.wulianJianceBackIcon = wulianJianceBackIcon;
    this.wulianJianceRefreshRecyclerView = wulianJianceRefreshRecyclerView;
    this.wulianJianceTitle = wulianJianceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotFragmentHomeWulianJianceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotFragmentHomeWulianJianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose so that inflate returns the layout's own root and not the parent.
    // A non-null parent still supplies layout params. Attaching is done by hand below, so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.qy_iot_fragment_home_wulian_jiance, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotFragmentHomeWulianJianceBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it. The success path
    // returns from inside the block and never reaches the throw. The checks run in a fixed order,
    // so if both the clear button and the title are missing, the message names the clear button's
    // id.
    missingId: {
      id = R.id.activity_wulian_jiance_searchlist_clearBtn;
      ImageView activityWulianJianceSearchlistClearBtn = rootView.findViewById(id);
      if (activityWulianJianceSearchlistClearBtn == null) {
        break missingId;
      }

      id = R.id.activity_wulian_jiance_searchlist_edittext;
      EditText activityWulianJianceSearchlistEdittext = rootView.findViewById(id);
      if (activityWulianJianceSearchlistEdittext == null) {
        break missingId;
      }

      id = R.id.activity_wulian_jiance_searchlist_textview;
      TextView activityWulianJianceSearchlistTextview = rootView.findViewById(id);
      if (activityWulianJianceSearchlistTextview == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants and returns the first match, so
      // this id must be unique within this layout.
      id = R.id.head;
      LinearLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_back_icon;
      ImageView wulianJianceBackIcon = rootView.findViewById(id);
      if (wulianJianceBackIcon == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_refreshRecyclerView;
      // The generic findViewById casts to the declared type. A view with this id but another class
      // raises ClassCastException here, not the missing-view exception.
      AYSwipeRecyclerView wulianJianceRefreshRecyclerView = rootView.findViewById(id);
      if (wulianJianceRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_title;
      TextView wulianJianceTitle = rootView.findViewById(id);
      if (wulianJianceTitle == null) {
        break missingId;
      }

      // The root is assumed to be a LinearLayout; any other root type fails this cast only after
      // every child was found.
      return new QyIotFragmentHomeWulianJianceBinding((LinearLayout) rootView,
          activityWulianJianceSearchlistClearBtn, activityWulianJianceSearchlistEdittext,
          activityWulianJianceSearchlistTextview, head, wulianJianceBackIcon,
          wulianJianceRefreshRecyclerView, wulianJianceTitle);
    }
    // getResourceName returns the full "package:type/entry" form, so the message shows a readable
    // name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
