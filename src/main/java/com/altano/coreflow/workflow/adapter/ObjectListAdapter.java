/*
 * Base for RecyclerView adapters over a list of arbitrary objects, holding the list and a
 * NextUserHandler listener that subclasses pass on to their item views.
 */
package com.altano.coreflow.workflow.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.workflow.inter.NextUserHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public NextUserHandler listener;
	public List<Object> items;
	/**
	 * Always replaces the list with a new empty one, whatever is passed.
	 */
	public void resetItems(List <Object> items){
		this.items = null;
		this.items = new ArrayList<>();
	}
	public List<Object> getItems(){
		return this.items;
	}
	public void setListener(NextUserHandler listener) {
		this.listener = listener;
	}

}
