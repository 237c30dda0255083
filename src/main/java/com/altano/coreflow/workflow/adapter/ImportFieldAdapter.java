/*
 * Drives a flat list of ViewItem rows in a fixed order: selected field rows (viewType 1) first,
 * then at most one expand/collapse action row (viewType 2) whose data is a Boolean open flag, then
 * unselected field rows (viewType 3). Click handlers edit the list of the fragment's adapter
 * directly and send the matching notify calls. Deleting a selected row moves its field below the
 * action row. Tapping an unselected row moves it above the action row. Tapping the action row
 * lists or hides all unselected fields. Tapping a selected row's value opens
 * DatasourceFieldQueryActivity for that field.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.icon.IconManager;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.ImportFieldFragment;
import com.altano.coreflow.info.model.ImportFieldInfo;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.DatasourceFieldQueryActivity;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImportFieldAdapter extends BaseRecyclerAdapter{
	public List<ViewItem> items = new ArrayList<>();
	public Context context;
	/**
	 * Clicks cast this to ImportFieldFragment, so it must be one. While it is null, every click
	 * handler does nothing.
	 */
	public Callback listener;

	public ImportFieldAdapter(Context context, List<ViewItem> data) {
		this.context = context;
		this.items = data;
		// A null list becomes empty so getItemCount and getItemViewType never dereference null.
		if(items == null) {
			this.items = new ArrayList<>();
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).viewType;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		BaseHolder holder = null;
		// 1 and 2 get their own layouts; every other type, in practice 3, gets the
		// unselected-field layout.
		if(viewType == 1) {
			View itemView = LayoutInflater.from(context).inflate(CoreFlowResourceIds.importFieldItemLayout, parent, false);
			holder = new FieldItemHolder(itemView);
		}else if(viewType == 2) {
			View itemView = LayoutInflater.from(context).inflate(CoreFlowResourceIds.importFieldActionLayout, parent, false);
			holder = new ActionHolder(itemView);
		}else {
			View itemView = LayoutInflater.from(context).inflate(CoreFlowResourceIds.importFieldMoreLayout, parent, false);
			holder = new FieldHolder(itemView);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((BaseHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		int viewType = items.get(position).viewType;
		final ViewItem item = items.get(position);
		if(viewType == 1) {
			FieldItemHolder fieldHolder = (FieldItemHolder) holder;
			// Listeners are set again on every bind so a recycled holder acts on its current item,
			// which the anonymous classes capture.
			fieldHolder.valueView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listener != null){
						ImportFieldFragment fragment = (ImportFieldFragment) listener;
						// the other selected fields come first in the list
						ArrayList<ImportFieldInfo> otherFields = new ArrayList<>();
						// The scan stops at the first non-selected row, which relies on selected
						// rows coming first. For example, with [A, B, C, action] and B clicked,
						// otherFields is [A, C].
						for (ViewItem viewItem : fragment.adapter.items) {
							if (1 != viewItem.viewType) {
								break;
							}
							// ViewItem does not override equals, so this is an identity
							// comparison.
							if (!viewItem.equals(item)) {
								otherFields.add((ImportFieldInfo) viewItem.data);
							}
						}
						ImportFieldInfo fieldInfo = (ImportFieldInfo) item.data;
						Intent intent = new Intent(fragment.getContext(), DatasourceFieldQueryActivity.class);
						intent.putExtra("entId", fragment.entId);
						intent.putExtra("appType", fragment.appType);
						intent.putExtra("appId", fragment.appId);
						intent.putExtra("masterTableId", fragment.masterTableId);
						intent.putExtra("nodeId", fragment.nodeId);
						intent.putExtra("masterRecordId", fragment.masterRecordId);
						intent.putExtra("slaveTableId", fragment.slaveTableId);
						intent.putExtra("fieldInfoList", otherFields);
						intent.putExtra("fieldInfo", fieldInfo);
						// The activity is started through the fragment, so the result with request
						// code 10093 is delivered to the fragment.
						fragment.startActivityForResult(intent, 10093);
					}
				}
			});
			fieldHolder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listener != null){
						// The index comes from this adapter, but the removal is done on
						// fragment.adapter.items, so both must be the same list.
						int index = indexOfItem(ImportFieldAdapter.this, item);
						ImportFieldFragment fragment = (ImportFieldFragment) listener;
						List<ViewItem> list = fragment.adapter.items;
						int lastIndex = list.size() - 1;
						int actionIndex = -1;
						for (int j = lastIndex; j >= 0; j--) {
							if (2 == list.get(j).viewType) {
								actionIndex = j;
								break;
							}
						}
						// With [A, B, C] and B deleted, lastIndex is 2. After the removal the list
						// has size 2, so the action row and B land at positions 2 and 3, which
						// matches notifyItemRangeInserted(lastIndex, 2).
						if (actionIndex == -1) {
							// no action row yet: add an expanded one followed by the removed field
							list.remove(index);
							fragment.adapter.notifyItemRemoved(index);
							list.add(new ViewItem(2, Boolean.TRUE));
							list.add(new ViewItem(3, item.data));
							fragment.adapter.notifyItemRangeInserted(lastIndex, 2);
							return;
						}
						// The deleted row lies before the action row, so removing it shifts the
						// action row to actionIndex - 1. Inserting at the old actionIndex
						// therefore places the field just after the action row. For example, [A,
						// B, C, action, X] with B deleted becomes [A, C, action, B, X].
						ViewItem actionItem = list.get(actionIndex);
						list.remove(index);
						fragment.adapter.notifyItemRemoved(index);
						// only show the removed field when the action row is expanded
						if ((Boolean) actionItem.data) {
							list.add(actionIndex, new ViewItem(3, item.data));
							fragment.adapter.notifyItemInserted(actionIndex);
						}
					}
				}
			});
			ImportFieldInfo info = (ImportFieldInfo) item.data;
			fieldHolder.titleView.setText(info.getTitle());
			fieldHolder.deleteView.setText(IconManager.resetLoader().getIcon("DELETE"));
			String value = FieldUtil.removeDatasource(info.getFieldValue());
			fieldHolder.valueView.setText(PrimaryKeyUtils.getFlowPrimaryKey(value));
			// The first three rows never show a delete icon, so those selected fields cannot be
			// removed.
			fieldHolder.deleteView.setVisibility(position < 3?View.GONE : View.VISIBLE);
		}else if(viewType == 2){
			ActionHolder actionHolder = (ActionHolder) holder;
			actionHolder.getMainView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean open = (Boolean) item.data;
					if(listener != null){
						ImportFieldFragment fragment = (ImportFieldFragment) listener;
						List<ViewItem> list = fragment.adapter.items;
						if (!open) {
							// expand: append every field that is not selected yet
							ArrayList<ViewItem> selected = new ArrayList<>();
							for (ViewItem viewItem : list) {
								if (1 != viewItem.viewType) {
									break;
								}
								selected.add(viewItem);
							}
							ArrayList<ViewItem> moreItems = new ArrayList<>();
							for (ImportFieldInfo info : fragment.fieldInfos) {
								boolean found = false;
								for (ViewItem viewItem : selected) {
									// A field counts as selected when ImportFieldInfo.equals
									// matches the data of any selected row; all other fieldInfos
									// become type 3 rows, in fieldInfos order.
									if (info.equals(viewItem.data)) {
										found = true;
										break;
									}
								}
								if (!found) {
									moreItems.add(new ViewItem(3, info));
								}
							}
							int size = list.size();
							int lastIndex = size - 1;
							list.get(lastIndex).data = Boolean.TRUE;
							fragment.adapter.notifyItemChanged(lastIndex);
							list.addAll(moreItems);
							fragment.adapter.notifyItemRangeInserted(size, moreItems.size());
							return;
						}
						// collapse: remove everything after the action row
						int size = list.size();
						int lastIndex = size - 1;
						int actionIndex = 0;
						for (int j = lastIndex; j >= 0; j--) {
							if (2 == list.get(j).viewType) {
								actionIndex = j;
								break;
							}
						}
						list.get(actionIndex).data = Boolean.FALSE;
						fragment.adapter.notifyItemChanged(actionIndex);
						// Removing from the end keeps the indices of the rows still to be removed
						// valid. For example, with size 7 and the action row at 3, rows 6, 5 and 4
						// are removed, and the call notifies start 4, count 3.
						for (int j = lastIndex; j > actionIndex; j--) {
							list.remove(j);
						}
						int start = actionIndex + 1;
						fragment.adapter.notifyItemRangeRemoved(start, size - start);
					}
				}
			});
			boolean isOpen = (boolean) item.data;
			if(isOpen) {
				actionHolder.actionView.setText(IconManager.resetLoader().getIcon("展开大"));
			}else {
				actionHolder.actionView.setText(IconManager.resetLoader().getIcon("向右展开"));
			}
		}else {
			FieldHolder fieldHolder = (FieldHolder) holder;
			fieldHolder.getMainView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listener != null){
						// Removing a row that lies after the action row leaves actionIndex
						// unchanged, so the field is reinserted exactly where the action row was,
						// pushing the action row down by one.
						int index = indexOfItem(ImportFieldAdapter.this, item);
						ImportFieldFragment fragment = (ImportFieldFragment) listener;
						List<ViewItem> list = fragment.adapter.items;
						int size = list.size();
						int actionIndex = 0;
						for (int j = size - 1; j >= 0; j--) {
							if (2 == list.get(j).viewType) {
								actionIndex = j;
								break;
							}
						}
						// move the field in front of the action row
						list.remove(index);
						fragment.adapter.notifyItemRemoved(index);
						// A new ViewItem is created rather than changing viewType in place, so the
						// old and new rows are distinct objects for the identity-based lookups.
						list.add(actionIndex, new ViewItem(1, item.data));
						fragment.adapter.notifyItemInserted(actionIndex);
						int nextIndex = actionIndex + 1;
						// drop the action row when no more fields follow it
						if (nextIndex + 1 == size) {
							list.remove(nextIndex);
							fragment.adapter.notifyItemRemoved(nextIndex);
						}
					}
				}
			});
			ImportFieldInfo info = (ImportFieldInfo) item.data;
			fieldHolder.titleView.setText(info.getTitle());
		}
	}

	/**
	 * Has no methods; it only marks the listener object, which the click handlers then cast to
	 * ImportFieldFragment.
	 */
	public interface Callback{
	}

	static public class ViewItem{
		public Object data;
		public int viewType;

		public ViewItem(int viewType,Object data) {
			this.viewType = viewType;
			this.data = data;
		}
	}
	/**
	 * A linear scan using ViewItem identity; it returns -1 when the item is not in the adapter.
	 */
	public static int indexOfItem(ImportFieldAdapter import_field_adp,ViewItem item){
		for(int i =0,s =import_field_adp.items.size();i<s;i++){
			if(item.equals(import_field_adp.items.get(i))){
				return i;
			}
		}
		return -1;
	}
	public static class FieldItemHolder extends BaseHolder {
		public TextView titleView,valueView;
		public IconTextView deleteView;
		public FieldItemHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(ViewIds.importFieldTitle);
			deleteView = (IconTextView) itemView.findViewById(ViewIds.importFieldDelete);
			valueView = (TextView) itemView.findViewById(ViewIds.importFieldValue);
		}
	}
	public static class FieldHolder extends BaseHolder {
		public TextView titleView;
		public FieldHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(ViewIds.importFieldMoreTitle);
		}
	}

	public static class ActionHolder extends BaseHolder {
		public IconTextView actionView;

		public ActionHolder(View itemView) {
			super(itemView);
			TextView valueView = (TextView) itemView.findViewById(ViewIds.importFieldActionText);
			actionView = (IconTextView) itemView.findViewById(ViewIds.importFieldActionIcon);
		}
	}
}
