/*
 * Shows a list of CheckPeriod entries in a RecyclerView, each row holding the period name and a
 * check icon that is visible only on the row whose period value equals selectedValue.
 * onCreateViewHolder inflates a row and wraps it in a PeriodHolder. Both framework bind overloads
 * cast the holder to PeriodHolder and forward to the typed bind, which sets the name and the check
 * visibility.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.icon.IconManager;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.model.CheckPeriod;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class CheckPeriodAdapter extends BaseRecyclerAdapter {
	public Context context;
	public List<CheckPeriod> periods;
	/**
	 * Compared through selectedValue.equals, so it must be non-null by the time any row is bound.
	 */
	public String selectedValue;

	public CheckPeriodAdapter(Context context, List<CheckPeriod> periods, String periodValue) {
		this.context = context;
		this.periods = periods;
		this.selectedValue = periodValue;
	}

	@Override
	public int getItemCount() {
		return periods.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(CoreFlowResourceIds.checkPeriodItemLayout, parent, false);
		return new PeriodHolder(itemView);
	}

	public void onBindViewHolder(PeriodHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		String value = this.periods.get(position).getPeriodValue();
		// Both branches set visibility because holders are recycled, so a row that once showed the
		// check must be hidden again. A null period value simply hides the check.
		if (this.selectedValue.equals(value)) {
			holder.checkView.setVisibility(View.VISIBLE);
		}else {
			holder.checkView.setVisibility(View.GONE);
		}
		holder.nameView.setText(this.periods.get(position).getPeriodName());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Any holder that is not a PeriodHolder fails here with a ClassCastException.
		onBindViewHolder((PeriodHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
		onBindViewHolder((PeriodHolder) holder, position);
	}

	public class PeriodHolder extends BaseHolder {
		public TextView nameView;
		public IconTextView checkView;

		public PeriodHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(ViewIds.periodName);
			checkView = (IconTextView) itemView.findViewById(ViewIds.periodCheck);
			// The icon text is the same for every row, so it is set once per holder and bind only
			// toggles its visibility.
			checkView.setText(IconManager.resetLoader().getIcon("duihao"));
		}
	}
}
