/*
 * Shows a flat list of sort entries in a RecyclerView, where some entries are section headings and
 * the rest are sortable rules. getItemViewType picks a heading or rule row from each bean's
 * isTitle flag, onCreateViewHolder inflates the matching layout and wraps it in TitleHolder or
 * SortHolder, and onBindViewHolder fills it. The one selected rule, held by position in
 * selectPostion, is drawn in the primary color with an ascending or descending icon, and every
 * other rule gets the neutral icon. setSelectPostion only stores the position, so rows already on
 * screen keep their old look until they are bound again.
 */
package com.altano.coreflow.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.IconImageItemBinding;
import com.altano.coreflow.databinding.LabelRowBinding;
import com.galveza.flowbase.model.sort.InfoSortBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoSortAdapter extends BaseRecyclerAdapter<BaseHolder> {
	
	private static final int TYPE_TITLE = 1;
	private static final int TYPE_SORT = 2;
	
	private List<InfoSortBean> data;
	
	/**
	 * -1 matches no position, so no rule starts out highlighted.
	 */
	private int selectPostion = -1;
	
	
	public int getSelectPostion() {
		return selectPostion;
	}
	
	public void setSelectPostion(int selectPostion) {
		this.selectPostion = selectPostion;
	}
	
	public InfoSortAdapter(List<InfoSortBean> data) {
		this.data = data;
		// A null list is replaced by an empty one, so getItemCount and get never run on null.
		if (data == null) {
			this.data = new ArrayList<>();
		}
	}
	
	@Override
	public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == TYPE_TITLE) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.label_row, viewGroup, false);
			int viewId = ViewIds.labelView;
			// The view is looked up by hand, and a missing view fails at once with its resource
			// name rather than later as a null label.
			TextView labelView = (TextView) view.findViewById(viewId);
			if (labelView == null) {
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
			}
			LabelRowBinding labelRowBinding = new LabelRowBinding((LinearLayout) view, labelView);
			return new TitleHolder(labelRowBinding);
		}
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.icon_image_item, viewGroup, false);
		int viewId = ViewIds.titleView;
		TextView titleView = (TextView) view.findViewById(viewId);
		// viewId is updated before each lookup, so when either lookup fails the thrown message
		// names the view that was actually missing.
		if (titleView != null) {
			viewId = ViewIds.imageView;
			ImageView imageView = (ImageView) view.findViewById(viewId);
			if (imageView != null) {
				IconImageItemBinding viewBinding = new IconImageItemBinding((LinearLayout) view, titleView, imageView);
				return new SortHolder(viewBinding);
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
	}
	
	@Override
	public void onBindViewHolder(BaseHolder baseHolder, int position) {
		super.onBindViewHolder(baseHolder, position);
		InfoSortBean data = this.data.get(position);

		// The type is recomputed from the bean, so the holder cast below matches what
		// onCreateViewHolder built for the same type.
		int itemViewType = getItemViewType(position);
		if (TYPE_SORT == itemViewType) {
			SortHolder sortHolder = (SortHolder) baseHolder;
			sortHolder.nameTv.setText(data.getInfoSort().getRule().getTitle());
			// Selection is by position, so inserting or removing items shifts which rule appears
			// selected unless selectPostion is moved too.
			boolean selected = selectPostion == position;
			Context context = baseHolder.itemView.getContext();
			sortHolder.nameTv.setTextColor(context.getResources().getColor(selected ? ColorIds.colorPrimary : ColorIds.default_text2));
			ImageView imageView;
			if (selected) {
				// The order type is compared lowercased; any value other than "desc", such as
				// "ASC" or an unknown string, shows the ascending icon.
				if ("desc".equals(data.getInfoSort().getType().toLowerCase())) {
					imageView = sortHolder.orderImg;
					imageView.setImageResource(DrawableIds.ic_sort_desc);
				} else {
					imageView = sortHolder.orderImg;
					imageView.setImageResource(DrawableIds.ic_sort_asc);
				}
	
			} else {
				imageView = sortHolder.orderImg;
				imageView.setImageResource(DrawableIds.ic_sort_none);
			}
		} else if (TYPE_TITLE == itemViewType) {
			TitleHolder titleHolder = (TitleHolder) baseHolder;
			titleHolder.nameTv.setText(data.getName());
		}
	}
	
	@Override
	public int getItemCount() {
		return data.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		InfoSortBean infoSortBean = this.data.get(position);
		// isTitle is the only switch: a title bean gets TYPE_TITLE and any other bean gets
		// TYPE_SORT, whose binding reads getInfoSort().getRule().
		if (infoSortBean.isTitle()) {
			return TYPE_TITLE;
		}
		return TYPE_SORT;
	}
	
	/**
	 * Heading row holding just the label text.
	 */
	public static class TitleHolder extends BaseHolder {
	
		public TextView nameTv;
	
		public TitleHolder(LabelRowBinding binding) {
			super(binding.getRootLayout());
			nameTv = binding.labelView;
		}
		
	}
	
	/**
	 * Rule row pairing the rule title with its order icon.
	 */
	public static class SortHolder extends BaseHolder {
	
		public TextView nameTv;
		public ImageView orderImg;
	
		public SortHolder(IconImageItemBinding binding) {
			super(binding.getRootLayout());
			nameTv = binding.titleView;
			orderImg = binding.imageView;
		}
		
	}
	
}
