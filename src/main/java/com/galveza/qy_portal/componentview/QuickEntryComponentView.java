/*
 * Renders a portal quick-entry card as a grid or as a vertical list of entries. The data's access
 * style and image type choose the layout manager, adapter mode, spacing and margins. refreshData
 * starts a load with this view as listener, and onSuccess2 forwards the result to setData, which
 * builds a new adapter on every call. Access style "1" gives a grid whose column count comes from
 * the data's show number, and styles "2" to "4" give vertical lists. computeItemWidth maps a
 * column count to a fixed gap and also stores it in itemWidth. setupContent must run first,
 * because it finds the recycler view that setData configures.
 */
package com.galveza.qy_portal.componentview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.decoration.GridSpacingItemDecoration;
import com.galveza.qy_portal.adapter.QuickEntryAdapter;
import com.galveza.qy_portal.basecomponent.BaseComponentView;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.componentdata.QuickEntryComponentData;
import com.galveza.qy_portal.data.QuickEntryData;
import com.galveza.qy_portal.view.CupRecyclerView;

public class QuickEntryComponentView extends BaseComponentView<QuickEntryComponentData> {

	public CupRecyclerView recyclerView;
	public QuickEntryAdapter adapter;

	public LinearLayoutManager linearLayoutManager;
	public GridLayoutManager gridLayoutManager;

	public GridSpacingItemDecoration itemDecoration;

	/**
	 * 网格列数，未配置时默认 5 列
	 */
	public int spanCount;
	/**
	 * 网格项之间的间距
	 */
	public int itemWidth;

	@Override
	public int getLayoutId() {
		return R.layout.qy_portal_layout_quick_entry_component;
	}

