/*
 * Holds typed references to the views of the activity_doraemon_kit_switch layout: a confirm
 * button, an edit text, a recycler view and a text view under a ConstraintLayout root. Callers
 * either inflate the layout through one of the two inflate methods, both of which end in bind, or
 * pass a view that is already inflated straight to bind. bind looks up each child by ID in a fixed
 * order and throws as soon as one is absent, so a returned binding has all four fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.wulian.R;

public final class DoraemonKitSwitchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button doraemonKitConfirmBt;

  @NonNull
  public final EditText doraemonKitEt;

  @NonNull
  public final RecyclerView doraemonKitRcv;

  @NonNull
  public final TextView doraemonKitTv;

  public DoraemonKitSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button doraemonKitConfirmBt, @NonNull EditText doraemonKitEt,
      @NonNull RecyclerView doraemonKitRcv, @NonNull TextView doraemonKitTv) {
    this.rootView = rootView;
    this.doraemonKitConfirmBt = doraemonKitConfirmBt;
    this.doraemonKitEt = doraemonKitEt;
    this.doraemonKitRcv = doraemonKitRcv;
    this.doraemonKitTv = doraemonKitTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoraemonKitSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoraemonKitSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching; a given parent still supplies layout params
    // during inflation, and attaching is done afterwards by the addView below.
    View root = inflater.inflate(R.layout.activity_doraemon_kit_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoraemonKitSwitchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.doraemon_kit_confirm_bt;
      Button doraemonKitConfirmBt = rootView.findViewById(id);
      if (doraemonKitConfirmBt == null) {
        break missingId;
      }

      id = R.id.doraemon_kit_et;
      EditText doraemonKitEt = rootView.findViewById(id);
      if (doraemonKitEt == null) {
        break missingId;
      }

      id = R.id.doraemon_kit_rcv;
      RecyclerView doraemonKitRcv = rootView.findViewById(id);
      if (doraemonKitRcv == null) {
        break missingId;
      }

      id = R.id.doraemon_kit_tv;
      TextView doraemonKitTv = rootView.findViewById(id);
      if (doraemonKitTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with ClassCastException, not with the missing-view exception.
      return new DoraemonKitSwitchBinding((ConstraintLayout) rootView, doraemonKitConfirmBt,
          doraemonKitEt, doraemonKitRcv, doraemonKitTv);
    }
    // Reached only through a break, with id still holding the first ID whose lookup returned null;
    // if the edit text is absent, for example, id is R.id.doraemon_kit_et and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
