/*
 * Shows a list of Operate actions in a popup, either as a vertical ListView sized to its longest
 * title or as a horizontal RecyclerView bar along the bottom. The constructor stores its arguments
 * and calls initView, which builds the chosen layout, sizes the window and dims the activity.
 * AlphaResetListener restores the activity's alpha on dismiss. Taps in either layout hand the
 * chosen Operate to the shared OperateListener callback, and showAt opens the popup or closes it
 * if already showing.
 */
package com.altano.coreflow.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.DensityUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.adapter.OperateTitleAdapter;
import com.altano.coreflow.info.adapter.OperateGridAdapter;
import com.altano.coreflow.inter.operate.OperateListener;
import com.galveza.flowbase.model.Operate;

import java.util.List;

public class OperatePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	public View contentView;
	/**
	 * Filled from the ListView's layout margins in list mode and added to the popup width; both
	 * stay zero in bar mode.
	 */
	public int marginStart = 0;
	public int marginEnd = 0;
	public BaseActivity activity;

	public List<Operate> operates;
	public OperateListener callback;
	/**
	 * Chosen at construction; it selects both the layout built in initView and the anchor position
	 * in showAt.
	 */
	public boolean listMode;

	public final void initView() {
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		activity.getWindowManager().getDefaultDisplay().getHeight();
		if (listMode) {
			contentView = View.inflate(activity, CoreFlowResourceIds.operateListLayout, null);
			ListView listView = contentView.findViewById(ViewIds.operateListView);
			listView.setOnItemClickListener(this);
			listView.setAdapter(new OperateGridAdapter(activity, operates));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
			// The ListView margins are added to the width so they do not eat into the measured
			// row.
			marginStart = params.getMarginStart();
			marginEnd = params.getMarginEnd();

			// 找出最长的标题，用于计算弹窗宽度
			String text = null;
			// Picks the longest title: "Copy", null, "Forward" gives "Copy", skips null, then
			// "Forward". A null or empty first title is replaced by the next one, and an empty
			// list leaves text null.
			for (Operate operate : operates) {
				if (!TextUtils.isEmpty(text)) {
					if (operate.title != null && operate.title.length() > text.length()) {
						text = operate.title;
					}
				} else {
					text = operate.title;
				}
			}
			View rowView = View.inflate(activity, CoreFlowResourceIds.operateListItemLayout, null);
			TextView textView = rowView.findViewById(ViewIds.operateTitleText);
			textView.setText(text);
			// UNSPECIFIED specs give the row's natural width for that title.
			rowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int width = rowView.getMeasuredWidth();
			// The popup is at least a third of the screen plus 20 px: on a 1080 px screen a 300 px
			// row gives 380 px, plus the margins.
			setWidth(Math.max(screenWidth / 3 + 20, width) + marginStart + marginEnd);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			contentView = View.inflate(activity, CoreFlowResourceIds.operateBarLayout, null);
			RecyclerView recyclerView = contentView.findViewById(ViewIds.operateRecyclerView);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
			OperateTitleAdapter adapter = new OperateTitleAdapter(operates, activity);
			// Bar rows dispatch through OperateItemClickListener, which runs the callback and then
			// dismisses.
			adapter.listener = new OperateItemClickListener(this);
			recyclerView.setAdapter(adapter);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(DensityUtil.dip2px(activity, 50f));
		}

		setContentView(contentView);
		// Focusable plus outside-touchable lets a tap outside the popup dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// On older platform versions, outside touches dismiss a PopupWindow only when it has a
		// non-null background.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the whole activity window while the popup shows; AlphaResetListener sets alpha back
		// to 1.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		setOnDismissListener(new AlphaResetListener());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Here dismiss runs before the callback, the reverse of the bar mode's order.
		dismiss();
		callback.onOperate(operates.get(position));
	}

	public class AlphaResetListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 1f;
			activity.getWindow().setAttributes(lp);
		}
	}

	public OperatePopupWindow(BaseActivity activity, List<Operate> operates,boolean listMode, OperateListener callback) {
		this.activity = activity;
		this.operates = operates;
		this.listMode = listMode;
		this.callback = callback;
		initView();
	}

	public void showAt(View view) {
		if (! isShowing() ) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			if (listMode) {
				// Anchored 10 px from the right edge, with its top at the anchor view's bottom
				// edge in screen coordinates.
				showAtLocation(view, Gravity.END | Gravity.TOP, 10, location[1] + view.getHeight());
			} else {
				showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		} else {
			// A call while showing closes the popup, so the same trigger toggles it.
			dismiss();
		}
	}

}
