/*
 * Adds the messages selected in multi-select mode to favorites. onClick reads the selection from
 * the fragment's MessageViewModel and checks every message. Only when all of them pass does it
 * hand the whole list to ImApi.collectMessages and leave edit mode. The first failing message
 * stops the action with a warning toast and keeps the selection.
 */
package com.galveza.component_chat.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.ImApi;

import io.rong.imkit.conversation.extension.component.moreaction.IClickActions;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class FavoriteMsgAction implements IClickActions {

    public FavoriteMsgAction() {
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.qy_chat_select_multi_favorite);
    }

    @Override
    public void onClick(Fragment fragment) {
        MessageViewModel viewModel = new ViewModelProvider(fragment).get(MessageViewModel.class);
        ArrayList<Message> messages = new ArrayList<>();
        for(UiMessage uiMessage : viewModel.getSelectedUiMessages()){
            messages.add(uiMessage.getMessage());
        }
        // An empty selection does nothing and leaves edit mode on.
        if (messages.size() > 0) {
            for(Message msg : messages){
                // The object name is matched with String.contains against the pipe-joined names.
                // For example, a message named RC:TxtMsg passes, while any name that does not
                // occur in the string is rejected.
                if(!"RC:GIFMsg|RC:TxtMsg|RC:ImgTextMsg|RC:ImgMsg|RC:FileMsg|AY:QuoteMsg|QY:SightMsg|QY:CombineMsg".contains(msg.getObjectName())){
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(fragment.getActivity(), R.string.qy_chat_has_not_collection_msg), ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }
                // Only outgoing messages are checked for status. A sent message must be SENT or
                // READ, while received messages pass whatever their status.
                if(msg.getMessageDirection() == Message.MessageDirection.SEND && (!(msg.getSentStatus() == Message.SentStatus.SENT || msg.getSentStatus() == Message.SentStatus.READ))){
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(fragment.getActivity(), R.string.qy_chat_has_not_sent_msg), ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }
            }

            ImApi.collectMessages(messages, fragment.getActivity());
            viewModel.quitEditMode();
        }
    }

    @Override
    public boolean filter(UiMessage uiMessage) {
        return false;
    }
}
