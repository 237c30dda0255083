/*
 * Offers three ways to forward the messages selected in a conversation's multi-select mode: one by
 * one, combined into a single record, or as a screenshot. onClick collects the selection from the
 * fragment's MessageViewModel. It estimates the rendered height of the selected rows by binding
 * and laying out off-screen view holders from the conversation's MessageListAdapter, then passes
 * the messages and height to showForwardDialog. That method builds a bottom sheet whose buttons
 * each validate the messages and open ChatAddressListActivity or ChatScreenshotForwardActivity.
 * Edit mode is left only after a successful launch.
 */
package com.galveza.component_chat.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.AppManager;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component_chat.ChatAddressListActivity;
import com.galveza.component_chat.ChatScreenshotForwardActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.utils.QYCombineMsgUtils;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.MessageListAdapter;
import io.rong.imkit.conversation.extension.component.moreaction.IClickActions;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForwardMsgAction implements IClickActions {

    public ForwardMsgAction() {
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.qy_chat_select_multi_share);
    }

    @Override
    public void onClick(Fragment fragment) {
        MessageViewModel viewModel = new ViewModelProvider(fragment).get(MessageViewModel.class);
        ArrayList<Message> messages = new ArrayList<>();
        // uiMessages keeps the selected UiMessage objects in the same order as messages, because
        // the height pass needs them to find adapter positions.
        List<UiMessage> uiMessages = new ArrayList();
        for(UiMessage uiMessage : viewModel.getSelectedUiMessages()){
            messages.add(uiMessage.getMessage());
            uiMessages.add(uiMessage);
        }

        if (messages.size() > 0) {
            RecyclerView list = null;
            int height = 0;
            // Only a ConversationFragment exposes its RecyclerView. With any other fragment, list
            // stays null and the method returns without showing a dialog.
            if(fragment instanceof ConversationFragment){
                list = ((ConversationFragment) fragment).getList();
            }
            if(list == null){
                return;
            }
            MessageListAdapter recyclerAdapter = (MessageListAdapter) list.getAdapter();

            final int headersCount = recyclerAdapter.getHeadersCount();
            int itemCount = list.getAdapter().getItemCount();

            for (int i = 0, len = uiMessages.size(); i < len; i++) {
                UiMessage uiMessage = uiMessages.get(i);
                // Data indices exclude header rows, so the header count is added. For example,
                // with one header, a message at data index 3 sits at adapter position 4.
                final int adapterPosition = recyclerAdapter.getData().indexOf(uiMessage) + headersCount;
                // A fresh holder is created and bound rather than reusing an on-screen one, so
                // rows scrolled out of view can still be measured.
                ViewHolder holder = recyclerAdapter.createViewHolder(list, recyclerAdapter.getItemViewType(adapterPosition));
                recyclerAdapter.onBindViewHolder(holder, adapterPosition);

                // build item layout:
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                // The measure call above fixes the width to the list's width and leaves the height
                // unspecified, so each row adds its full natural height to the total.
                height += holder.itemView.getMeasuredHeight();

                // Summing stops once the total reaches 10000 pixels. For example, rows of 4000,
                // 3500 and 3000 give 10500 and the loop ends; the screenshot option later rejects
                // any height at or above this cap.
                if(height >= 10000){
                    break;
                }
            }
            showForwardDialog(viewModel, messages, height);
        }
    }

    /**
     * Uses the app's current activity from AppManager, not the fragment, as the context for the
     * sheet and for the launched activities. Only the screenshot option reads height.
     */
    public final void showForwardDialog(MessageViewModel viewModel, List<Message> messages, int height) {
        Context activity = AppManager.getAppManager().currentActivity();
        View dialogView;
        BottomSheetDialog dialog1 = new BottomSheetDialog(activity);
        dialogView = View.inflate(activity, R.layout.qy_chat_dialog_turn_msg, null);
        View alone_forward = dialogView.findViewById(R.id.menu_step);
        alone_forward.setOnClickListener(v -> {
            dialog1.dismiss();
            // One-by-one forwarding allows at most 20 messages. The sheet is dismissed before any
            // check, so a rejection ends the flow with only a toast and the selection kept.
            if (messages.size() > 20) {
                ToastUtil.getInstance().showShortToast(R.string.qy_chat_turn_limit_20);
                return;
            }
            ArrayList<Object> messageContentList = new ArrayList<>();
            for (Message msg : messages) {
                // Names are matched by String.contains against the pipe-joined list. This list
                // accepts RC:VcMsg, which the combined option below does not. The first rejected
                // message aborts the whole batch.
                if (!"RC:TxtMsg|RC:VcMsg|RC:ImgTextMsg|RC:ImgMsg|RC:FileMsg|AY:QuoteMsg|RC:LBSMsg|RC:GIFMsg|QY:SightMsg|QY:CombineMsg|RC:StkMsg".contains(msg.getObjectName())) {
                    ToastUtil.getInstance().showToast(R.string.qy_chat_turn_type_tips, ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }
                if ((msg.getMessageDirection() == Message.MessageDirection.SEND) && !((msg.getSentStatus() == Message.SentStatus.SENT) || (msg.getSentStatus() == Message.SentStatus.READ))) {
                    ToastUtil.getInstance().showToast(R.string.qy_chat_has_not_sent_msg_turn, ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }
                messageContentList.add(msg.getContent());
            }
            if(messageContentList.size() == 0){
                ToastUtil.getInstance().showToast(R.string.qy_resource_no_can_turn_msg, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }
            Intent mIntent = new Intent(activity, ChatAddressListActivity.class);
            ShareMsgEntity shareMenuEntity = new ShareMsgEntity();
            // Type 7 carries the plain list of message contents through setMulitObject.
            shareMenuEntity.setmType(7);
            shareMenuEntity.setMulitObject(messageContentList);
            shareMenuEntity.setmTitle(AppResourceUtils.getResourceString(activity, R.string.qy_chat_type_chat_history));
            mIntent.putExtra("entity", shareMenuEntity);
            activity.startActivity(mIntent);

            viewModel.quitEditMode();
        });

        View menu_combine_forward = dialogView.findViewById(R.id.menu_combine);
        menu_combine_forward.setOnClickListener((v -> {
            dialog1.dismiss();
            // Combined forwarding allows up to 100 messages.
            if (messages.size() > 100) {
                ToastUtil.getInstance().showShortToast(R.string.qy_chat_msg_limit_100);
                return;
            }
            ArrayList<MessageContent> messageContentList = new ArrayList<>();
            for (Message msg : messages) {
                if (!"RC:TxtMsg|RC:ImgTextMsg|RC:ImgMsg|RC:FileMsg|AY:QuoteMsg|RC:LBSMsg|RC:GIFMsg|QY:SightMsg|QY:CombineMsg|RC:StkMsg".contains(msg.getObjectName())) {
                    ToastUtil.getInstance().showToast(R.string.qy_chat_turn_type_tips, ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }
                if ((msg.getMessageDirection() == Message.MessageDirection.SEND) && !((msg.getSentStatus() == Message.SentStatus.SENT) || (msg.getSentStatus() == Message.SentStatus.READ))) {
                    ToastUtil.getInstance().showToast(R.string.qy_chat_has_not_sent_msg_turn, ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }
                messageContentList.add(msg.getContent());
            }

            if(messageContentList.size() == 0){
                ToastUtil.getInstance().showToast(R.string.qy_resource_no_can_turn_msg, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }

            // The record is built from the original Message list, not the content list. The
            // conversation type comes from the first message, and the title is computed from the
            // combine message itself after its conversation type and name list are set.
            QYCombineMessage combineMessage = QYCombineMessage.obtain(QYCombineMsgUtils.getUrlFromMessageList(activity, messages));
            combineMessage.setConversationType(messages.get(0).getConversationType());
            combineMessage.setNameList(QYCombineMsgUtils.getNameList(messages, messages.get(0).getConversationType()));
            combineMessage.setTitle(QYCombineMsgUtils.getTitle(combineMessage));
            combineMessage.setSummaryList(QYCombineMsgUtils.getSummaryList(messages));
            Intent mIntent = new Intent(activity, ChatAddressListActivity.class);
            ShareMsgEntity shareMenuEntity = new ShareMsgEntity();
            // Type 15 carries one QYCombineMessage through setShareObject instead of a list.
            shareMenuEntity.setmType(15);
            shareMenuEntity.setShareObject(combineMessage);
            shareMenuEntity.setmTitle(AppResourceUtils.getResourceString(activity, R.string.qy_chat_type_chat_history));
            mIntent.putExtra("entity", shareMenuEntity);
            activity.startActivity(mIntent);
            viewModel.quitEditMode();
        }));

        View screenshot_forward = dialogView.findViewById(R.id.menu_screenshot_forward);
        int finalHeight = height;
        screenshot_forward.setOnClickListener(v -> {
            dialog1.dismiss();
            if (messages.size() == 0) {
                ToastUtil.getInstance().showToast(R.string.qy_resource_no_can_turn_msg, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }
            // Uses the same 10000 cap as the height loop in onClick.
            if(finalHeight >= 10000){
                ToastUtil.getInstance().showToast(R.string.qy_chat_toast_ceed_max_screenshot_height, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }
            List<Message> messageList = new ArrayList<>();
            // The messages are copied into an ArrayList so the extra can be passed as
            // Serializable.
            messageList.addAll(messages);
            Intent intent = new Intent(activity, ChatScreenshotForwardActivity.class);
            intent.putExtra("message", (Serializable) messageList);
            activity.startActivity(intent);
            viewModel.quitEditMode();
        });
        View menu_cancel = dialogView.findViewById(R.id.menu_cancel);
        menu_cancel.setOnClickListener(v -> dialog1.dismiss());
        dialog1.setContentView(dialogView);
        dialog1.show();
    }

    @Override
    public boolean filter(UiMessage uiMessage) {
        return false;
    }
}
