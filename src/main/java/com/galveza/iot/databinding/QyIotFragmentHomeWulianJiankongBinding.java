/*
 * Builds an object of typed view fields for the second search-list screen layout. Its flow matches
 * the other bindings: inflate creates the tree and calls bind, which finds seven children by id.
 * bind returns a binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException that names the first id it could not find. The fields are final and
 * assigned once, so a binding is tied to the one tree it was created from.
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
 * Not instantiable from outside; bind is the single construction path, and inflate delegates to
 * it.
 */
public final class QyIotFragmentHomeWulianJiankongBinding implements ViewBinding {
  /**
   * Holds the view handed to bind, narrowed to LinearLayout; exposed by getRoot for attaching to a
   * container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityWulianJiankongSearchlistClearBtn;

  @NonNull
  public final EditText activityWulianJiankongSearchlistEdittext;

  @NonNull
  public final TextView activityWulianJiankongSearchlistTextview;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final ImageView wulianJiankongBackIcon;

  @NonNull
  public final AYSwipeRecyclerView wulianJiankongRefreshRecyclerView;

  @NonNull
  public final TextView wulianJiankongTitle;

  private QyIotFragmentHomeWulianJiankongBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityWulianJiankongSearchlistClearBtn,
      @NonNull EditText activityWulianJiankongSearchlistEdittext,
      @NonNull TextView activityWulianJiankongSearchlistTextview, @NonNull LinearLayout head,
      @NonNull ImageView wulianJiankongBackIcon,
      @NonNull AYSwipeRecyclerView wulianJiankongRefreshRecyclerView,
      @NonNull TextView wulianJiankongTitle) {
    this.rootView = rootView;
    this.activityWulianJiankongSearchlistClearBtn = activityWulianJiankongSearchlistClearBtn;
    this.activityWulianJiankongSearchlistEdittext = activityWulianJiankongSearchlistEdittext;
    this.activityWulianJiankongSearchlistTextview = activityWulianJiankongSearchlistTextview;
    this.head = head;
    this.wulianJiankongBackIcon = wulianJiankongBackIcon;
    this.wulianJiankongRefreshRecyclerView = wulianJiankongRefreshRecyclerView;
    this.wulianJiankongTitle = wulianJiankongTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotFragmentHomeWulianJiankongBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from XML have no parent to produce layout
    // params, so they take effect only once the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotFragmentHomeWulianJiankongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root, which bind needs.
    // The parent, if given, only supplies layout params, and any attaching happens in the next
    // step.
    View root = inflater.inflate(R.layout.qy_iot_fragment_home_wulian_jiankong, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null, or this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotFragmentHomeWulianJiankongBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Any null lookup jumps past the return to the throw below the block. Lookups happen in
    // declaration order, so with the edit text and the back icon both absent, the reported id is
    // the edit text's.
    missingId: {
      id = R.id.activity_wulian_jiankong_searchlist_clearBtn;
      ImageView activityWulianJiankongSearchlistClearBtn = rootView.findViewById(id);
      if (activityWulianJiankongSearchlistClearBtn == null) {
        break missingId;
      }

      id = R.id.activity_wulian_jiankong_searchlist_edittext;
      EditText activityWulianJiankongSearchlistEdittext = rootView.findViewById(id);
      if (activityWulianJiankongSearchlistEdittext == null) {
        break missingId;
      }

      id = R.id.activity_wulian_jiankong_searchlist_textview;
      TextView activityWulianJiankongSearchlistTextview = rootView.findViewById(id);
      if (activityWulianJiankongSearchlistTextview == null) {
        break missingId;
      }

      // head is looked up anywhere under rootView, not only among direct children, and the first
      // view with this id wins.
      id = R.id.head;
      LinearLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.wulian_jiankong_back_icon;
      ImageView wulianJiankongBackIcon = rootView.findViewById(id);
      if (wulianJiankongBackIcon == null) {
        break missingId;
      }

      id = R.id.wulian_jiankong_refreshRecyclerView;
      // The result is cast to AYSwipeRecyclerView by the generic lookup, so a same-id view of
      // another class throws ClassCastException rather than reaching the missing-id path.
      AYSwipeRecyclerView wulianJiankongRefreshRecyclerView = rootView.findViewById(id);
      if (wulianJiankongRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.wulian_jiankong_title;
      TextView wulianJiankongTitle = rootView.findViewById(id);
      if (wulianJiankongTitle == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; otherwise this cast throws ClassCastException
      // after all seven lookups have succeeded.
      return new QyIotFragmentHomeWulianJiankongBinding((LinearLayout) rootView,
          activityWulianJiankongSearchlistClearBtn, activityWulianJiankongSearchlistEdittext,
          activityWulianJiankongSearchlistTextview, head, wulianJiankongBackIcon,
          wulianJiankongRefreshRecyclerView, wulianJiankongTitle);
    }
    // Converts the numeric id into its "package:type/entry" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
