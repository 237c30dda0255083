/*
 * Deletes the messages selected in a conversation's multi-select mode from the server. onClick
 * gathers the selected UiMessages from the fragment's MessageViewModel into a list of Message
 * objects and prepares a confirmation AlertDialog. The confirm button hands that list to
 * deleteMessages, which calls RongIM's remote delete and reports the result with a toast.
 */
package com.galveza.component_chat.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component_chat.R;
import com.galveza.view.AlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.moreaction.IClickActions;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class DeleteMsgAction implements IClickActions {

    public DeleteMsgAction() {
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.qy_chat_select_multi_delete);
    }

    @Override
    public void onClick(final Fragment fragment) {
        final MessageViewModel viewModel = new ViewModelProvider(fragment).get(MessageViewModel.class);
        ArrayList<Message> messages = new ArrayList<>();
        // list is the same ArrayList as messages, not a copy. The lambda below captures it, so it
        // sees every message the loop adds.
        List<Message> list = messages;

        for(UiMessage uiMessage : viewModel.getSelectedUiMessages()){
            messages.add(uiMessage.getMessage());
        }
        final AlertDialog dialog = new AlertDialog(fragment.getActivity());
        dialog.setMessage(AppResourceUtils.getResourceString(fragment.getActivity(), R.string.qy_chat_delete_tips));
        dialog.setTipTextGravity(Gravity.CENTER);
        // The positive slot carries the cancel label and only dismisses the dialog. The negative
        // slot carries the confirm label and triggers deletion.
        dialog.setPositiveButton(AppResourceUtils.getResourceString(fragment.getActivity(), R.string.qy_resource_cancel), v -> dialog.dismiss());
        dialog.setNegativeButton(AppResourceUtils.getResourceString(fragment.getActivity(), R.string.qy_resource_sure), v -> deleteMessages(dialog, list, fragment, viewModel, v));
    }

    private void deleteMessages(AlertDialog dialog, List list, Fragment fragment, MessageViewModel viewModel, View v) {
        dialog.dismiss();
        if (list != null && list.size() > 0) {
            Message[] array = new Message[list.size()];
            // The whole batch is sent with the conversation type and target id of the first
            // message, so every selected message is taken to belong to that conversation. The
            // callback runs after this method returns and only shows a success or failure toast.
            RongIM.getInstance().deleteRemoteMessages(((Message)list.get(0)).getConversationType(), ((Message)list.get(0)).getTargetId(), (Message[])list.toArray(array), new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(fragment.getActivity(), R.string.qy_resource_be_delete), ToastUtil.TOAST_TYPE.SUCCESS);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(fragment.getActivity(), R.string.qy_resource_delete_failed), ToastUtil.TOAST_TYPE.ERROR);
                }
            });
        }
        // Edit mode is left right away, before the server answers and even when the list is empty,
        // so the selection is cleared whether deletion succeeds or not.
        viewModel.quitEditMode();
    }

    @Override
    public boolean filter(UiMessage uiMessage) {
        return false;
    }
}
