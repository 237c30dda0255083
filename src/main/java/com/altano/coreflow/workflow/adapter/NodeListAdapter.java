/*
 * Renders a mixed list: FlowNodeModel items become FlowBatchNodeView rows (type 1), and any other
 * item becomes a next-user row (type 3) bound through NextUserHolder. Binding a node row wires the
 * node view to the activity, listeners and model, sets field access flags, then rebuilds its child
 * container with one provider-created view per non-system field, sorted by form index. Only the
 * current node's fields are editable, registered with the node view, filled from parent values and
 * checked against the unwritable-field cache. The constructor starts with an empty items list that
 * callers fill through getItems.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.cache.UnwriteFieldCache;
import com.altano.coreflow.cache.key.FormKey;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.models.NextNodeUserModel;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.view.FlowBatchNodeView;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.next.NextMainField;

import java.util.List;

public class NodeListAdapter<T extends FragmentActivity> extends ObjectListAdapter {
	/**
	 * Bind casts this to BaseActivity, so the activity must be one. When it also implements
	 * FormKey, the unwritable-field cache is consulted.
	 */
	public T activity;


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not a FlowNodeModel is treated as a NextNodeUserModel during binding.
		if (items.get(position) instanceof FlowNodeModel) {
			return 1;
		}
		return 3;
	}

	public DetailValueSupplier listener2;

	public NodeListAdapter(T activity,FormInfo info) {
		this.activity = activity;
		this.formInfo = info;
		// resetItems ignores its argument and always installs a new empty list.
		resetItems(null);
	}
	public FormInfo formInfo;
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 1) {
			return new NodeHolder(new FlowBatchNodeView(activity));
		} 
		else {
			// NextUserViewHolder asks the NextUserHolder to create its item view in its own
			// constructor.
			return new NextUserViewHolder(activity, new com.altano.coreflow.workflow.view.nextuser.NextUserHolder
					(activity));
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == 1) {
			final FlowNodeModel nodeModel = (FlowNodeModel) items.get(position);
			NodeHolder nodeHolder = (NodeHolder) holder;
			nodeHolder.nodeView.setNextNodeUpdateCallback(listener);
			FlowBatchNodeView nodeView = nodeHolder.nodeView;
			nodeView.nodeModel = nodeModel;
			nodeView.activity = (BaseActivity) activity;
			nodeView.detailListener = listener2;
			Node node = nodeModel.getNode();
			// This is the same Node as node, since nodeView.nodeModel was set from nodeModel just
			// above.
			Node modelNode = nodeView.nodeModel.getNode();
			// fields of other nodes are read-only; mark fields the current node listens to
			if (modelNode.fields != null)
			for (Field field : modelNode.fields) {
				// Fields of nodes other than the current one are made unchangeable at the value
				// level, in addition to forceReadOnly on their providers below.
				if (!modelNode.is_current_node) {
					field.getValue().setAccess_changeable(false);
				}
				if (modelNode.is_current_node && modelNode.listen_form_fields != null) {
					for (NextMainField mainField : modelNode.listen_form_fields) {
						// A field becomes a next-step relation when its schema id matches any
						// listened form field id; the inner loop stops at the first match.
						if (field.getSchema() != null && mainField.getFieldId().equals(field.getSchema().getId())) {
							field.isNextStepRelation = true;
							break;
						}
					}
				}
			}
			nodeView.titleView.setText(node.node_name);
			// Every branch sets both selected states and the icon, because node views are recycled
			// across current and other nodes.
			if (node.is_current_node) {
				nodeView.titleView.setSelected(true);
				nodeView.iconView.setSelected(true);
				nodeView.iconView.setImageResource(DrawableIds.nodeCurrentIcon);
			} else {
				nodeView.titleView.setSelected(false);
				nodeView.iconView.setSelected(false);
				nodeView.iconView.setImageResource(DrawableIds.nodeNormalIcon);
			}
			ViewUtil.showOrHideDivider(nodeView.childContainer, node.is_current_node);
			LinearLayout container = nodeView.childContainer;
			try {
				// Cleared on every bind so a recycled view does not keep the previous node's field
				// views.
				container.removeAllViews();
				List<Field> fields = node.fields;
				if (fields != null && !fields.isEmpty()) {
					List<Field> list = InfoDataUtils.sortByFormIndex(node.fields);
					FieldMagnifierUtil.magnifierControlFiter(list);
					for (Field field : list) {
						try {
							// Each field has its own try, so a failure skips only that field and
							// the remaining fields are still rendered.
							AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
							Schema schema = field.getSchema();
							// Fields with no schema or with schema type "system" get no provider
							// wiring and no view.
							if (schema != null && !"system".equals(field.getSchema().getType())) {
								provider.parentListener = nodeView;
								provider.focusListener = nodeView;
								provider.relationListener = nodeView;
								provider.clickListener = nodeView;
								provider.changeListener = nodeView;
								provider.detailListener = nodeView.detailListener;
								provider.formInfo = formInfo;
								boolean isCurrentNode = node.is_current_node;
								if (!isCurrentNode) {
									provider.forceReadOnly = true;
								}
								if (isCurrentNode) {
									field.register(nodeView);
								}
								if (node.is_current_node) {
									nodeView.fillParentValue(field, provider);
									// fields cached as unwritable for this form stay read-only
									if (activity instanceof FormKey) {
										try {
											// The cached value is a JSON array of field ids for
											// this form. For example, with ["f1","f2"] cached, a
											// field whose schema id is "f2" is forced read-only.
											String unwriteFields = UnwriteFieldCache.get().get(((FormKey) activity).getFormKey());
											if (!TextUtils.isEmpty(unwriteFields) && JSON.parseArray(unwriteFields, String.class)
													.contains(field.getSchema().getId())) {
												provider.forceReadOnly = true;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								// The provider is stored before createView runs, so a null view
								// still leaves the field tracked by the node view.
								nodeView.fieldViews.put(field, provider);
								View fieldView = provider.createView(activity, field);
								if (fieldView != null) {
									container.addView(fieldView, nodeView.layoutParams);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The container is hidden when no field view was added, including when the node has no
			// fields.
			container.setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
			nodeView.updateVisibility();
		} 
		else {
			final NextNodeUserModel nextUserModel = (NextNodeUserModel) items.get(position);
			NextUserViewHolder userHolder = (NextUserViewHolder) holder;
			// Next-user rows delegate all binding to the NextUserHolder that created the view.
			userHolder.view.bind(nextUserModel);
		}
	}

	public static class NodeHolder extends RecyclerView.ViewHolder {

		public FlowBatchNodeView nodeView;

		public NodeHolder(View itemView) {
			super(itemView);
			nodeView = ((FlowBatchNodeView) itemView);
		}
	}

	public static class NextUserViewHolder extends RecyclerView.ViewHolder {
		public com.altano.coreflow.workflow.view.nextuser.NextUserHolder view;

		public NextUserViewHolder(Context context, com.altano.coreflow.workflow.view.nextuser.NextUserHolder view) {
			super(view.createView(context));
			this.view = view;
		}
	}
}
