/*
 * Looks up the views of one change-history entry once, by id, from an inflated root so they can be
 * filled without searching again. bind is the only way in: it calls the private constructor, which
 * runs findViewById for every id under the root and stores each result in a final field. Only
 * rootView is marked non-null; any other field is null when its id is absent from the root's tree,
 * so binding a view of another layout yields nulls rather than an error.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

/**
 * Views of one change-history entry (R.layout.inter_history_view): timeline lines, avatar, texts,
 * the expand icon and the container the entry's field changes are loaded into.
 */
public final class HistoryViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;
  public final View topLine;
  public final View bottomLine;
  public final ImageView avatarImage;
  public final View expandLayout;
  public final TextView modifierText;
  public final TextView timeText;
  public final IconTextView expandIcon;
  public final TextView nodeNameText;
  public final TextView titleText;
  public final TextView channelText;
  public final TextView tagText;
  public final LinearLayout recordContainer;

  /**
   * Private so that construction goes through bind; the lookups happen here once, and later code
   * reads the fields instead of searching the tree again.
   */
  private HistoryViewBinding(@NonNull View root) {
    rootView = root;
    topLine = root.findViewById(R.id.inter_history_top_line);
    bottomLine = root.findViewById(R.id.inter_history_bottom_line);
    avatarImage = root.findViewById(R.id.inter_history_avatar);
    expandLayout = root.findViewById(R.id.inter_history_expand_layout);
    modifierText = root.findViewById(R.id.inter_history_modifier);
    timeText = root.findViewById(R.id.inter_history_time);
    expandIcon = root.findViewById(R.id.inter_history_expand_icon);
    nodeNameText = root.findViewById(R.id.inter_history_node_name);
    titleText = root.findViewById(R.id.inter_history_title);
    channelText = root.findViewById(R.id.inter_history_channel);
    tagText = root.findViewById(R.id.inter_history_tag);
    recordContainer = root.findViewById(R.id.inter_history_records);
  }

  @NonNull
  public static HistoryViewBinding bind(@NonNull View root) {
    return new HistoryViewBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
