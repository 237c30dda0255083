/*
 * Shows urge entries in a focusable popup that closes on an outside touch. The constructor
 * inflates the layout and builds the adapter, then sizes the popup from the entry count, dims the
 * activity window and registers a listener that restores full opacity on dismiss. toggleAtView
 * shows the popup just below and slightly left of a view, stretched to the right screen edge, or
 * dismisses it if it is already showing.
 */
package com.altano.coreflow.workflow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.TimeUtils;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.galveza.flowbase.model.Urge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UrgeListPopup extends PopupWindow {
	public BaseActivity activity;

	public List<Urge> urges;

	public View contentView;

	public ListView listView;

	public UrgeAdapter adapter;

    public UrgeListPopup(BaseActivity activity, List<Urge> urges) {
		this.activity = activity;
		this.urges = urges;

		// A background drawable lets outside touches dismiss a PopupWindow on older Android
		// versions.
		setBackgroundDrawable(new BitmapDrawable());
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = layoutInflater.inflate(LayoutIds.urgeListPopup, null);

		setFocusable(true);
		setOutsideTouchable(true);

		setContentView(contentView);
		// This must run before the height is computed, which reads adapter.
		initListView();

		// Each row counts as 30dp and the height is capped at 500 px, e.g. 10 urges at density 3.0
		// give 900, clipped to 500.
		int listHeight = adapter.getCount() * DensityUtil.dip2px(activity, 30);
		long height   = listHeight > 500 ? 500: listHeight;
		setHeight((int) height);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

		// The dim is applied during construction, so the activity darkens as soon as the popup is
		// created.
		setWindowAlpha(0.7f);

		setOnDismissListener(new PopupDismissListener());
	}

	public final void initListView() {
    	listView = contentView.findViewById(ViewIds.urgeList);
    	adapter = new UrgeAdapter();
    	listView.setAdapter(adapter);
	}

	public void setWindowAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	public void toggleAtView(View v) {
    	if (!isShowing()) {

    		int[] pos = new int[2];
    		v.getLocationOnScreen(pos);

    		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
    		// The width runs from the view's left edge to the screen's right edge, e.g. a view at
    		// x 200 on a 1080 px screen gives 880.
    		setWidth(width - pos[0]);

    		// The popup is placed 5dp left of and 25dp below the view's top-left corner, in screen
    		// coordinates.
    		showAtLocation(v, Gravity.START | Gravity.TOP, pos[0] - DensityUtil.dip2px(activity, 5), pos[1] + DensityUtil.dip2px(activity, 25));
    		update();
		} else {
    		this.dismiss();
		}
	}

	/**
	 * Resets the activity window to full opacity when the popup closes, undoing setWindowAlpha.
	 */
	public class PopupDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 1f;
			activity.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 催办列表适配器
	 */
	public class UrgeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, which gives the popup zero height.
			return urges == null ? 0 : urges.size();
		}

		@Override
		public Object getItem(int position) {
			return urges == null ? null : urges.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UrgeViewHolder holder;
			// Recycled rows reuse the holder stored in their tag; new rows are inflated and tagged
			// once.
			if(convertView != null){
				holder = (UrgeViewHolder) convertView.getTag();
			}
			else {
				convertView = LayoutInflater.from(activity).inflate(LayoutIds.urgeListItem, null);
				holder = new UrgeViewHolder(convertView);
				convertView.setTag(holder);
			}

			holder.senderText.setText(activity.getString(StringIds.urgeSenderFormat, urges.get(position).sender_name));
			holder.messageText.setText(urges.get(position).msg);
			String updateTime = "";
			// send_time must match yyyy-MM-dd HH:mm; a parse failure leaves the time text empty.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// The shown time is the distance from the send time to now, as formatted by
				// TimeUtils.
				updateTime = TimeUtils.twoDateDistance(simpleDateFormat.parse(urges.get(position).send_time), new Date());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.timeText.setText(updateTime);
			return convertView;
		}
	}

	/**
	 * Holds the three text views of one row so getView looks them up only when a row is inflated.
	 */
	public static class UrgeViewHolder {
		public TextView senderText;
		public TextView messageText;
		public TextView timeText;

		public UrgeViewHolder(View convertView) {
			senderText = convertView.findViewById(ViewIds.urgeSender);
			messageText = convertView.findViewById(ViewIds.urgeMessage);
			timeText = convertView.findViewById(ViewIds.urgeTime);
		}
	}
}
