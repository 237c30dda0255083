/*
 * Renders app URL-card messages as a custom card with no default bubble, and opens the card's
 * route URL when it is tapped. onCreateMessageContentViewHolder inflates the layout and stores a
 * ViewHolderEx in the view's tag, keyed by the layout id. bindMessageContentViewHolder reads that
 * tag back to fill the icon, system name, app name, optional enterprise name, key-field line and
 * link. The card tap, the "open link" tap and onItemClick each pass the route URL and key-column
 * value to the app-center jump service. When the URL is empty they show an error toast instead.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.DynamicIconTextView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class AppUrlCardMessageProvider extends BaseMessageItemProvider<AppUrlCardMessage> {
	/**
	 * Read state is shown. The library bubble is turned off because bind sets its own background
	 * on the card layout.
	 */
	public AppUrlCardMessageProvider() {
		MessageItemProviderConfig mConfig = this.mConfig;
		mConfig.showReadState = true;
		mConfig.showContentBubble = false;
	}

	@Override
	public boolean isMessageViewType(MessageContent messageContent) {
		return messageContent instanceof AppUrlCardMessage;
	}

	@Override
	public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater from = LayoutInflater.from(parent.getContext());
		// The layout is inflated without a parent. The cached child views are stored in a tag
		// keyed by the layout resource id, so binding can reuse them without repeated lookups.
		View inflate = from.inflate(R.layout.qy_chat_view_app_url_card_message, null);
		inflate.setTag(R.layout.qy_chat_view_app_url_card_message, new ViewHolderEx(inflate));
		return new ViewHolder(inflate.getContext(), inflate);
	}

	@Override
	public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, AppUrlCardMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
		// Depends on the tag written in onCreateMessageContentViewHolder; a convert view from
		// elsewhere would not carry a ViewHolderEx.
		ViewHolderEx viewHolderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_view_app_url_card_message);

		boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;

		// The background is chosen by message direction so sent and received cards look different.
		Drawable bgDrawable = getMessageBg(holder.getContext(), isSend, true);
		holder.setBackgroundDrawable(R.id.app_url_card_layout, bgDrawable);


		// The icon glyph is drawn at size 16 and tinted with the chat theme colour.
		viewHolderEx.iconTextView.setIconWithColor(content.getSysIconName(), 16.0f, viewHolderEx.iconTextView.getResources().getColor(R.color.qy_chat_theme_value));
		viewHolderEx.titleTextView.setText(content.getSysName());

		String appNameStr = AppResourceUtils.getResourceString(R.string.qy_chat_msg_sys_name) + content.getAppName();
		viewHolderEx.appNameTextView.setText(getSpanString(holder.getContext(), appNameStr));

		String entName = AppResourceUtils.getResourceString(R.string.qy_chat_msg_ent_name) + content.getEntName();
		// The enterprise line is hidden when the name is empty, but its text is still set.
		viewHolderEx.entNameTextView.setVisibility(TextUtils.isEmpty(content.getEntName()) ? View.GONE : View.VISIBLE);
		viewHolderEx.entNameTextView.setText(getSpanString(holder.getContext(), entName));


		String mainStr;
		// The key-field line appears only when both the column name and its value are non-empty.
		// For example, "Order" and "1024" become "Order： 1024", with a full-width colon and a
		// space.
		if (TextUtils.isEmpty(content.getKeyColumn()) || TextUtils.isEmpty(content.getKeyColumnValue())) {
			viewHolderEx.mainFieldTextView.setVisibility(View.GONE);
		} else {
			viewHolderEx.mainFieldTextView.setVisibility(View.VISIBLE);
			mainStr = content.getKeyColumn() + "： " + content.getKeyColumnValue();
			viewHolderEx.mainFieldTextView.setText(getSpanString(holder.getContext(), mainStr));
		}

		// Read once per bind; the open-link lambda captures this value, not a later one.
		String newRouteUrl = content.getNewRouteUrl();
		if (!TextUtils.isEmpty(newRouteUrl)) {
			viewHolderEx.linkTextView.setVisibility(View.VISIBLE);
			viewHolderEx.linkTextView.setText(newRouteUrl);
		} else {
			viewHolderEx.linkTextView.setVisibility(View.GONE);
		}

		// The "open link" button applies the same empty-URL check and jump as onItemClick.
		viewHolderEx.openLinkTextView.setOnClickListener(v -> {
			if (TextUtils.isEmpty(newRouteUrl)) {
				ToastUtil.getInstance().showToast(R.string.qy_resource_link_error, ToastUtil.TOAST_TYPE.ERROR);
				return;
			}

			RouterServiceUtil.getAppCenterJumpService().activityJump(newRouteUrl, content.getKeyColumnValue());
		});

		viewHolderEx.layout.setOnClickListener(v -> {
			onContentClick(holder, content, message, position, list, listener, v);
		});

		// Binds the selection operation menu to the card. Any chosen action is handled by
		// MessageActionUtils, and the current selection is then cleared.
		SelectBind bind = new SelectBind(viewHolderEx.layout, message);
		bind.setOperateListener(new OnOperateListener() {
			@Override
			public List<SelectOption> getOperateList() {
				return MessageActionUtils.getMessageAction(message.getMessage());
			}

			@Override
			public void onOperate(SelectOption operate) {
				MessageActionUtils.dealMessageAction(operate, holder.getContext(), message.getMessage());
				SelectHelp selectHelp = SelectManager.getInstance().get();
				if (selectHelp != null) {
					selectHelp.clearSelect();
				}
			}
		});

		bind.bind();
	}

	private SpannableString getSpanString(Context context, String content) {
		// Wraps the text in a span-capable string without adding any spans.
		return new SpannableString(content);
	}

	private void onContentClick(ViewHolder holder, AppUrlCardMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View v) {
		onItemClick(holder, content, message, position, list, listener);
	}

	@Override
	public Spannable getSummarySpannable(Context context, AppUrlCardMessage message) {
		// The conversation summary shows the route URL, or an empty string when there is none.
		String newRouteUrl = message.getNewRouteUrl();
		return !TextUtils.isEmpty(newRouteUrl) ? new SpannableString(newRouteUrl) : new SpannableString("");
	}

	@Override
	public boolean onItemClick(ViewHolder holder, AppUrlCardMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

		// Both outcomes return true, so a card tap is always reported as handled, even when only
		// the error toast is shown.
		if (TextUtils.isEmpty(content.getNewRouteUrl())) {
			ToastUtil.getInstance().showToast(R.string.qy_resource_link_error, ToastUtil.TOAST_TYPE.ERROR);
			return true;
		}

		RouterServiceUtil.getAppCenterJumpService().activityJump(content.getNewRouteUrl(), content.getKeyColumnValue());
		return true;
	}

	/**
	 * Caches the card's child views, which are looked up once per inflated layout and reused on
	 * every bind.
	 */
	public static class ViewHolderEx {
		private final LinearLayout layout;
		private final DynamicIconTextView iconTextView;
		private final TextView titleTextView;
		private final TextView appNameTextView;
		private final TextView entNameTextView;
		private final TextView mainFieldTextView;
		private final TextView linkTextView;
		private final TextView openLinkTextView;

		public ViewHolderEx(View view) {
			layout = view.findViewById(R.id.app_url_card_layout);
			iconTextView = view.findViewById(R.id.app_url_card_icon);
			titleTextView = view.findViewById(R.id.app_url_card_title);
			appNameTextView = view.findViewById(R.id.app_url_card_app_name);
			entNameTextView = view.findViewById(R.id.app_url_card_ent_name);
			mainFieldTextView = view.findViewById(R.id.app_url_card_main_field);
			linkTextView = view.findViewById(R.id.app_url_card_link);
			openLinkTextView = view.findViewById(R.id.app_url_card_open_link);
		}
	}
}
