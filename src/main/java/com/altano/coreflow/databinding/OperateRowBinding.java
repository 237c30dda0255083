/*
 * Holds the views of one operate row: the linear-layout root, an avatar image, an IconTextView, an
 * OperateView and a label. CoreflowMainBinding.inflate builds one from the children of
 * start_operate_info and keeps it as operateRow.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.view.OperateView;
import com.galveza.fontlib.IconTextView;

public final class OperateRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final OperateView operateView;

  @NonNull
  public final TextView labelView;

  /**
   * Arguments follow the order in which inflate finds them: avatar, header layout, content layout,
   * icon, operate layout, operate view, label. Three LinearLayout parameters sit next to each
   * other, so keep that order when calling.
   */
  public OperateRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarView,
      @NonNull LinearLayout extraLayout, @NonNull LinearLayout extraLayout1,
      @NonNull IconTextView iconView, @NonNull LinearLayout extraLayout2,
      @NonNull OperateView operateView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.iconView = iconView;
    this.operateView = operateView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
