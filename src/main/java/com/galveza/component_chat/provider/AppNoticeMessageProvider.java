/*
 * Renders app-notice chat messages as centred, portrait-less service cards and opens the matching
 * app page when one is tapped. Binding fills the card header and title, then wires two paths. A
 * tap goes through onContentClick and onItemClick to jumpInfo. A selection binding offers
 * per-message actions instead. jumpInfo parses the app key into an app id and row id, then builds
 * a FlowParam for workflow apps or an InfoParam for others. It then hands that to the app-center
 * service as either a list page or a detail page.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.CommonAppServiceMessageView;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.Utils;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.AppNoticeMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 应用通知消息展示
 */

public class AppNoticeMessageProvider extends BaseMessageItemProvider<AppNoticeMessage> {
	/**
	 * Configures the shared base-class item config: the card is centred horizontally, no avatar is
	 * drawn, and summaries include the sender name.
	 */
	public AppNoticeMessageProvider() {
		MessageItemProviderConfig mConfig = this.mConfig;
		mConfig.centerInHorizontal = true;
		mConfig.showPortrait = false;
		mConfig.showSummaryWithName = true;
	}

	@Override
	public boolean isMessageViewType(MessageContent messageContent) {
		return messageContent instanceof AppNoticeMessage;
	}

	@Override
	public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
		View view = CommonAppServiceMessageView.getInstance(parent.getContext());
		return new ViewHolder(view.getContext(), view);
	}

	@Override
	public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, AppNoticeMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
		CommonAppServiceMessageView messageView = (CommonAppServiceMessageView) holder.getConvertView();

		// The header uses a fixed ARGB accent colour, the notice's icon and module title, and the
		// sent time formatted by Utils.resetTime.
		messageView.resetBaseInfo(0xFF6B99FF, content.getIcon_name(), content.getModule_title(),
				Utils.resetTime(message.getSentTime()));
		messageView.setMainInfo(content.getNotice_title());

		// The content tap is forwarded through onContentClick to onItemClick, so both entry points
		// share the debounce and navigation logic.
		messageView.getMessageLayout().setOnClickListener(v -> onContentClick(holder, content, message, position, list, listener, v));

		// Attaches the text-selection operation menu to the same layout; the options come from
		// MessageActionUtils for the underlying Message.
		SelectBind bind = new SelectBind(messageView.getMessageLayout(), message);
		bind.setOperateListener(new OnOperateListener() {
			@Override
			public List<SelectOption> getOperateList() {
				return MessageActionUtils.getMessageAction(message.getMessage());
			}

			@Override
			public void onOperate(SelectOption operate) {
				MessageActionUtils.dealMessageAction(operate, holder.getContext(), message.getMessage());
				// After an action runs, any active selection is cleared so the highlight and menu
				// do not stay on screen.
				SelectHelp selectHelp = SelectManager.getInstance().get();
				if (selectHelp != null) {
					selectHelp.clearSelect();
				}
			}
		});
		bind.bind();
	}

	private void onContentClick(ViewHolder holder,
								AppNoticeMessage content,
								UiMessage message,
								int position,
								List<UiMessage> list,
								IViewProviderListener<UiMessage> listener,
								View v) {
		onItemClick(holder, content, message, position, list, listener);
	}

	@Override
	public Spannable getSummarySpannable(Context context, AppNoticeMessage message) {
		Spannable spannable;
		// Falls back to a generic "new app notice" string when there is no message or its title is
		// empty.
		if (message == null || TextUtils.isEmpty(message.getNotice_title())) {
			spannable = new SpannableString(AppResourceUtils.getResourceString(context, R.string.qy_chat_new_app_notice));
		} else {
			spannable = new SpannableString(message.getNotice_title());
		}
		return spannable;
	}

	@Override
	public boolean onItemClick(ViewHolder holder,
							   AppNoticeMessage content,
							   UiMessage message,
							   int position,
							   List<UiMessage> list,
							   IViewProviderListener<UiMessage> listener) {
		// Rapid repeat taps are ignored and reported as unhandled (false). Otherwise the click is
		// consumed once jumpInfo returns.
		if (!FastClickUtil.isFastDoubleClick()) {
			try {
				jumpInfo(holder.getContext(), content);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void jumpInfo(Context context, AppNoticeMessage content) {
		try {
			// Rejects a null notice. It also rejects an empty app key when an action other than
			// "delete" is set. The thrown exception reaches the catch below and shows the
			// data-error toast.
			if (content == null || (TextUtils.isEmpty(content.getApp_key())
					&& !TextUtils.isEmpty(content.getAction())
					&& !content.getAction().equals("delete"))) {
				throw new Exception();
			}
			// A "delete" action means the target no longer exists, so the tap does nothing.
			if ("delete".equals(content.getAction())) {
				return;
			}
			Object paramsObject;
			// The app key is underscore-separated. For "a_123_k_456" the code gives appId "123"
			// and rowId "456"; for "a_123" it gives appId "123" and rowId "". Fewer than two parts
			// is treated as bad data.
			String[] split = content.getApp_key().split("_");
			String appId;
			String rowId;
			if (split.length >= 2) {
				if (split.length > 2) {
					String appKey = split[2];
				}
				appId = split[1];
				if (split.length == 4) {
					rowId = split[3];
				}else{
					rowId = "";
				}
			} else {
				throw new Exception();
			}
			// "add" sets action 1 and "detail" sets action 2 with the row id as instance id.
			// "list" opens the view page and returns at once. Any other open value does nothing.
			if ("workflow".equals(content.getApp_type())) {
				switch (content.getOpen()) {
					case "add":
						paramsObject = new FlowParam(appId);
						((FlowParam) paramsObject).setEntId(content.getEntId());
						((FlowParam) paramsObject).setTitle(content.getModule_title());
						((FlowParam) paramsObject).setAction(1);
						break;
					case "list":
						paramsObject = new FlowParam(appId);
						((FlowParam) paramsObject).setEntId(content.getEntId());
						AppCenterServiceUtil.getAppConfigManagerService()
								.navigateViewPage(paramsObject, "");
						return;
					case "detail":
						paramsObject = new FlowParam(appId);
						((FlowParam) paramsObject).setEntId(content.getEntId());
						((FlowParam) paramsObject).setTitle(content.getModule_title());
						((FlowParam) paramsObject).setAction(2);
						((FlowParam) paramsObject).setInstanceId(rowId);
						((FlowParam) paramsObject).setNodeId(content.getNode_key());
						((FlowParam) paramsObject).setStepId(content.getNode_key());
						break;
					default:
						return;
				}
			} else {
				switch (content.getOpen()) {
					case "add":
						paramsObject = new InfoParam(appId);
						((InfoParam) paramsObject).setEntId(content.getEntId());
						((InfoParam) paramsObject).setAction(1);
						break;
					case "list":
						paramsObject = new InfoParam(appId);
						((InfoParam) paramsObject).setEntId(content.getEntId());
						AppCenterServiceUtil.getAppConfigManagerService()
								.navigateViewPage(paramsObject, "");
						return;
					case "detail":
						paramsObject = new InfoParam(appId);
						((InfoParam) paramsObject).setEntId(content.getEntId());
						((InfoParam) paramsObject).setAction(2);
						((InfoParam) paramsObject).setInstanceId(rowId);
						break;
					default:
						return;
				}
			}

			// Only the "add" and "detail" branches reach here to open the detail page.
			AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(paramsObject, "");
		} catch (Exception e) {
			// Any parse or navigation failure is logged and surfaced as a short data-error toast,
			// not propagated.
			e.printStackTrace();
			ToastUtil.getInstance().showShortToast(R.string.qy_chat_data_error);
		}
	}
}
