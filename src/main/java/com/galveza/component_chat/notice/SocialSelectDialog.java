/*
 * Shows a bottom sheet listing selected social objects and keeps it fully expanded. setData must
 * be called after construction: it appends the given items to the dialog's own list and wires the
 * adapter's removal callback and the complete button. Complete dismisses and then hands the list
 * to the listener. Clear empties the list and dismisses without calling the listener. Tapping the
 * top area or outside the sheet just dismisses it.
 */
package com.galveza.component_chat.notice;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.view.MaxHeightRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component_chat.R;
import com.galveza.component_chat.adapter.SocialSelectAdapter;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.view.SelectBottomView;

import java.util.ArrayList;
import java.util.List;

public class SocialSelectDialog extends BottomSheetDialog {
  public Context context;
  public List<SocialObject> items;
  public MaxHeightRecyclerView avatarList;
  public TextView completeView, clearView;
  public SocialSelectAdapter adapter;
  public BottomSheetBehavior<FrameLayout> behavior;

  public SocialSelectDialog(@NonNull Context context) {
    super(context);
    initView(context);
  }

  /**
   * addAll appends, so repeated calls accumulate items, and each call creates a fresh adapter and
   * rebinds the complete button with the new listener.
   */
  public void setData(List items, SelectBottomView.OnSelectCompleteListener listener) {
    this.items.addAll(items);
    adapter = new SocialSelectAdapter(context, this.items);
    adapter.listener = (position, remainSize) -> onItemAction(position, remainSize);
    avatarList.setAdapter(adapter);
    completeView.setOnClickListener(v -> onCompleteClick(listener, v));
  }

  /**
   * remainSize comes from the adapter after a removal.
   */
  private void onItemAction(int position, int remainSize) {
    // Removing the last item (none remain) closes the sheet; otherwise it stays open.
    if (remainSize == 0) {
      dismiss();
    }
  }

  private void onTopViewClick(View v) {
    dismiss();
  }

  private void onCompleteClick(SelectBottomView.OnSelectCompleteListener listener, View v) {
    // Dismisses before notifying, and the listener receives the dialog's own list, not a copy.
    dismiss();
    if (listener != null)
      listener.onSelectComplete(items);
  }

  private void onClearClick(View v) {
    // The list is emptied, but no listener is notified.
    items.clear();
    dismiss();
  }

  public final void initView(Context context) {
    this.context = context;
    setContentView(R.layout.qy_chat_bottom_sheet_social_select);
    // The Material bottom sheet container is made transparent so the layout's own background
    // shows.
    FrameLayout bottomSheet = (FrameLayout) getWindow().findViewById(R.id.design_bottom_sheet);
    bottomSheet.setBackgroundResource(android.R.color.transparent);
    items = new ArrayList<>();
    avatarList = findViewById(R.id.avatar_list);
    completeView = findViewById(R.id.select_complete);
    clearView = findViewById(R.id.clear);
    avatarList.setLayoutManager(new LinearLayoutManager(context));
    setCanceledOnTouchOutside(true);

    findViewById(R.id.top_view).setOnClickListener(this::onTopViewClick);
    clearView.setOnClickListener(this::onClearClick);
    behavior = BottomSheetBehavior.from(bottomSheet);
    // Skipping the collapsed state, together with the callback that forces STATE_COLLAPSED back to
    // expanded, keeps the sheet either fully open or hidden.
    behavior.setSkipCollapsed(true);
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
          behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
      }
    });
  }
}
