/*
 * Renders group event tip messages in a chat list as centered text rows with no portrait or
 * bubble. When the message's operation is "ApplyGroupOwner", the bracketed part of the text
 * becomes a clickable span. Tapping it opens a confirmation dialog, and confirming sends an
 * owner-transfer request for the cached current user. The holder is built once per inflated view,
 * stored as a tag keyed by the layout id, and read back on every bind. Long-press selection offers
 * actions from MessageActionUtils.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.CoreActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.richtext.NoLineClickSpan;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.NonEmptyStatusChecker;
import com.galveza.component_chat.models.GroupEventTipsMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.view.AlertDialog;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GroupEventTipsMessageProvider extends BaseMessageItemProvider<GroupEventTipsMessage> {
    public GroupEventTipsMessageProvider() {
        // Tip rows show no send progress, portrait or bubble and are centered horizontally; list
        // summaries omit the sender name.
        mConfig.showProgress = false;
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
        mConfig.showContentBubble = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with a null parent means the layout's root layout_ attributes are not resolved
        // against viewGroup.
        View inflater = mInflater.inflate(R.layout.qy_chat_item_group_event_tips_message, null);
        // The tag key must match the one bindMessageContentViewHolder reads, or the bind gets null
        // for the holder.
        inflater.setTag(R.layout.qy_chat_item_group_event_tips_message, new GroupEventTipsViewHolder(inflater));
        return new ViewHolder(viewGroup.getContext(), inflater);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder t, GroupEventTipsMessage groupEventTipsMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Recycled views keep their tag, so the holder created at inflation is reused instead of
        // looking up child views again.
        GroupEventTipsViewHolder holder = (GroupEventTipsViewHolder) viewHolder.getConvertView().getTag(R.layout.qy_chat_item_group_event_tips_message);
        String message = groupEventTipsMessage.getMessage();
        if ("ApplyGroupOwner".equals(groupEventTipsMessage.getOperation())) {
            SpannableString spannableString = new SpannableString(message);
            // onApplyOwnerSpanClick acts only when the lambda's third argument is 9, the same
            // number given to the span here.
            NoLineClickSpan clickSpan = new NoLineClickSpan(message, "", 9);
            // The span runs from the first 【 through the first 】 inclusive: with 【 at index 5 and
            // 】 at index 10 it covers 5..10 (end 11 is exclusive). The text must contain both, 【
            // first, or setSpan rejects the range.
            spannableString.setSpan(clickSpan, message.indexOf("【"), message.indexOf("】") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickSpan.setLineClick((v, content, extra) -> {
                onApplyOwnerSpanClick(viewHolder, groupEventTipsMessage, uiMessage, v, content, extra);
            });
            holder.groupEventTipsTextView.setText(spannableString);
        } else {
            // Setting plain text here also drops any span left from an earlier bind of this
            // recycled view.
            holder.groupEventTipsTextView.setText(message);
        }
        // Forwards to onItemClick, which returns false and performs no action.
        holder.root.setOnClickListener(v -> onRootClick(viewHolder, groupEventTipsMessage, uiMessage, i, list, iViewProviderListener, v));

        // A new binding is made on every bind, tying the selection menu to the current message.
        SelectBind selectBind = new SelectBind(holder.root, uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption selectOption) {
                // The action is applied to the underlying IM message, not to the UiMessage
                // wrapper.
                MessageActionUtils.dealMessageAction(selectOption, viewHolder.getContext(), uiMessage.getMessage());

                //清除长按选择
                SelectHelp help = SelectManager.getInstance().get();
                if (help != null) help.clearSelect();
            }
        });
        selectBind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, GroupEventTipsMessage groupEventTipsMessage) {
        // The summary is the raw message text with no clickable span.
        return new SpannableString(groupEventTipsMessage.getMessage());
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof GroupEventTipsMessage;
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, GroupEventTipsMessage groupEventTipsMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {

        // Returning false leaves the click unconsumed.
        return false;
    }

    private void onApplyOwnerSpanClick(ViewHolder viewHolder, GroupEventTipsMessage groupEventTipsMessage, UiMessage uiMessage, String v, String content, int type) {
        // Only type 9 opens the dialog; any other value does nothing.
        switch (type) {
            case 9: // 申请群主
                // The conversation's target id is used as the group id for the transfer request.
                showApplyGroupOwnerDialog(viewHolder.getContext(), groupEventTipsMessage.getEntId(), uiMessage.getTargetId());
                break;
            default:
        }
    }

    private void onRootClick(ViewHolder viewHolder, GroupEventTipsMessage groupEventTipsMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener, View v) {
        onItemClick(viewHolder, groupEventTipsMessage, uiMessage, i, list, iViewProviderListener);
    }

    private void showApplyGroupOwnerDialog(Context context, String entId, String groupId) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.getMessageView().setTextColor(context.getResources().getColor(R.color.text_content_level1));
        dialog.getMessageView().setTextSize(17);
        dialog.setMessage(AppResourceUtils.getResourceString(R.string.qy_chat_be_group_master));
        dialog.getMessageExtraView().setGravity(Gravity.CENTER);
        dialog.getMessageExtraView().setTextColor(context.getResources().getColor(R.color.text_content_level2));
        dialog.getMessageExtraView().setTextSize(13);
        dialog.setMessageExtra(AppResourceUtils.getResourceString(R.string.qy_chat_be_group_master_tips));
        // The positive button is labeled cancel and only dismisses the dialog.
        dialog.setPositiveButton(AppResourceUtils.getResourceString(R.string.qy_resource_cancel), v -> dialog.dismiss());
        // The negative button is labeled confirm and carries out the transfer request.
        dialog.setNegativeButton(AppResourceUtils.getResourceString(R.string.qy_resource_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The request needs a CoreActivity to show progress; if there is no current
                // activity, or it is finishing, the click ends after dismissing.
                CoreActivity activity = (CoreActivity) AppManager.getAppManager().currentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.showProgress();
                // With no cached user, an empty string is sent as the user id.
                User userInfo = (User) Cache.get("CacheKey_USER");
                // The last argument marks this transfer as an application by the caller, and
                // NonEmptyStatusChecker is applied to the raw string response.
                Rx.req(RetrofitManager.create(GroupApi.class).transferOwner(entId, groupId, userInfo != null ? userInfo.getUserId() : "", "application"), new NonEmptyStatusChecker()).subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // Both callbacks hide the progress shown before the request, so neither
                        // path leaves it on screen.
                        activity.hideProgress();
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        activity.hideProgress();
                        // code defaults to 0 and msg to "" when their keys are missing. For
                        // example, {"code":200} shows the success toast, {"code":500,"msg":"x"}
                        // shows "x", and a body with no code shows msg, possibly empty.
                        JSONObject jsonObject = JSON.parseObject(s);
                        int code = 0;
                        String msg = "";
                        if (jsonObject.containsKey("code")) {
                            code = jsonObject.getIntValue("code");
                        }
                        if (jsonObject.containsKey("msg")) {
                            msg = jsonObject.getString("msg");
                        }
                        if (code == 200) {
                            ToastUtil.getInstance().showToast(R.string.qy_chat_is_group_master, ToastUtil.TOAST_TYPE.SUCCESS);
                        } else ToastUtil.getInstance().showShortToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Holds the row root and tip text view, found once from the inflated layout.
     */
    public static class GroupEventTipsViewHolder {

        private final View root;
        private final TextView groupEventTipsTextView;

        public GroupEventTipsViewHolder(View contentView) {
            root = contentView.findViewById(R.id.rc_item_root);
            groupEventTipsTextView = contentView.findViewById(R.id.item_group_event_tips_message_tv);

            // LinkMovementMethod is what delivers taps to the click span; without it the bracketed
            // text is not clickable.
            groupEventTipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the background flash when the span is pressed.
            groupEventTipsTextView.setHighlightColor(Color.TRANSPARENT);
        }
    }
}
