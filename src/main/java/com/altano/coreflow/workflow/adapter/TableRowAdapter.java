/*
 * ListView adapter that draws each row of cell text as a TabRowView with a shared list of column
 * widths; row 0 is styled as the header. getView clones the shared builder for each row,
 * configures it with that row's data and the widths field, and builds into the holder's row view.
 * calculateWidths sets text size, line and padding on the shared builder, then measures each
 * column and caps it at maxWidth. Its result is not stored, so getView uses whatever list was
 * assigned to widths.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.ayplatform.tablerowview.TabRowView;
import com.android.ayplatform.tablerowview.Util;
import com.altano.base.utils.Utils;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class TableRowAdapter extends BaseAdapter {
	public Context context;
	public List<List<CharSequence>> rows;
	public List<Integer> widths;
	public TabRowView.Builder builder;
	public int maxWidth;
	public TableRowAdapter(Context context) {
		this.context = context;
		rows = new ArrayList<>();
		builder = new TabRowView.Builder();
		// The per-column width cap applied by calculateWidths, converted from 200 through
		// Utils.intToDip for this context.
		this.maxWidth = Utils.intToDip(context,200);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TabRowHolder holder = null;
		// Standard view recycling: the holder is created once per inflated view and kept in its
		// tag.
		if(convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(CoreFlowResourceIds.tableRowLayout ,null);
			holder = new TabRowHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (TabRowHolder) convertView.getTag();
		}
		// Cloning keeps per-row settings such as data and text colour off the shared builder,
		// which later clones start from.
		builder.clone().setTabRowView(holder.rowView)
				.setData(rows.get(position))
				.setWidthList(widths)
				.setCellTextSize(14)
				.setCellTextColor(position == 0? Color.BLACK : 
					context.getResources().getColor(ColorIds.tableCellText))
				.setLineColor(context.getResources().getColor(ColorIds.tableLine))
				.setLineWidth(2)
				.builder();
		// Both branches set the divider and background because a recycled view may previously have
		// been the header row.
		if(position == 0) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.rowView.setBackgroundColor(context.getResources().getColor(ColorIds.tableHeaderBackground));
		}else {
			holder.rowView.setBackground(null);
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}
	public static class TabRowHolder {
		public TabRowView rowView;
		public View divider;
		public TabRowHolder(View view) {
			rowView= (TabRowView) view.findViewById(ViewIds.tableRowView);
			divider = view.findViewById(ViewIds.tableRowDivider);
			view.findViewById(ViewIds.tableRowLine);
		}
	}
	// measures each column and caps it at maxWidth
	public final List<Integer> calculateWidths(List<List<CharSequence>> data){
		// These settings go on the shared builder itself rather than a clone, so measurement and
		// the later per-row clones in getView start from the same text size and padding.
		builder.setCellTextSize(14)
			.setLineColor(Color.BLACK)
			.setLineWidth(2)
			.setPaddingLeft(10)
			.setPaddingRight(10);
		 List<Integer> result = Util.calculateRowCellTextWidth(context, builder, data);
		 // Each measured column width is capped independently. For example, with a maxWidth of
		 // 400, measured widths [120, 650] become [120, 400].
		 for(int i = 0,s = result.size();i <s;i++) {
			 if (result.get(i) > maxWidth) {
				 result.set(i, maxWidth);
			 }
		 }
		 return result;
	}
}
