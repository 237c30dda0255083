/*
 * Extends RecordView so that adding slave views starts with a remote access-control request for
 * the master node. addSlaveViews stores the activity and container, then calls loadRecord.
 * loadRecord sends the context's label, the node's workflow id and fields, and a
 * SlaveControlCallback bound to this view and node. The static addSlaveViewsFromSuper reaches
 * RecordView's own addSlaveViews, which the override here replaces.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;

public class InfoRecordView extends RecordView {
  /**
   * Stored by addSlaveViews before the request is sent.
   */
  public LinearLayout containerLayout;
  public Activity activity;

  public InfoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public InfoRecordView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InfoRecordView(Context context) {
    super(context);
  }

  /**
   * Runs the parent implementation on the given view. Calling addSlaveViews on it instead would
   * reach the override and send another request.
   */
  public static void addSlaveViewsFromSuper(InfoRecordView view, Activity activity, Node masterNode, LinearLayout containerLayout) {
    view.superAddSlaveViews(activity, masterNode, containerLayout);
  }

  @Override
  public void updateFieldState(Field field, Field parentField) {
    loadRecord(node);
  }

  public final void loadRecord(Node masterNode) {
    // A null node sends no request. The Context must implement LabelProvider, or the cast throws.
    if (masterNode != null) {
      LabelProvider labelProvider = (LabelProvider) getContext();
      FlowDataRemoteApi.getTableAccessControls(labelProvider.getLabel(),
          "information", masterNode.workflow_id, masterNode.fields,
          "0", new SlaveControlCallback(this, masterNode));
    }
  }

  @Override
  public void addSlaveViews(Activity activity, Node masterNode, LinearLayout containerLayout) {
    this.activity = activity;
    this.containerLayout = containerLayout;
    loadRecord(masterNode);
  }

  private void superAddSlaveViews(Activity activity, Node masterNode, LinearLayout containerLayout) {
    super.addSlaveViews(activity, masterNode, containerLayout);
  }
}
