/*
 * Builds confirmation dialogs for forwarding chat content and sends it once the user confirms.
 * Single-target and multi-target forwards of a ShareMsgEntity go through MessageSender. Vote, file
 * and app-card forwards call ResourceServiceImpl instead and tell the caller's handler with what 1
 * on success. A multi-target forward runs as a queue: showMultiForwardDialog installs a
 * SendQueueHandler, sends to the first target, and each result on that handler tallies the outcome
 * and sends to the next target, spacing sends about 300 ms apart. The static fields hold that
 * queue's progress and are shared by every call.
 */
package com.galveza.component_chat.notice;

import static com.altano.appresource.util.AppResourceUtils.getResourceString;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.AppUrlCard;
import com.altano.appresource.entity.PostVoteBean;
import com.altano.appresource.entity.RequestFileBean;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.models.SocialObject.ObjectType;
import com.galveza.view.AlertDialog;

import io.rong.imlib.model.Conversation;
import io.rong.message.MediaMessageContent;

import java.util.List;

/**
 * 转发dialog的封装。
 * 此类对外暴露若干show方法，按需自取。
 */
public class ShareDialogHelper {
    /**
     * Handler that receives each queued target's result; it is passed as the sender handler for
     * every queued send. Each showMultiForwardDialog call replaces it.
     */
    public static Handler sendQueueHandler;
    /**
     * Index into the multi-forward list of the target now being sent to. It is reset to 0 on Send
     * and advanced by SendQueueHandler.
     */
    public static int currentIndex = 0;
    /**
     * Time of the last queued send, used to space queued sends.
     */
    public static long lastSendTime = 0L;  // system milli

    /**
     * Reply typed in the multi-forward dialog, attached to every queued send.
     */
    public static String reply = "";


