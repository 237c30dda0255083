/*
 * Turns a long-press on a chat message into a menu of actions and carries out the one the user
 * picks. getMessageAction builds the option list from the message's content type, its sent status,
 * two stored feature flags and the recall window. dealMessageAction then routes the chosen
 * option's type code to a private handler that copies, forwards, collects, quotes, opens, saves,
 * shares, deletes, recalls, enters multi-select or converts voice to text. Handlers that need the
 * conversation screen act only when the context is a ConversationBaseActivity. Slow work such as
 * downloads, deletion, recall and speech recognition finishes in callbacks that show toasts or
 * refresh the message row.
 */
package com.galveza.component_chat.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.ToastUtils;
import com.altano.base.utils.ClipboardUtil;
import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.orhanobut.hawk.Hawk;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.galveza.component.speechrecognition.SpeechToTextUtility;
import com.galveza.component_chat.ChatAddressListActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.core.ConversationBaseActivity;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.view.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.sticker.message.StickerMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageActionUtils {
    /**
     * Option type codes stored in each SelectOption by getMessageAction and switched on by
     * dealMessageAction, so every value must stay distinct and every code offered needs a matching
     * case; only the forward, voice-to-text and copy codes are public.
     */
    public static final int ACTION_TURNTO=11;
    private static final int ACTION_FAVORITE =12;
    private static final int ACTION_QUOTE =13;
    private static final int ACTION_DOWN =14;
    private static final int ACTION_SAVE = 15;
    private static final int  ACTION_SHARE=16;
    private static final int  ACTION_DELETE=17;
    public static final int  ACTION_VOICE_TO_TEXT=18;
    private static final int  ACTION_RECALL=19;
    private static final int  ACTION_MORE=20;
    public static final int ACTION_COPY = 10;
    /**
     * True when the message extra is empty or lacks the "|flag" marker; getMessageAction uses it
     * to decide whether a voice message still gets the voice-to-text option.
     */
    private static boolean checkNeedVoiceMessage(Message message) {
        if (TextUtils.isEmpty(message.getExtra())) {
            return true;
        }
        return !message.getExtra().contains("|flag");
    }
    /**
     * Builds the clipboard text from the content type and shows a success toast; content types not
     * listed here return early, leaving the clipboard untouched and showing no toast.
     */
    public static  void copyAction(Context context, Message message){
        String content="";
        if (message.getContent() instanceof TextMessage) {
            content = ((TextMessage) message.getContent()).getContent();
        }else if(message.getContent() instanceof GroupPlacardMessage){
            content = ((GroupPlacardMessage) message.getContent()).getTitle() + "\n";
            content+=((GroupPlacardMessage) message.getContent()).getDesc();
        }else if (message.getContent() instanceof QuoteTextMessage) {
            // For a quote with reply "ok", sender name "S" and quoted text "hi", the result is
            // "ok\n----------\nS:hi".
            content = ((QuoteTextMessage) message.getContent()).getContent() + "\n----------\n";
            content+=((QuoteTextMessage) message.getContent()).getQuoteMsgSenderName();
            content = content + ":";
            content +=((QuoteTextMessage) message.getContent()).getQuoteMsg();
        }else if(message.getContent() instanceof AppUrlCardMessage){
            // A URL card copies only its route URL, not any title or description.
            content=((AppUrlCardMessage) message.getContent()).getNewRouteUrl();
        }else {
            return;
        }
        ClipboardUtil.copyToClipboard(context,content);
        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_is_copy), ToastUtil.TOAST_TYPE.SUCCESS);

    }

    /**
     * Single entry point for a chosen menu option: the option's type code selects one handler, and
     * the same context and message are passed through unchanged.
     */
    public static void dealMessageAction(SelectOption selectOption, Context context, Message message){
        switch (selectOption.getType()){
            case ACTION_TURNTO:
                turnToAction(context,message);
                break;
            case ACTION_FAVORITE:
                favoriteAction(context, message);
                break;
            case ACTION_QUOTE:
                quoteAction(context, message);
                break;
            case ACTION_DOWN:
                downAction(context,message);
                break;
            case ACTION_SAVE:
                saveAction(context,message);
                break;
            case ACTION_SHARE:
                shareAction(context,message);
                break;
            case ACTION_DELETE:
                deleteAction(context,message);
                break;
            // Voice-to-text goes through the permission request first; the conversion itself runs
            // only from that request's callback.
            case ACTION_VOICE_TO_TEXT:
                requestPermission(context,message);
                break;
            case ACTION_RECALL:
                recallAction(context,message);
                break;
            case ACTION_MORE:
                moreAction(context, message);
                break;
            case ACTION_COPY:
                copyAction(context, message);
                break;
            // Unknown type codes are ignored without feedback.
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes the message on the server and, only after that succeeds,
     * locally.
     */
    private static void  deleteAction(Context context, Message message){
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setMessage(AppResourceUtils.getResourceString(R.string.qy_chat_delete_tips));
        alertDialog.setTipTextGravity(Gravity.CENTER);
        // The positive button carries the cancel label and only closes the dialog; deletion is
        // wired to the negative button.
        alertDialog.setPositiveButton(AppResourceUtils.getResourceString(R.string.qy_resource_cancel), view -> alertDialog.dismiss());
        alertDialog.setNegativeButton(AppResourceUtils.getResourceString(R.string.qy_resource_delete), view -> {
            alertDialog.dismiss();
            // Stops any image upload still in progress for this message so it does not keep
            // running against a message being removed.
            SendImageManager.getInstance().cancelSendingImage(message.getConversationType(),message.getTargetId(),message.getMessageId());
            // Server deletion comes first; if it fails, the local copy stays and only an error
            // toast is shown.
            RongIM.getInstance().deleteRemoteMessages(message.getConversationType(), message.getTargetId(), new Message[]{message}, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    // The local delete's outcome is not checked; both callbacks are empty.
                    RongIM.getInstance().deleteMessages(message.getConversationType(), message.getTargetId(), new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
                    // The success toast is shown as soon as the local delete is requested, without
                    // waiting for its result.
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_be_delete), ToastUtil.TOAST_TYPE.SUCCESS);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_delete_failed), ToastUtil.TOAST_TYPE.ERROR);

                }
            });
        });

    }
    /**
     * The context must be an Activity, and the content must be a FileMessage; one with no file URL
     * yet does nothing. The local path is passed only when the file is already on the device.
     */
    private static void downAction(Context context, Message message){
        FileMessage fileMessage = (FileMessage) message.getContent();
        if (fileMessage.getFileUrl() == null) {
            return;
        }
        AyFile ayFile = new AyFile(fileMessage.getName(), fileMessage.getFileUrl().toString(), fileMessage.getSize());
        ayFile.setFavMsg(message);
        if (fileMessage.getLocalPath() != null) {
            ayFile.setFilePath(fileMessage.getLocalPath().getPath());
        }
        FileImageServiceUtil.getFileImageJumpService().openFileDetail((Activity) context,true,ayFile,0);
    }
    /**
     * Collection takes a list, so the single message is wrapped in a one-element list.
     */
    private static void favoriteAction(Context context, Message message){
        ArrayList<Message> messages = new ArrayList<>();
        messages.add(message);
        ImApi.collectMessages(messages,context);
    }
    /**
     * Options are added in display order for each content type, then a shared tail follows: delete
     * always, voice-to-text for eligible voice messages, recall inside the window, and
     * multi-select always. A message still SENDING or FAILED loses most type-specific options. For
     * example, a sent ImageMessage with both flags on yields forward, share, collect, save, quote,
     * delete, recall if allowed, and multi-select.
     */
    public static List<SelectOption> getMessageAction(Message message){
        List<SelectOption> actions = new ArrayList<>();
        SelectOption option;
        if (message.getContent() instanceof TextMessage) {
            // Text messages offer forward and collect only once sent, but quote is offered
            // regardless of status.
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED) {
                if (hasTurnToAction()) {
                    option = new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
                option =new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
                actions.add(option);
            }
            option =new SelectOption(ACTION_QUOTE, AppResourceUtils.getResourceString(R.string.qy_chat_quote));
            actions.add(option);
        }else if(message.getContent() instanceof ImageMessage){
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED){
                if (hasTurnToAction()) {
                    option = new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
                if (hasShareAction()) {
                    option = new SelectOption(ACTION_SHARE, AppResourceUtils.getResourceString(R.string.qy_resource_share));
                    actions.add(option);
                }
                option =new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
                actions.add(option);
                option =new SelectOption(ACTION_SAVE, AppResourceUtils.getResourceString(R.string.qy_resource_save));
                actions.add(option);
                option =new SelectOption(ACTION_QUOTE, AppResourceUtils.getResourceString(R.string.qy_chat_quote));
                actions.add(option);
            }
        }else if(message.getContent() instanceof GIFMessage){//GIFMessage
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED){
                if (hasTurnToAction()) {
                    option = new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
                option =new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
                actions.add(option);
                option =new SelectOption(ACTION_SAVE, AppResourceUtils.getResourceString(R.string.qy_resource_save));
                actions.add(option);
                option =new SelectOption(ACTION_QUOTE, AppResourceUtils.getResourceString(R.string.qy_chat_quote));
                actions.add(option);
            }
        }else if(message.getContent() instanceof QuoteTextMessage){
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED){
                if (hasTurnToAction()) {
                    option = new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
                option =new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
                actions.add(option);
            }
            option =new SelectOption(ACTION_QUOTE, AppResourceUtils.getResourceString(R.string.qy_chat_quote));
            actions.add(option);
        }
        else if(message.getContent() instanceof VoiceMessage){
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED){
                if (hasTurnToAction()){
                    option=new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
            }
        }else if(message.getContent() instanceof FileMessage) {
            option = new SelectOption(ACTION_DOWN, AppResourceUtils.getResourceString(R.string.qy_resource_download));
            actions.add(option);
            if (message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED) {
                if (hasTurnToAction()) {
                    option = new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
                if (hasShareAction()) {
                    option = new SelectOption(ACTION_SHARE, AppResourceUtils.getResourceString(R.string.qy_resource_share));
                    actions.add(option);
                }
                option = new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
                actions.add(option);
                option =new SelectOption(ACTION_QUOTE, AppResourceUtils.getResourceString(R.string.qy_chat_quote));
                actions.add(option);
            }
        }else if(message.getContent() instanceof QYSightMessage){
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED){
                if (hasTurnToAction()) {
                    option=new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
                option = new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
                actions.add(option);
                option =new SelectOption(ACTION_QUOTE, AppResourceUtils.getResourceString(R.string.qy_chat_quote));
                actions.add(option);
            }
        }else if(message.getContent() instanceof RichContentMessage){
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED){
                if (hasTurnToAction()) {
                    option=new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
                if (hasShareAction()) {
                    option=new SelectOption(ACTION_SHARE, AppResourceUtils.getResourceString(R.string.qy_resource_share));
                    actions.add(option);
                }
                option=new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
                actions.add(option);
                option =  new SelectOption(ACTION_QUOTE, AppResourceUtils.getResourceString(R.string.qy_chat_quote));
                actions.add(option);
            }
        }else if(message.getContent() instanceof GroupPlacardMessage){
            option = new SelectOption(ACTION_COPY, AppResourceUtils.getResourceString(R.string.qy_resource_copy));
            actions.add(option);
        }else if(message.getContent() instanceof LocationMessage){
            if(message.getSentStatus() != Message.SentStatus.SENDING
                    && message.getSentStatus() != Message.SentStatus.FAILED) {
                if (hasTurnToAction()) {
                    option = new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                    actions.add(option);
                }
            }
        }else if(message.getContent() instanceof AppUrlCardMessage){
            option = new SelectOption(ACTION_COPY, AppResourceUtils.getResourceString(R.string.qy_resource_copy));
            actions.add(option);
        } else if (message.getContent() instanceof QYCombineMessage) {
            if (hasTurnToAction()) {
                option = new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                actions.add(option);
            }
            option = new SelectOption(ACTION_FAVORITE, AppResourceUtils.getResourceString(R.string.qy_resource_collection));
            actions.add(option);
        }else if(message.getContent() instanceof StickerMessage && hasTurnToAction()){
                option=new SelectOption(ACTION_TURNTO, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                actions.add(option);
        }
        // Delete is added for every content type, including types that match no branch above.
        option=new SelectOption(ACTION_DELETE,AppResourceUtils.getResourceString(R.string.qy_resource_delete));
        actions.add(option);
        //语音转文字
        if (message.getContent() instanceof VoiceMessage && checkNeedVoiceMessage(message) && message.getSentStatus()!=Message.SentStatus.FAILED&&message.getSentStatus()!=Message.SentStatus.SENDING){
            option=new SelectOption(ACTION_VOICE_TO_TEXT,AppResourceUtils.getResourceString(R.string.qy_chat_voice_turn_text));
            actions.add(option);
        }
        if (hasRecallAction(message)){
            option=new SelectOption(ACTION_RECALL,AppResourceUtils.getResourceString(R.string.qy_chat_recall));
            actions.add(option);
        }

        // Multi-select is always the last option.
        option=new SelectOption(ACTION_MORE,AppResourceUtils.getResourceString(R.string.qy_chat_multi_select));
        actions.add(option);
        return actions;
    }

    /**
     * Recall is allowed only for a finished message sent by the current user, not a group notice,
     * with recall enabled in resources and the message still inside the configured window.
     */
    public static boolean hasRecallAction(Message message){
        long deltaTime = RongIM.getInstance().getDeltaTime();
        // Shifts the local clock by the SDK's delta time so it can be compared with the message's
        // sent time.
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean isCanSendRecall = !Message.SentStatus.SENDING.equals(message.getSentStatus()) && !Message.SentStatus.FAILED.equals(message.getSentStatus());
        boolean isAllowRecall = false;
        int recallInterval = -1;
        // If the boolean lookup throws, recall stays disabled; if only the interval lookup throws,
        // the interval stays -1, giving a window of minus one second.
        try {
            isAllowRecall = AppManager.getAppManager().getGlobalContext().getResources().getBoolean(R.bool.rc_enable_message_recall);
            recallInterval = AppManager.getAppManager().getGlobalContext().getResources().getInteger(R.integer.rc_message_recall_edit_interval);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // The interval is in seconds and the times in milliseconds: with 120, a message sent 90 s
        // ago gives 90000 <= 120000, so it is in time, while one sent 130 s ago is not.
        boolean isInTime = (normalTime - message.getSentTime()) <= recallInterval * 1000;
        return isCanSendRecall
                && isAllowRecall
                && isInTime
                && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !(message.getContent() instanceof GroupPlacardMessage);
    }

    /**
     * Reads a stored flag from Hawk; it is false until some code stores true under this key.
     */
    private static boolean hasShareAction(){
        return Hawk.get("hasWorkWorld",false);
    }
    /**
     * Same Hawk lookup as hasShareAction, under its own key; it gates every forward option.
     */
    public static boolean hasTurnToAction(){
        return Hawk.get("hasChat",false);
    }

    /**
     * Only a ConversationBaseActivity can enter multi-select; any other context makes this a
     * no-op.
     */
    private static void moreAction(Context context, Message message) {
        if (context instanceof ConversationBaseActivity){
            ((ConversationBaseActivity)context).showMoreActionState(message);
        }

    }

    /**
     * The quote preview is shown by the conversation screen; other contexts ignore the action.
     */
    private static void quoteAction(Context context, Message message) {
        if (context instanceof ConversationBaseActivity){
            ((ConversationBaseActivity)context).showQuoteTip(message);
        }
    }

    /**
     * Quote messages take a custom recall path that keeps their text in the recall notice; every
     * other type uses the SDK recall with no callback, so its outcome is not observed here.
     */
    private static void recallAction(Context context, Message message){
        if (message.getContent() instanceof QuoteTextMessage){
            final String content=((QuoteTextMessage)message.getContent()).getContent();
            // A recall failure is silent; the onError body is empty.
            IMCenter.getInstance().recallMessage(message,null,new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Only a RecallNotificationMessage result is handled; any other result leaves
                    // the conversation unchanged.
                    if (o instanceof RecallNotificationMessage){
                        final RecallNotificationMessage recallNotificationMessage= (RecallNotificationMessage)o;
                        // Stores the recalled text, the original content and the current time on
                        // the notice so the recalled quote's text remains available.
                        recallNotificationMessage.setRecallContent(content);
                        recallNotificationMessage.setOriginalMessageContent(message.getContent());
                        recallNotificationMessage.setRecallActionTime(System.currentTimeMillis());
                        // The original is deleted locally before the notice is inserted, so the
                        // list does not show both.
                        IMCenter.getInstance().deleteMessages(message.getConversationType(), message.getTargetId(), new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The notice is inserted as an already-sent outgoing message
                                // timestamped with its recall time.
                                IMCenter.getInstance().insertOutgoingMessage(message.getConversationType(),message.getTargetId(), Message.SentStatus.SENT,recallNotificationMessage,recallNotificationMessage.getRecallTime(),null);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                // If the local delete fails, the notice is not inserted and an
                                // error toast is shown.
                                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_recall_failed), ToastUtil.TOAST_TYPE.ERROR);
                            }
                        });
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        }else {
            IMCenter.getInstance().recallMessage(message,null, null);
        }

    }

    /**
     * Asks for microphone and phone-state permissions, then runs voice-to-text only if both are
     * granted; denial and non-FragmentActivity contexts end silently.
     */
    private static void requestPermission(Context context,Message message){
        String[] permissions=new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_PHONE_STATE};
        if (context instanceof FragmentActivity){
            PermissionXUtil.progressWithReason((FragmentActivity) context, permissions).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    voiceToTextAction(context,message);
                }
            });
        }

    }

    /**
     * Copies an image or GIF into the device's pictures under a name built from the current
     * milliseconds, downloading it with Glide when no usable local file exists; other content
     * types do nothing.
     */
    private static void saveAction(Context context, Message message){
        if (message.getContent() instanceof ImageMessage){
            ImageMessage imageMessage= (ImageMessage)message.getContent();
            // A null local URI becomes an empty path, so the check below falls through to the
            // download branch.
            File file=new File(imageMessage.getLocalUri()!=null?imageMessage.getLocalUri().getPath():"");
            // Download runs when the local path is empty or the file no longer exists on disk.
            if (TextUtils.isEmpty(imageMessage.getLocalUri()!=null?imageMessage.getLocalUri().getPath():"") || !file.exists()){
                Glide.with(context).asFile().load(imageMessage.getRemoteUri()).into(new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File filea, @Nullable Transition<? super File> transition) {
                        if (filea != null && filea.exists()) {
                            // The name is "<current millis>.jpg"; two saves in the same
                            // millisecond would get the same name.
                            String newFilename = System.currentTimeMillis() + ".jpg";
                            if (FileUtil.copyToPictures(context, filea, newFilename)) {
                                // The download path shows a toast only on success or on a missing
                                // file; a failed copy shows nothing.
                                ToastUtils.showToast(context, AppResourceUtils.getResourceString(R.string.qy_resource_save_success),3);
                            }
                        } else {
                            ToastUtils.showToast(context, AppResourceUtils.getResourceString(R.string.qy_resource_file_no_find));
                        }
                    }
                });
            }else {
                String newFilename=System.currentTimeMillis()+".jpg";
                // The local-file path shows a success toast only; a failed copy is silent.
                if (FileUtil.copyToPictures(context, file, newFilename)) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_success), ToastUtil.TOAST_TYPE.SUCCESS);
                }
            }

        } else if(message.getContent() instanceof GIFMessage){
            GIFMessage gifMessage= (GIFMessage)message.getContent();
            // Unlike images, a GIF with a local URI whose file is gone reports failure rather than
            // downloading.
            if (gifMessage.getLocalUri()!=null){
                String path=gifMessage.getLocalUri().getPath();
                File file = new File(path);
                boolean isSuccess=false;
                if (file.exists()){
                    String newFilename=System.currentTimeMillis()+".gif";
                    isSuccess=FileUtil.copyToPictures(context,file,newFilename);
                    if (isSuccess){
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_to_gallery), ToastUtil.TOAST_TYPE.SUCCESS);
                    }else{
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_failed), ToastUtil.TOAST_TYPE.ERROR);
                    }
                }else {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_failed), ToastUtil.TOAST_TYPE.ERROR);
                }
            }else {
                // With no local URI, the GIF is fetched from its remote URI and saved, with
                // success or failure toasts either way.
                Glide.with(context).asFile().load(gifMessage.getRemoteUri()).into(new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File filea, @Nullable Transition<? super File> transition) {
                        boolean isSuccess=false;
                        if (filea != null && filea.exists()) {
                            String newFilename = System.currentTimeMillis() + ".gif";
                            isSuccess = FileUtil.copyToPictures(context, filea, newFilename);
                            if (isSuccess) {
                                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_to_gallery), ToastUtil.TOAST_TYPE.SUCCESS);
                            } else {
                                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_failed), ToastUtil.TOAST_TYPE.ERROR);
                            }
                        } else {
                            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_failed), ToastUtil.TOAST_TYPE.ERROR);
                        }
                    }
                });
            }
        }
    }
    /**
     * Hands an image, rich-content card or file to the sharing page; other content types are
     * ignored, and the share result callback is always empty.
     */
    private static void shareAction(Context context, Message message){
        if (message.getContent() instanceof ImageMessage){
            ImageMessage imageMessage=(ImageMessage)message.getContent();
            // A local image is shared directly. Otherwise a progress indicator is shown on a
            // BaseActivity while the media URL is downloaded, and it is hidden in the ready
            // and failed callbacks.
            if (imageMessage.getLocalUri()!=null) {
                WorkWorldServiceUtil.navigateSharePostPage(context, "", "", imageMessage.getLocalUri().toString(), "", "", "", "", 0L, resultInfo -> {
                });
            }else {//从网络加载图片进行分享
                if (context instanceof BaseActivity){
                    ((BaseActivity)context).showProgress();
                }
                // The download uses the media URL, not the remote URI used by saveAction.
                Glide.with(context).asFile().load(((ImageMessage) message.getContent()).getMediaUrl()).into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {//图片本地文件
                        if (context instanceof BaseActivity){
                            ((BaseActivity)context).hideProgress();
                        }
                        WorkWorldServiceUtil.navigateSharePostPage(context, "", "", file.getPath(), "", "", "", "", 0L, resultInfo -> {
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (context instanceof BaseActivity){
                            ((BaseActivity)context).hideProgress();
                        }
                    }
                });
            }
        }else if (message.getContent() instanceof RichContentMessage){//分享模板
            RichContentMessage richContentMessage=(RichContentMessage)message.getContent();
            // A rich-content card is shared by its title and URL only.
            WorkWorldServiceUtil.navigateSharePostPage(context,richContentMessage.getTitle(),richContentMessage.getUrl(),"","","","","",0L, resultInfo -> {
            });
        }else if (message.getContent() instanceof FileMessage){
            FileMessage fileMessage=(FileMessage)message.getContent();
            // Files are shared by remote media URL, name and size, with no local path.
            WorkWorldServiceUtil.navigateSharePostPage(context,"","","","","",fileMessage.getMediaUrl().toString(),fileMessage.getName(),fileMessage.getSize(), resultInfo -> {
            });
        }

    }
    /**
     * Opens the contact picker with a ShareMsgEntity describing the message to forward; each
     * supported type sets its own type code, title, text or payload object.
     */
    private static void turnToAction(Context context, Message message){
        String targetId=message.getTargetId();
        Intent intent;
        ShareMsgEntity shareMsgEntity=null;
        if (message.getContent() instanceof TextMessage) {
            String content = ((TextMessage) message.getContent()).getContent();
            intent = new Intent(context, ChatAddressListActivity.class);
            // The current conversation's target id is passed when present, for the picker to use.
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(1);//文本消息
            shareMsgEntity.setmText(content);

        }else if (message.getContent() instanceof ImageMessage){
            ImageMessage imageMessage=(ImageMessage)message.getContent();
            intent = new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(20);
            shareMsgEntity.setShareObject(imageMessage);
        }else if (message.getContent() instanceof GIFMessage){
            GIFMessage gifMessage=(GIFMessage)message.getContent();
            intent = new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(20);
            shareMsgEntity.setShareObject(gifMessage);
        }else if(message.getContent() instanceof QuoteTextMessage){
            QuoteTextMessage quoteTextMessage=(QuoteTextMessage)message.getContent();
            intent = new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            // Quote messages also pass their type code as a separate "type" extra besides the
            // entity.
            intent.putExtra("type",5);
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(5);
            shareMsgEntity.setShareObject(quoteTextMessage);
        }else if(message.getContent() instanceof VoiceMessage){
            VoiceMessage voiceMessage=(VoiceMessage)message.getContent();
            String path=voiceMessage.getUri().getPath();
            intent=new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setShareObject(voiceMessage);
            shareMsgEntity.setmType(2);
        }  else if(message.getContent() instanceof FileMessage){
            FileMessage fileMessage=(FileMessage)message.getContent();
            intent=new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(4);
            shareMsgEntity.setmTitle(fileMessage.getName());
            shareMsgEntity.setShareObject(fileMessage);
        }else if(message.getContent() instanceof QYSightMessage){
            QYSightMessage qySightMessage=(QYSightMessage)message.getContent();
            intent=new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(10);
            shareMsgEntity.setmTitle(qySightMessage.getName());
            shareMsgEntity.setShareObject(qySightMessage);
        }else if(message.getContent() instanceof RichContentMessage){
            RichContentMessage richContentMessage=(RichContentMessage)message.getContent();
            intent=new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            // Rich content carries title and URL as plain fields, not the message object.
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(6);
            shareMsgEntity.setmTitle(richContentMessage.getTitle());
            shareMsgEntity.setmText(richContentMessage.getUrl());
        }else if(message.getContent() instanceof LocationMessage){
            LocationMessage locationMessage=(LocationMessage)message.getContent();
            intent=new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setShareObject(locationMessage);
            shareMsgEntity.setmType(8);
            shareMsgEntity.setmTitle(locationMessage.getPoi());
        }else if(message.getContent() instanceof QYCombineMessage){
            QYCombineMessage combineMessage=(QYCombineMessage)message.getContent();
            intent=new Intent(context,ChatAddressListActivity.class);
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(15);
            shareMsgEntity.setShareObject(combineMessage);
            String title = AppResourceUtils.getResourceString(R.string.qy_chat_type_chat_history);
            shareMsgEntity.setmTitle(title);
            intent.putExtra("entity",shareMsgEntity);
            context.startActivity(intent);
            return;
        }else if(message.getContent() instanceof StickerMessage){
            StickerMessage stickerMessage=(StickerMessage)message.getContent();
            intent=new Intent(context, ChatAddressListActivity.class);
            if(targetId!=null){
                intent.putExtra("target_id",targetId);
            }
            shareMsgEntity=new ShareMsgEntity();
            shareMsgEntity.setmType(16);
            shareMsgEntity.setmTitle(stickerMessage.getDigest());
            shareMsgEntity.setShareObject(stickerMessage);
        }
        else {
            return;
        }
        // All branches except the combined one reach here with a non-null intent and entity.
        intent.putExtra("entity",shareMsgEntity);
        context.startActivity(intent);
    }

    /**
     * Starts speech recognition on a voice message's audio file and shows a loading state on its
     * row until the result arrives. The context must be a ConversationBaseActivity with a view
     * model; otherwise nothing happens.
     */
    private static void voiceToTextAction(Context context,Message message){
        MessageViewModel messageViewModel=null;
        if (context instanceof ConversationBaseActivity){
            messageViewModel=((ConversationBaseActivity)context).getMessageViewModel();
        }
        if (messageViewModel==null){
            return;
        }
        // Looks up the row model by the message's unique id so the same row can be refreshed now
        // and again in the callback.
        UiMessage uiMessage=messageViewModel.findUIMessage(message.getUId());
        SpeechSDK.initSDK(context);
        MessageViewModel finalMessageViewModel = messageViewModel;
        SpeechToTextUtility speechToTextUtility = new SpeechToTextUtility(context);
        // Recognition runs asynchronously; the callback writes the outcome into the message extra,
        // which also drives checkNeedVoiceMessage on the next menu build.
        speechToTextUtility.recognize(((VoiceMessage)message.getContent()).getUri().getPath(), data -> {
            // A recognition error clears the extra and shows a failure toast.
            if(data.isError()){
                message.setExtra("");
                ToastUtil.getInstance().showToast(R.string.qy_chat_voice_2_text_failed, ToastUtil.TOAST_TYPE.ERROR);
            }else {
                if (!TextUtils.isEmpty(data.getData())) {
                    // Non-empty text is stored as the extra; an empty result clears it and shows a
                    // different toast.
                    message.setExtra(data.getData());
                } else {
                    message.setExtra("");
                    ToastUtil.getInstance().showToast(R.string.qy_resource_cannot_get_voice, ToastUtil.TOAST_TYPE.ERROR);
                }
            }

            // Redraws the row with the final state, then releases the recognizer, since a new one
            // is created for every request.
            finalMessageViewModel.refreshSingleMessage(uiMessage);
            speechToTextUtility.destroy();
        });
        // Marks the voice message as listened and saves that received status through the SDK.
        uiMessage.getReceivedStatus().setListened();
        RongIMClient.getInstance().setMessageReceivedStatus(uiMessage.getMessageId(), uiMessage.getReceivedStatus(), null);
        // Puts a loading marker in the row's extra and refreshes it, so the row shows progress
        // while recognition is running.
        uiMessage.setExtra("qy-voice2text-loading");
        messageViewModel.refreshSingleMessage(uiMessage);
    }

}
