/*
 * Binds the views of the qy_ac_theme layout under a LinearLayout root: a search edit text, a clear
 * icon and an AYSwipeRecyclerView list. inflate creates the layout and passes its root to bind,
 * which requires four child IDs, ll_serach_head among them, before it builds the binding. A
 * missing view stops the lookups at that point and produces an exception naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.wulian.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public final class QyAcThemeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etTheme;

  @NonNull
  public final ImageView imClear;

  @NonNull
  public final AYSwipeRecyclerView srvTheme;

  public QyAcThemeBinding(@NonNull LinearLayout rootView, @NonNull EditText etTheme,
      @NonNull ImageView imClear, @NonNull LinearLayout llSerachHead,
      @NonNull AYSwipeRecyclerView srvTheme) {
    this.rootView = rootView;
    this.etTheme = etTheme;
    this.imClear = imClear;
    this.srvTheme = srvTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyAcThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyAcThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the branch below, so the value returned by the inflater is the
    // layout's own root, which bind then searches.
    View root = inflater.inflate(R.layout.qy_ac_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyAcThemeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.et_theme;
      EditText etTheme = rootView.findViewById(id);
      if (etTheme == null) {
        break missingId;
      }

      id = R.id.im_clear;
      ImageView imClear = rootView.findViewById(id);
      if (imClear == null) {
        break missingId;
      }

      id = R.id.ll_serach_head;
      LinearLayout llSerachHead = rootView.findViewById(id);
      if (llSerachHead == null) {
        break missingId;
      }

      // Declared as AYSwipeRecyclerView, so a view of another type under srv_theme makes this
      // assignment throw ClassCastException.
      id = R.id.srv_theme;
      AYSwipeRecyclerView srvTheme = rootView.findViewById(id);
      if (srvTheme == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new QyAcThemeBinding((LinearLayout) rootView, etTheme, imClear, llSerachHead,
          srvTheme);
    }
    // If the edit text and clear icon are found but ll_serach_head is not, id is
    // R.id.ll_serach_head and the list is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
