/*
 * Shows a portal card of service notice messages in a paging MessageNoticeLayout, and lets the
 * user open the full list or mark notices read. refreshData starts a load on the component data
 * with this view as its listener, and onSuccess2 passes the loaded data to setData. setData
 * refills the shared MessageNoticeAdapter, sizes the page indicator and wires the click and
 * long-press handlers. setupContent must run before any of these, because it creates the adapter
 * and finds the views they use. A long press opens an options dialog, and the chosen label leads
 * to either a single-read or an all-read action.
 */
package com.galveza.qy_portal.componentview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.MessageNoticeLayout;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.adapter.MessageNoticeAdapter;
import com.galveza.qy_portal.basecomponent.BaseComponentView;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.componentdata.MessageNoticeComponentData;
import com.galveza.qy_portal.detail.MessageNoticeComponentDetailActivity;
import com.evdetro.recyclebundle.BaseHolder;

public class MessageNoticeComponentView extends BaseComponentView<MessageNoticeComponentData> {
	public MessageNoticeLayout noticeLayout;
	public MessageNoticeAdapter messageAdapter;

	public ContentLoadingProgressBar loadingProgressBar;

    @Override
    public void setupContent() {
		setIconWithColor2("消息提醒2", getResources().getColor(R.color.qy_portal_icon_detail));


		noticeLayout = (MessageNoticeLayout) findViewById(R.id.message_notice_layout);
		loadingProgressBar = (ContentLoadingProgressBar) findViewById(R.id.loading_progress_bar);
		// The adapter is created once here and reused by every setData call, which replaces its
		// message list instead of building a new adapter.
		messageAdapter = new MessageNoticeAdapter(noticeLayout.getContext());
		noticeLayout.getRecyclerView().setAdapter(messageAdapter);
    }

    @Override
	public void refreshData(BaseComponentData componentData) {
		// The state is set on the data and then copied to the view, so both agree before loading
		// starts.
		componentData.setState(1);
		setViewState(componentData.getState());

		if (componentData instanceof MessageNoticeComponentData) {
			// The listener is attached before loadData so it is in place for the callback that
			// delivers the result.
			componentData.setOnComponentDataLoadListener(this);
			((MessageNoticeComponentData) componentData).loadData();
		} else {
			// This view cannot load other data types, so they are put into state 3, the same state
			// onFail2 sets.
			componentData.setState(3);
			setViewState(componentData.getState());
		}
    }

    @Override
	public void onSuccess2(Object data) {
		// The cast expects the loaded object to be a MessageNoticeComponentData; any other type
		// throws ClassCastException.
		setData((MessageNoticeComponentData) data);
    }

    @Override
	public void onFail2(ApiException ex) {
		setViewState(3);
    }

    @Override
	public void setData(MessageNoticeComponentData data) {
		setViewState(2);
		// Registering here as well covers data that reaches setData without going through
		// refreshData.
		data.setOnComponentDataLoadListener(this);
		// The spinner follows the data's own loading flag, so it stays visible while the data
		// reports a load in progress.
		loadingProgressBar.setVisibility(data.isLoading() ? View.VISIBLE : View.GONE);
		messageAdapter.noticeId = data.getComponentId();
		// The list is cleared and refilled in place; getResult must not return null, or addAll
		// throws NullPointerException.
		if (!messageAdapter.messages.isEmpty()) {
			messageAdapter.messages.clear();
		}
		messageAdapter.messages.addAll(data.getResult());
		messageAdapter.notifyDataSetChanged();
		// The expression reduces to the message count, or 0 when empty. Three messages show the
		// indicator with a count of 3 and select the first page, while an empty result hides it.
		if ((messageAdapter.messages != null && !messageAdapter.messages.isEmpty() ? messageAdapter.messages.size() : 0) > 0) {
			noticeLayout.setShowIndicator(true);
			noticeLayout.setIndicatorCount(messageAdapter.messages != null && !messageAdapter.messages.isEmpty() ? messageAdapter.messages.size() : 0);
			noticeLayout.switchIndicatorToFirst();
		} else {
			noticeLayout.setShowIndicator(false);
		}
		// Both handlers are replaced on every setData call and capture this call's data, so a
		// click always acts on the latest data set here.
		noticeLayout.getFullScreenLayout().setOnClickListener(v -> openDetail(data, v));

		messageAdapter.onNoticeChangeListener = new MessageNoticeAdapter.OnNoticeChangeListener() {
		};
		messageAdapter.longClickListener = (holder, v, position) -> showOptionsDialog(data, holder, v, position);
    }

