/*
 * Builds a confirmation dialog from a Builder's settings. initViews inflates a header, body and
 * footer layout, finds its views, routes clicks on the close icon and both buttons to this object,
 * and creates the AlertDialog. The constructor then applies the title, message, minimum height,
 * divider and button visibility. show() displays the dialog and installs rootView. Each click
 * dismisses and then calls the matching public listener, which callers assign after construction.
 * A cancel, such as the back key, reaches closeListener through onCancel.
 */
package com.altano.coreflow.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

/**
 * 布局结构为头部, 中部, 底部
 * 中部始终显示
 */
public class ConfirmDialog implements View.OnClickListener {

	public static class Builder {
		public Context context;

		public String title;
		public int titleResId;
		public String message;
		public int leftButtonResId;
		public boolean leftButtonShown;
		public int rightButtonResId;
		public boolean rightButtonShown;
		/**
		 * The close icon is shown unless a caller turns it off.
		 */
		public boolean closeShown = true;

		/**
		 * -1 means no minimum; only positive values reach the message view.
		 */
		public int minHeight = -1;

		public Builder() { }
		/**
		 * A missing context fails here, before any view is inflated.
		 */
		public ConfirmDialog create2() {
			if(this.context == null) {
				throw new IllegalArgumentException(AppResourceUtils.getResourceString(R.string.i18n_coreflow_needContext));
			}
			return new ConfirmDialog(this);
		}
	}

	public View rootView;
	public View headerView;
	public View bodyView;
	public TextView titleView;
	public IconTextView closeIcon;
	public TextView messageView;
	public TextView leftButton;
	public TextView rightButton;
	public View divider;
	public View.OnClickListener leftListener;
	public View.OnClickListener rightListener;
	public View.OnClickListener closeListener;

	public AlertDialog alertDialog;

	public ConfirmDialog(ConfirmDialog.Builder builder) {
		Context context = builder.context;
		// This must come first, because every following step uses views that initViews assigns.
		initViews(context);

		bodyView.setVisibility(View.VISIBLE);

		//标题
		if(builder.titleResId != 0) {
			// A nonzero resource id wins over the title string; 0 means no resource was set.
			titleView.setText(builder.titleResId);
		} else {
			titleView.setText(builder.title);
		}

		//关闭按钮的显示
		closeIcon.setVisibility(builder.closeShown ? View.VISIBLE : View.GONE);

		//消息框
		messageView.setText(builder.message);

		int minHeight = builder.minHeight;
		if(minHeight > 0) {
			// TextView.setMinHeight takes pixels, so the builder value is in pixels.
			messageView.setMinHeight(minHeight);
		}

		//分割线
		if(builder.leftButtonShown && builder.rightButtonShown) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}

		//左按钮
		if(builder.leftButtonShown) {
			leftButton.setVisibility(View.VISIBLE);
			if(builder.leftButtonResId != 0) {
				leftButton.setText(builder.leftButtonResId);
			} else {
				// A shown button without a resource id is left with empty text.
				leftButton.setText(null);
			}
		} else {
			leftButton.setVisibility(View.GONE);
		}

		//右按钮
		if(builder.rightButtonShown) {
			rightButton.setVisibility(View.VISIBLE);
			if(builder.rightButtonResId != 0) {
				rightButton.setText(builder.rightButtonResId);
			} else {
				rightButton.setText(null);
			}
		} else {
			rightButton.setVisibility(View.GONE);
		}

	}
	/**
	 * Passing closeIcon gives closeListener the same view id it receives when the close icon is
	 * tapped.
	 */
	private void onCancel(DialogInterface dialog) {
		if(closeListener != null) {
			closeListener.onClick(closeIcon);
		}
	}

	public void show() {
		// Calls while the dialog is already showing do nothing.
		if(alertDialog != null && ! alertDialog.isShowing()) {
			alertDialog.show();

			Window window = alertDialog.getWindow();
			window.setContentView(rootView);
			// Clearing this flag lets views in rootView bring up the input method.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}
	public final void initViews(Context context) {
		rootView = View.inflate(context, R.layout.coreflow_layout_dialog_confirm, null);

		headerView = rootView.findViewById(R.id.coreflow_confirm_header);
		bodyView = rootView.findViewById(R.id.coreflow_confirm_body);
		titleView = rootView.findViewById(R.id.coreflow_confirm_title);
		closeIcon = rootView.findViewById(R.id.coreflow_confirm_close);
		messageView = rootView.findViewById(R.id.coreflow_confirm_message);
		rightButton = rootView.findViewById(R.id.coreflow_confirm_ok);
		leftButton = rootView.findViewById(R.id.coreflow_confirm_cancel);
		divider = rootView.findViewById(R.id.coreflow_confirm_divider);

		closeIcon.setText(IconManager.resetLoader().getIcon("关闭"));

		closeIcon.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// dismiss() in onClick does not fire this cancel listener, so closeListener runs only once
		// per close.
		alertDialog = new AlertDialog.Builder(context, R.style.coreflow_AlertDialogB)
				.setOnCancelListener(ConfirmDialog.this::onCancel)
				.create();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatch is by view id: the left button carries the cancel id and the right button the
		// ok id.
		if(id == R.id.coreflow_confirm_close) {
			alertDialog.dismiss();
			if(closeListener != null) {
				closeListener.onClick(v);
			}
		} else if(id == R.id.coreflow_confirm_cancel) {
			alertDialog.dismiss();
			if(leftListener != null) {
				leftListener.onClick(v);
			}
		} else if(id == R.id.coreflow_confirm_ok){
			alertDialog.dismiss();
			if(rightListener != null) {
				rightListener.onClick(v);
			}
		}
	}
}
