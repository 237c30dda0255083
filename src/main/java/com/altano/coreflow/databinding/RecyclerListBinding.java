/*
 * Inflates a list screen and exposes its LinearLayout root, its RecyclerView and two text views
 * for the caller to fill and wire up.
 */
package com.altano.coreflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.R;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  public RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView view) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent, so its root layout parameters from XML are not applied
    // until the caller attaches it somewhere.
    View root = inflater.inflate(R.layout.inter_recycler_list, null, false);
    // Arguments map by position: the list id fills listView, the next two ids fill titleView and
    // subtitleView, and the fourth lookup fills the last parameter. None of these lookups is
    // checked, so an absent id passes null.
    return new RecyclerListBinding((LinearLayout) root, root.findViewById(R.id.inter_list),
        root.findViewById(R.id.inter_list_confirm), root.findViewById(R.id.inter_list_clear),
        root.findViewById(R.id.inter_list_header));
  }
}