    public long lastClickTime = 0;

    private void openDetail(MessageNoticeComponentData data, View v) {
		// Clicks less than 1000 ms after the last opened detail are ignored. lastClickTime starts
		// at 0, so the first click always passes: clicks at t and t+400 open the screen once, and
		// a click at t+1000 opens it again.
		if (System.currentTimeMillis() - lastClickTime >= 1000) {
			// The extras carry the component id, the cached enterprise id, the title and its
			// hidden flag. The view's context must be a BaseActivity, since it is cast to one to
			// start the screen with the bottom enter and exit animations.
			final Intent intent = new Intent(getContext(), MessageNoticeComponentDetailActivity.class);
			intent.putExtra("component_id", data.getComponentId());
			intent.putExtra("entId", (String) Cache.get("CacheKey_USER_ENT_ID"));
			intent.putExtra("componentTitleIsHidden", data.getIsHidden());
			intent.putExtra("componentTitle", data.getTitle());
			((BaseActivity) getContext()).startActivityWithNoAnim(intent);
			((BaseActivity) getContext()).overridePendingTransition(R.anim.bottomview_anim_enter, R.anim.bottomview_anim_exit);
			lastClickTime = System.currentTimeMillis();
		}
    }

	private boolean showOptionsDialog(MessageNoticeComponentData data, BaseHolder holder, View v, int position) {
    	if (noticeLayout != null && noticeLayout.getRecyclerView() != null) {
    		// This stops the list's parents from taking over the touch stream while the dialog is
    		// open; onDialogDismiss releases it again.
    		noticeLayout.getRecyclerView().requestDisallowInterceptTouchEvent(true);
		}
		// The options are built from two string resources, and onOptionSelected reads the same
		// resources again to tell which one was chosen.
		String[] strs = {AppResourceUtils.getResourceString(getContext(), R.string.qy_portal_single_read), AppResourceUtils.getResourceString(getContext(), R.string.qy_resource_all_read)};
		OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(noticeLayout.getContext(), strs);
		dialog.setOptionsPopupDialogListener(which -> onOptionSelected(data, position, strs, holder, which));
		dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
		dialog.show();
		return true;
	}

	private void onDialogDismiss(DialogInterface dialogInterface) {
		if (noticeLayout != null && noticeLayout.getRecyclerView() != null) {
			noticeLayout.getRecyclerView().requestDisallowInterceptTouchEvent(false);
		}
	}

	private void onOptionSelected(MessageNoticeComponentData data, int position, String[] strings, BaseHolder holder, int which) {
		// The message is looked up by the adapter position captured when the long press happened.
		ServiceNoticeMessage msg = messageAdapter.messages.get(position);
		// The choice is matched by comparing label text, not by index. Exceptions from either
		// action are printed and not rethrown.
		if (AppResourceUtils.getResourceString(getContext(), R.string.qy_portal_single_read).equals(strings[which])) {
			try {
				// The notice is marked read first, and only then is its row removed through the
				// holder.
				messageAdapter.markNoticeRead(msg);
				messageAdapter.removeItem((MessageNoticeAdapter.MessageNoticeHolder) holder);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (AppResourceUtils.getResourceString(getContext(), R.string.qy_resource_all_read).equals(strings[which])) {
			try {
				messageAdapter.showMarkAllReadDialog();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


	@Override
    public int getLayoutId() {
        return R.layout.qy_portal_message_notice_component_layout;
    }

    public MessageNoticeComponentView(Context context) {
        super(context);
    }

    public MessageNoticeComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageNoticeComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
