/*
 * Shows submit-approve messages as a centred card built on CommonAppServiceMessageView, with no
 * portrait and no sender name in the summary. Binding only wires a tap on the message layout to
 * onItemClick and a long-press selection that offers the shared message actions and clears the
 * selection afterwards. The conversation summary is the message's content string. onItemClick
 * returns false and opens nothing.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.altano.appresource.view.CommonAppServiceMessageView;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.models.QYSubmitApproveMessage;
import com.galveza.component_chat.utils.MessageActionUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class QYSubmitApproveProvider extends BaseMessageItemProvider<QYSubmitApproveMessage> {

    public QYSubmitApproveProvider() {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        CommonAppServiceMessageView messageView = (CommonAppServiceMessageView) CommonAppServiceMessageView.getInstance(parent.getContext());
        return new ViewHolder(messageView.getContext(), messageView);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, QYSubmitApproveMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        CommonAppServiceMessageView rootView = (CommonAppServiceMessageView) holder.getConvertView();

        // The clicked View is dropped and the call goes on to onItemClick.
        rootView.getMessageLayout().setOnClickListener(v -> {
            onLayoutClick(holder, content, message, position, list, listener, v);
        });

        // Same selection pattern as the other providers: the options come from MessageActionUtils,
        // and any active SelectHelp is cleared after an action.
        SelectBind selectBind = new SelectBind(rootView.getMessageLayout(),message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption operate) {
                MessageActionUtils.dealMessageAction(operate,holder.getContext(),message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if(null != selectHelp){
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();

    }

    private void onLayoutClick(ViewHolder holder, QYSubmitApproveMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View v) {
        onItemClick(holder,content,message,position,list,listener);
    }


    @Override
    public Spannable getSummarySpannable(Context context, QYSubmitApproveMessage message) {
        return new SpannableString(message.getContent());
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof QYSubmitApproveMessage;
    }

    /**
     * Returns false without any navigation, so a tap opens nothing.
     */
    @Override
    public boolean onItemClick(ViewHolder holder, QYSubmitApproveMessage data, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }
}