    /**
     * 单个转发样式弹窗
     */
    public static void showForwardDialog(Context context, String targetId, String name, ShareMsgEntity shareMessage, Handler handler, Conversation.ConversationType conversationType, String shareAvatarUrl, boolean fromUser) {
        // Shows the single-target dialog. With no avatar URL given, one is looked up from
        // targetId. On Send, a MessageSender is built with the caller's handler and the typed
        // reply, then sends to targetId.
        if (TextUtils.isEmpty(shareAvatarUrl)) {
            shareAvatarUrl = LoadAvatarUtils.getLoadAvatarUrl(targetId);
        }
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setMessage(getResourceString(R.string.qy_chat_send_to));
        alertDialog.setTipTextExtraGravity(Gravity.LEFT);
        alertDialog.setUserInfo(false, name, shareAvatarUrl);
        // The positive button is Cancel and the negative button is Send, so the send logic sits on
        // setNegativeButton.
        alertDialog.setPositiveButton(getResourceString(R.string.qy_resource_cancel), view -> alertDialog.dismiss());
        String colorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_chat_theme_value));
        alertDialog.setNegativeButton(getResourceString(R.string.qy_resource_send), colorStr, view -> {
            alertDialog.dismiss();
            // Progress is shown only when context is a BaseActivity; any other context still
            // sends.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showProgress(false);
            }
            MessageSender sender = new MessageSender(context, handler, conversationType, shareMessage, alertDialog.getReply());
            // fromUser true routes the id through sendToImUser, as forwardToSocialObject does for
            // USER targets; otherwise sendTo is used.
            if (fromUser) {
                sender.sendToImUser(targetId);
            } else {
                sender.sendTo(targetId);
            }
        });
        alertDialog.getMessageExtraView().setMaxLines(2);
        alertDialog.getMessageExtraView().setEllipsize(TextUtils.TruncateAt.END);

        // 截取兼容的单个消息
        switch (shareMessage.getmType()) {
            // Types not listed leave the preview line unset. Cases 20 and 10 cast the share object
            // to MediaMessageContent and QYSightMessage, so the entity must hold that class or a
            // ClassCastException is thrown.
            case 13:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_app_share));
                break;
            case 11:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_vote) + shareMessage.getmTitle());
                break;
            case 3:
            case 4:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_file) + shareMessage.getmTitle());
                break;
            case 20:
                alertDialog.setMessageForwardWithImage(((MediaMessageContent) shareMessage.getShareObject()).getMediaUrl());
                break;
            case 5:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_quote));
                break;
            case 8:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_location) + shareMessage.getmTitle());
                break;
            case 16:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_sticker));
                break;
            case 2:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_voice));
                break;
            case 10:
                alertDialog.setMessageForwardWithImage(((QYSightMessage) shareMessage.getShareObject()).getThumbUri());
                break;
            case 6:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_link) + shareMessage.getmTitle());
                break;
            case 1:
                alertDialog.setMessageForwardWithText(shareMessage.getmText());
                break;
            // Type 15 has a preview only in this single-target dialog.
            case 15:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_combine) + shareMessage.getmTitle());
                break;
            case 0:
            case 9:
                alertDialog.setMessageForwardWithImage(shareMessage.getmImageUri());
                break;
            // Type 7 shows the one-by-one tag before the title here, while the multi-target dialog
            // shows the bare title.
            case 7:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_one_by_one) + shareMessage.getmTitle());
                break;
        }
    }


    /**
     * Maps a SocialObject to a target id and conversation type, then sends once through a new
     * MessageSender that reports to handler. GROUP and DISCUSSION use groupId. IMUSER and FUNCTION
     * use imUserId with sendTo. Only USER uses userId with sendToImUser and PRIVATE. Any other
     * type leaves targetId empty and conversationType null.
     */
    public static void forwardToSocialObject(BaseActivity activity, SocialObject socialObject, ShareMsgEntity message, String messageText, Handler handler) {
        String targetId = "";
        boolean fromUser = false;
        Conversation.ConversationType conversationType = null;
        if (socialObject.type == SocialObject.ObjectType.GROUP) {
            targetId = socialObject.groupId;
            conversationType = Conversation.ConversationType.GROUP;
        } else if (socialObject.type == SocialObject.ObjectType.DISCUSSION) {
            targetId = socialObject.groupId;
            conversationType = Conversation.ConversationType.DISCUSSION;
        } else if (socialObject.type == SocialObject.ObjectType.USER) {
            targetId = socialObject.userId;
            fromUser = true;
            conversationType = Conversation.ConversationType.PRIVATE;
        } else if (socialObject.type == SocialObject.ObjectType.IMUSER) {
            targetId = socialObject.imUserId;
            conversationType = Conversation.ConversationType.PRIVATE;
        } else if (socialObject.type == SocialObject.ObjectType.FUNCTION) {
            targetId = socialObject.imUserId;
            fromUser = false;
            conversationType = Conversation.ConversationType.PRIVATE;
        }

        MessageSender sender = new MessageSender(activity, handler, conversationType, message, messageText);
        if (fromUser) {
            sender.sendToImUser(targetId);
        } else {
            sender.sendTo(targetId);
        }
    }

    /**
     * @param alertTitleView 弹出框提醒信息
     */
    public static void showVoteForwardDialog(BaseActivity context, String currentOrg, PostVoteBean sendBean, String alertTitleView, String name, String shareAvatarUrl, Handler handler) {
        // Confirms before posting a vote to a chat through ResourceServiceImpl.postVote. On
        // success the handler gets what 1; on failure it gets what 3 with the error message text
        // as obj.
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setMessage(getResourceString(R.string.qy_chat_send_to));
        alertDialog.setTipTextExtraGravity(Gravity.LEFT);
        alertDialog.setUserInfo(false, name, shareAvatarUrl);
        alertDialog.setPositiveButton(getResourceString(R.string.qy_resource_cancel), view -> alertDialog.dismiss());
        String colorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_chat_theme_value));
        alertDialog.setNegativeButton(getResourceString(R.string.qy_resource_send), colorStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                context.showProgress(false);
                // An empty reply keeps whatever leave-message sendBean already carries.
                if (!TextUtils.isEmpty(alertDialog.getReply())) {
                    sendBean.setLeaveMessage(alertDialog.getReply());
                }
                ResourceServiceImpl.postVote(currentOrg, sendBean, new AyResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        // Progress is hidden before notifying, on both outcomes.
                        context.hideProgress();
                        try {
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        context.hideProgress();
                        try {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = e.getMessage();
                            handler.sendMessage(message);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    }
                });
            }
        });
        alertDialog.getMessageExtraView().setMaxLines(2);
        alertDialog.getMessageExtraView().setEllipsize(TextUtils.TruncateAt.END);
        alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_vote) + alertTitleView);
    }

    /**
     * @param alertTitleView 弹出框提醒信息
     */
    public static void showFileForwardDialog(BaseActivity context, String currentOrg, RequestFileBean sendBean, String alertTitleView, String name, String shareAvatarUrl, Handler handler) {
        // Same flow as the vote dialog, but via ResourceServiceImpl.detailFile2Chat. A non-empty
        // reply goes into sendBean's msg, and failure sends a bare what 0 with no error detail.
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setMessage(getResourceString(R.string.qy_chat_send_to));
        alertDialog.setTipTextExtraGravity(Gravity.LEFT);
        alertDialog.setUserInfo(false, name, shareAvatarUrl);
        alertDialog.setPositiveButton(getResourceString(R.string.qy_resource_cancel), view -> alertDialog.dismiss());
        String colorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_chat_theme_value));
        alertDialog.setNegativeButton(getResourceString(R.string.qy_resource_send), colorStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                context.showProgress(false);
                if (!TextUtils.isEmpty(alertDialog.getReply())) {
                    sendBean.setMsg(alertDialog.getReply());
                }
                ResourceServiceImpl.detailFile2Chat(currentOrg, sendBean, new AyResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        context.hideProgress();
                        try {
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        context.hideProgress();
                        try {
                            handler.sendEmptyMessage(0);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    }
                });
            }
        });
        alertDialog.getMessageExtraView().setMaxLines(2);
        alertDialog.getMessageExtraView().setEllipsize(TextUtils.TruncateAt.END);
        alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_file) + alertTitleView);
    }

    /**
     * Forwards an app card to all chosen targets in one request. list must hold at least one entry
     * because its first name is read. With two or more targets, the title is formatted from the
     * first name and the count, and no avatar is shown.
     */
    public static void showAppCardForwardDialog(BaseActivity context, String currentOrg, List<SocialObject> list, AppUrlCard urlCard, Handler handler) {
        String alertTitleView = list.get(0).name;
        if (list.size() > 1) {
            alertTitleView = String.format(AppResourceUtils.getResourceString(context, R.string.qy_chat_dialog_turn_title), alertTitleView, list.size());
        }

        AlertDialog alertDialog = new AlertDialog(context);
        // The send-to resource is formatted with the target count.
        alertDialog.setMessage(String.format(getResourceString(R.string.qy_chat_send_to), list.size()));
        alertDialog.setUserInfo(list.size() > 1, alertTitleView, list.size() > 1 ? "" : list.get(0).avatar);
        alertDialog.setTipTextExtraGravity(Gravity.LEFT);
        alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_app_share));
        alertDialog.setPositiveButton(getResourceString(R.string.qy_resource_cancel), view -> alertDialog.dismiss());
        String colorStr = ColorParseUtil.toColorStr(context.getResources().getColor(R.color.qy_chat_theme_value));
        alertDialog.setNegativeButton(getResourceString(R.string.qy_resource_send), colorStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                context.showProgress(false);
                // The reply is passed to the request even when empty.
                String reply = alertDialog.getReply();
                JSONObject params = new JSONObject();
                JSONArray group = new JSONArray();
                JSONArray user = new JSONArray();
                // Splits targets into user and group id arrays. IMUSER and FUNCTION entries add
                // userId here, not imUserId as in forwardToSocialObject. One GROUP and two USER
                // entries give a groupIds array of one and a userIds array of two; other types are
                // dropped.
                for (SocialObject socialObject : list) {
                    if (socialObject.type == ObjectType.IMUSER) {
                        user.add(socialObject.userId);
                    } else if (socialObject.type == ObjectType.USER) {
                        user.add(socialObject.userId);
                    } else if (socialObject.type == ObjectType.FUNCTION) {
                        user.add(socialObject.userId);
                    } else if (socialObject.type == ObjectType.GROUP || socialObject.type == ObjectType.DISCUSSION) {
                        group.add(socialObject.groupId);
                    }
                }
                // The request body carries both arrays, even when one is empty.
                params.put("groupIds", group);
                params.put("userIds", user);

                ResourceServiceImpl.appCard2Chat(currentOrg, params, urlCard, reply, new AyResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        context.hideProgress();
                        try {
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        context.hideProgress();
                        try {
                            // Failure sends a bare what 0, as in the file dialog.
                            handler.sendEmptyMessage(0);
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                    }
                });
            }
        });
        alertDialog.getMessageExtraView().setMaxLines(2);
        alertDialog.getMessageExtraView().setEllipsize(TextUtils.TruncateAt.END);
    }

    public static void showMultiForwardDialog(BaseActivity activity, List<SocialObject> list, ShareMsgEntity model, Handler handler) {
        // With no targets, no dialog is shown and the shared queue state is left as it was.
        if (list == null || list.size() == 0) {
            return;
        }

        // The queue handler is created before the dialog, on the calling thread's Looper, so every
        // queued result is handled on that thread.
        sendQueueHandler = new SendQueueHandler(Looper.myLooper(), list, activity, model, handler);

        String alertTitleView = list.get(0).name;
        if (list.size() > 1) {
            alertTitleView = String.format(AppResourceUtils.getResourceString(activity, R.string.qy_chat_dialog_turn_title), alertTitleView, list.size());
        }

        AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setMessage(String.format(getResourceString(R.string.qy_chat_send_to), list.size()));
        alertDialog.setTipTextExtraGravity(Gravity.LEFT);
        alertDialog.setUserInfo(list.size() > 1, alertTitleView, list.size() > 1 ? "" : list.get(0).avatar);
        alertDialog.setPositiveButton(getResourceString(R.string.qy_resource_cancel), view -> alertDialog.dismiss());
        String colorStr = ColorParseUtil.toColorStr(activity.getResources().getColor(R.color.qy_chat_theme_value));
        alertDialog.setNegativeButton(getResourceString(R.string.qy_resource_send), colorStr, view -> {
            alertDialog.dismiss();
            activity.showProgress(false);
            // The shared queue state is reset just before the first send. lastSendTime starts the
            // spacing clock, and reply is read by every later queued send.
            currentIndex = 0;
            lastSendTime = System.currentTimeMillis();
            reply = alertDialog.getReply();
            // Only the first target is sent here; SendQueueHandler sends the rest as each result
            // arrives.
            forwardToSocialObject(activity, list.get(currentIndex), model, reply, sendQueueHandler);
        });
        alertDialog.getMessageExtraView().setMaxLines(2);
        alertDialog.getMessageExtraView().setEllipsize(TextUtils.TruncateAt.END);

        // 截取兼容的单个消息
        switch (model.getmType()) {
            case 13:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_app_share));
                break;
            case 11:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_vote) + model.getmTitle());
                break;
            case 3:
            case 4:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_file) + model.getmTitle());
                break;
            case 20:
                alertDialog.setMessageForwardWithImage(((MediaMessageContent) model.getShareObject()).getMediaUrl());
                break;
            case 5:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_quote));
                break;
            case 8:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_location) + model.getmTitle());
                break;
            case 16:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_sticker));
                break;
            // Type 7 shows only the title here.
            case 7:
                alertDialog.setMessageForwardWithText(model.getmTitle());
                break;
            case 2:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_voice));
                break;
            case 10:
                alertDialog.setMessageForwardWithImage(((QYSightMessage) model.getShareObject()).getThumbUri());
                break;
            case 6:
                alertDialog.setMessageForwardWithText(getResourceString(R.string.qy_chat_tag_link) + model.getmTitle());
                break;
            case 1:
                alertDialog.setMessageForwardWithText(model.getmText());
                break;
            case 0:
            case 9:
                alertDialog.setMessageForwardWithImage(model.getmImageUri());
                break;
        }
    }

    /**
     * Tallies each queued send's result and advances the shared currentIndex to the next target.
     * After the last target, it sends the overall state to the caller's handler as the message
     * what.
     */
    private static class SendQueueHandler extends Handler {
        private final List list;
        private final BaseActivity activity;
        private final ShareMsgEntity entity;
        private final Handler resultHandler;
        // 发送结果：-1 初值；0 全部失败；1 全部成功；2 部分成功
        private int state = -1;

        SendQueueHandler(Looper myLooper, List list, BaseActivity activity, ShareMsgEntity entity, Handler handler) {
            super(myLooper);
            this.list = list;
            this.activity = activity;
            this.entity = entity;
            resultHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            // Fail then success gives 0 then 2; two successes stay 1. A what other than 0 or 1
            // leaves state alone but still advances the queue.
            switch (msg.what) {
                case 0:
                    // failed
                    if (state == -1 || state == 0) {
                        state = 0;
                    } else {
                        state = 2;
                    }
                    break;
                case 1:
                    // success
                    if (state == -1 || state == 1) {
                        state = 1;
                    } else {
                        state = 2;
                    }
                    break;
            }

            // The pre-increment moves past the target that just reported. With three targets, the
            // third result raises it to 3 and ends the queue.
            if (++currentIndex < list.size()) {
                long curTime = System.currentTimeMillis();
                // More than 260 ms since the last send sends at once. Otherwise the send is
                // delayed until 300 ms after it: 100 ms elapsed gives a 200 ms delay, posted on
                // the caller's handler.
                if (curTime - lastSendTime > 260) {
                    forwardToSocialObject(activity, (SocialObject) list.get(currentIndex), entity, reply, sendQueueHandler);
                } else {
                    resultHandler.postDelayed(new SendQueueRetryTask(this), 300 - (curTime - lastSendTime));
                }
                // The time is recorded when the send is scheduled, even when the send itself is
                // delayed.
                lastSendTime = curTime;
            } else {
                // Reports 0 if all failed, 1 if all succeeded, and 2 if mixed.
                resultHandler.sendEmptyMessage(state);
            }
        }

        /**
         * Deferred send for the delayed path. It reads currentIndex, reply and sendQueueHandler
         * when it runs, not when it is posted.
         */
        private class SendQueueRetryTask implements Runnable {
            private final SendQueueHandler outer;

            public SendQueueRetryTask(SendQueueHandler outer) {
                this.outer = outer;
            }

            @Override
            public void run() {
                forwardToSocialObject(outer.activity, (SocialObject) outer.list.get(currentIndex), outer.entity, reply, sendQueueHandler);
            }
        }
    }
}