	@Override
	public void setData(QuickEntryComponentData componentData) {
		setViewState(2);
		componentData.setOnComponentDataLoadListener(this);
		QuickEntryData data = componentData.getQuickEntryData();

		// Each call adds at most one decoration, so dropping the one at index 0 keeps repeated
		// setData calls from stacking spacing.
		if (recyclerView.getItemDecorationCount() > 0) {
			recyclerView.removeItemDecorationAt(0);
		}
		ViewGroup.MarginLayoutParams layoutParams =
				(ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
		// Margins are reset to zero first and only the grid branches set new ones, so the list
		// styles end up with no margins.
		layoutParams.setMargins(0, 0, 0, 0);
		recyclerView.setLayoutParams(layoutParams);

		if ("1".equals(data.getAccessStyle())) {
			// A null or empty show number gives 5 columns. Any other value must parse as an
			// integer, or parseInt throws NumberFormatException.
			spanCount = TextUtils.isEmpty(data.getShowNum()) ? 5 : Integer.parseInt(data.getShowNum());
			if ("3".equals(data.getImgType())) {
				// The space left for items is the display width, minus 32dp of side margins, minus
				// the fixed gaps between columns. The gaps go into the sum without dip2px.
				// Example: a 1080px display at density 3 with 4 columns gives 1080 − 96 − 55×3 =
				// 819, so each item gets 819/4 = 204px.
				int rowSpace = DensityUtil.getDisplayWidth(getContext()) - DensityUtil.dip2px(getContext(), 32.0F) - computeItemWidth(spanCount) * (spanCount - 1);
				gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
				recyclerView.setLayoutManager(gridLayoutManager);
				adapter = new QuickEntryAdapter(getContext(), 0);
				adapter.spanCount = spanCount;
				int width = rowSpace / spanCount;
				adapter.itemWidth = width;
				// The decoration gets the same gap value that was subtracted in the width sum
				// above.
				itemDecoration = new GridSpacingItemDecoration(spanCount, computeItemWidth(spanCount), false);
				recyclerView.addItemDecoration(itemDecoration);
				layoutParams.setMargins(DensityUtil.dip2px(getContext(), 16.0F), DensityUtil.dip2px(getContext(), 7.0F), DensityUtil.dip2px(getContext(), 16.0F), DensityUtil.dip2px(getContext(), 12.0F));

			} else if ("2".equals(data.getImgType())) {
				// Here the gap is a fixed 20, and only 4dp are removed, which matches the 2dp side
				// margins set below. Example: 1080px at density 3 with 5 columns gives 1080 − 12 −
				// 80 = 988, so each item gets 988/5 = 197px.
				int rowSpace = DensityUtil.getDisplayWidth(getContext()) - DensityUtil.dip2px(getContext(), 4.0F) - (spanCount - 1) * 20;
				gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
				recyclerView.setLayoutManager(gridLayoutManager);
				adapter = new QuickEntryAdapter(getContext(), 11);
				adapter.spanCount = spanCount;
				adapter.itemWidth = rowSpace / spanCount;
				itemDecoration = new GridSpacingItemDecoration(spanCount, 20, false);
				recyclerView.addItemDecoration(itemDecoration);
				layoutParams.setMargins(DensityUtil.dip2px(getContext(), 2.0F), DensityUtil.dip2px(getContext(), 0.0F), DensityUtil.dip2px(getContext(), 2.0F), DensityUtil.dip2px(getContext(), 12.0F));
			} else if ("1".equals(data.getImgType())) {
				// This branch sets no itemWidth on the adapter; it passes only the column count.
				gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
				recyclerView.setLayoutManager(gridLayoutManager);
				adapter = new QuickEntryAdapter(getContext(), 10);
				adapter.spanCount = spanCount;

				itemDecoration = new GridSpacingItemDecoration(spanCount, 20, false);
				recyclerView.addItemDecoration(itemDecoration);
				layoutParams.setMargins(DensityUtil.dip2px(getContext(), 16.0F), DensityUtil.dip2px(getContext(), 7.0F), DensityUtil.dip2px(getContext(), 16.0F), DensityUtil.dip2px(getContext(), 12.0F));
			}

			// This applies the margins chosen by whichever image-type branch ran, or the zero
			// margins when none matched.
			recyclerView.setLayoutParams(layoutParams);

		} else if ("2".equals(data.getAccessStyle())) {
			linearLayoutManager = new LinearLayoutManager(getContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			if ("3".equals(data.getImgType())) {
				adapter = new QuickEntryAdapter(getContext(), 1);
			} else if ("2".equals(data.getImgType())) {
				adapter = new QuickEntryAdapter(getContext(), 13);
			} else if ("1".equals(data.getImgType())) {
				adapter = new QuickEntryAdapter(getContext(), 12);
			}
			// Only the exact string "true" turns the red point on; any other value, including
			// "TRUE", leaves it off.
			adapter.showRedPoint = data.getShowStyle().equals("true");
		} else if ("3".equals(data.getAccessStyle())) {
			linearLayoutManager = new LinearLayoutManager(getContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			// Style "3" uses one adapter mode whatever the image type.
			adapter = new QuickEntryAdapter(getContext(), 3);
		} else if ("4".equals(data.getAccessStyle())) {
			linearLayoutManager = new LinearLayoutManager(getContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			if ("3".equals(data.getImgType())) {
				adapter = new QuickEntryAdapter(getContext(), 2);
			} else if ("2".equals(data.getImgType())) {
				adapter = new QuickEntryAdapter(getContext(), 15);
			} else if ("1".equals(data.getImgType())) {
				adapter = new QuickEntryAdapter(getContext(), 14);
			}
			adapter.showRedPoint = data.getShowStyle().equals("true");
		}

		// The adapter built above is attached, then its items are replaced with the data's entries
		// and redrawn.
		recyclerView.setAdapter(adapter);
		if (!adapter.items.isEmpty()) {
			adapter.items.clear();
		}
		adapter.items.addAll(data.getData());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Gap for a column count: 2 gives 80, 3 gives 65, 4 gives 55, and any other count, including
	 * the default 5, gives 45. The result is also stored in the itemWidth field.
	 */
	public final int computeItemWidth(int spanCount) {
		if (spanCount == 2) {
			itemWidth = 80;
		} else if (spanCount == 3) {
			itemWidth = 65;
		} else if (spanCount == 4) {
			itemWidth = 55;
		} else {
			itemWidth = 45;
		}

		return itemWidth;
	}

	public QuickEntryComponentView(Context context) {
		super(context);
	}

	public QuickEntryComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickEntryComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    @Override
    public void setupContent() {
		setIconWithColor2("快捷入口2", getResources().getColor(R.color.qy_portal_icon_quick));


		recyclerView = (CupRecyclerView) findViewById(R.id.appsRecycler);
		// With a fixed size, changes to the adapter's contents do not make the recycler view
		// re-measure itself.
		recyclerView.setHasFixedSize(true);
    }

    @Override
	public void refreshData(BaseComponentData componentData) {
		componentData.setState(1);
		setViewState(componentData.getState());

		if (componentData instanceof QuickEntryComponentData) {
			componentData.setOnComponentDataLoadListener(this);
			((QuickEntryComponentData) componentData).loadData();
		} else {
			// This view cannot load other data types, so they are put into state 3, the same state
			// onFail2 sets.
			componentData.setState(3);
			setViewState(componentData.getState());
		}
    }

    @Override
	public void onSuccess2(Object data) {
		// The cast expects a QuickEntryComponentData; any other type throws ClassCastException.
		setData((QuickEntryComponentData) data);
    }

    @Override
	public void onFail2(ApiException ex) {
		setViewState(3);
    }
}
