/*
 * Shows one next workflow node: a header with its name and an expandable grid of assigned users.
 * createView inflates and caches the views, and bind then attaches a NextNodeUserModel. A node
 * whose id contains "-1" only shows its name, with no toggle, adapter or expand area. Any other
 * node gets a clickable header and a NextUserAdapter whose listener is this holder. The adapter
 * casts that listener back to this class to reach model, adapter and updateEmptyView after each
 * edit. The expand state lives in the model, so updateExpandIcon re-reads it on every call.
 */
package com.altano.coreflow.workflow.view.nextuser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.view.NoScrollGridView;
import com.altano.coreflow.workflow.core.models.NextNodeUserModel;
import com.altano.coreflow.workflow.view.nextuser.adapter.NextUserAdapter;
import com.altano.coreflow.workflow.view.nextuser.listener.NextUserListener;
import com.galveza.flowbase.model.node.next.NextNodeUser;

public class NextUserHolder implements NextUserListener {
   public RelativeLayout rootLayout;
   public TextView titleView;
   public NoScrollGridView gridView;
   public LinearLayout expandContainer;
   public TextView emptyView;
   public NextNodeUserModel model;
   public NextUserAdapter adapter;
   public FragmentActivity activity;


   /**
    * Flips the model's expand flag and then redraws the arrow and the area visibility from that
    * flag.
    */
   private void onToggleClick(View view) {
      this.model.setExpand(!this.model.isExpand());
      updateExpandIcon();
   }

   @SuppressLint("UseCompatLoadingForDrawables")
   public final void updateExpandIcon() {
      // A node id containing "-1" never expands: it shows no arrow and its user area stays hidden,
      // whatever the model's flag says.
      if (!this.model.getNextNodeUser().node_id.contains("-1")) {
         Resources res = this.titleView.getResources();
         int drawableResId = this.model.isExpand()
                 ? DrawableIds.iconExpanded
                 : DrawableIds.iconCollapsed;
         Drawable drawable = ResourcesCompat.getDrawable(res, drawableResId, null);
         int size = res.getDimensionPixelOffset(DimenIds.expandIconSize);
         // setCompoundDrawables draws nothing for a drawable without bounds, so a square of the
         // configured icon size is set first.
         drawable.setBounds(0, 0, size, size);
         this.titleView.setCompoundDrawables(null, null, drawable, null);
         this.expandContainer.setVisibility(this.model.isExpand()
                 ? View.VISIBLE
                 : View.GONE);
      } else {
         this.titleView.setCompoundDrawables(null, null, null, null);
         this.expandContainer.setVisibility(View.GONE);
      }
   }

   public View createView(Context context) {

      View layoutView = View.inflate(context, CoreFlowResourceIds.nextUserNode, null);
      this.rootLayout = (RelativeLayout) layoutView.findViewById(ViewIds.nodeHeader);
      ImageView iconView = layoutView.findViewById(ViewIds.nodeIcon);
      this.titleView = layoutView.findViewById(ViewIds.nodeName);
      this.expandContainer = (LinearLayout) layoutView.findViewById(ViewIds.nodeUserLayout);
      this.gridView = (NoScrollGridView) layoutView.findViewById(ViewIds.nodeUserGrid);
      this.emptyView = layoutView.findViewById(ViewIds.nodeTip);
      this.titleView.setSelected(true);
      iconView.setSelected(true);
      iconView.setImageResource(DrawableIds.nodeIcon);
      return layoutView;
   }

   /**
    * The activity is kept so that bind can hand it to each new NextUserAdapter.
    */
   public NextUserHolder(FragmentActivity activity) {

      this.activity = activity;
   }

   /**
    * Must follow createView, because it writes to the cached views; calling it again replaces the
    * model and, for expandable nodes, the adapter.
    */
   public void bind(NextNodeUserModel model) {
      this.model = model;
      NextNodeUser nextNodeUser = model.getNextNodeUser();
      this.titleView.setText(nextNodeUser.node_name);
      if (!nextNodeUser.node_id.contains("-1")) {
         this.rootLayout.setOnClickListener(v -> this.onToggleClick(v));
         this.adapter = new NextUserAdapter<>( this.activity,nextNodeUser);
         this.adapter.listener = this;
         this.gridView.setAdapter(this.adapter);
         // The tip is refreshed only for expandable nodes; for "-1" nodes emptyView keeps whatever
         // state it already had.
         this.updateEmptyView();
      }
      this.updateExpandIcon();
   }

   /**
    * Shows a tip only when assignedMethodTwo is "sequence". A node without delete rights always
    * gets sequenceTip. A node with delete rights gets sequenceTipDeletable only while AssignedTo
    * has entries. In every other case the tip is hidden.
    */
   public final void updateEmptyView() {
      NextNodeUser next = this.model.getNextNodeUser();
      // Written as "sequence".equals, so a null assignedMethodTwo hides the tip.
      if ("sequence".equals(next.assignedMethodTwo)) {
         if (!next.isDeleteUser()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText(CoreFlowStringResourceIds.sequenceTip);
         } else {
            if (next.AssignedTo != null && next.AssignedTo.size() != 0) {
               this.emptyView.setVisibility(View.VISIBLE);
               this.emptyView.setText(CoreFlowStringResourceIds.sequenceTipDeletable);
            } else {
               this.emptyView.setVisibility(View.GONE);
            }
         }
      } else {
         this.emptyView.setVisibility(View.GONE);
      }
   }
}
