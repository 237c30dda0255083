/*
 * Handles chat-side actions from a global menu over images, edited pictures and web pages. It
 * favorites or unfavorites pictures, forwards them to a recent conversation, and shares pictures
 * or page links through the chat address picker. Each share path builds a ShareMsgEntity whose
 * type depends on the branch: 20 for an existing IM message, 0 or 9 for a local image file, 1 for
 * a link and 13 for an app card. getConversationList supplies recent conversations for the share
 * dialog, and showShareDialog reports send results as toasts through a main-thread handler.
 */
package com.galveza.component_chat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.ImMessageItem;
import com.galveza.component_chat.notice.ShareDialogHelper;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.view.AlertDialog;

import app.media.image.viewer.model.ImageMessageContent;

import io.rong.imkit.RongIM;
import io.rong.imkit.picture.widget.longimage.SubsamplingScaleImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GlobalMenuChatHelper {

    /**
     * Resets zoom and position only for a SubsamplingScaleImageView; other views are ignored.
     */
    public static void checkImageViewCenter(View view) {
        if (view instanceof SubsamplingScaleImageView) {
            ((SubsamplingScaleImageView) view).resetScaleAndCenter();
        }
    }

    /**
     * 收藏删除
     *
     * @param context
     * @param messageId 当前消息messageId
     */
    private static void delete(Context context, String messageId) {
        // Asks for confirmation first. Confirming deletes the single favorite by id and toasts the
        // server message on failure. On success it toasts and posts the string removeSuccess to
        // the default EventBus for subscribers to String events.
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setMessage(AppResourceUtils.getResourceString(context, R.string.qy_chat_dialog_delete_fav));
        dialog.getMessageView().setGravity(Gravity.CENTER);
        dialog.setMessageExtra(AppResourceUtils.getResourceString(context, R.string.qy_chat_delete_fav_tips));
        dialog.setNegativeButton(AppResourceUtils.getResourceString(context, R.string.qy_resource_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(AppResourceUtils.getResourceString(context, R.string.qy_resource_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ArrayList<String> messageIds = new ArrayList<>();
                messageIds.add(messageId);
                ImApi.deleteMessages(messageIds, new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ToastUtil.getInstance().showToast(R.string.qy_resource_delete_success, ToastUtil.TOAST_TYPE.SUCCESS);

                        EventBus.getDefault().post("removeSuccess");
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Acts only on picture menus whose content is an ImageMessageContent. An already favorited
     * picture goes to delete by messageId. Otherwise the underlying IM message is collected,
     * unwrapped from an ImMessageItem extra or used directly when the extra is a Message; any
     * other extra does nothing.
     */
    public static void favClick(Context context, GlobalMenuParams globalMenu) {
        if (globalMenu.getType() == GlobalMenuParams.MenuType.TYPE_PIC && globalMenu.getContent() instanceof ImageMessageContent) {
            ImageMessageContent messageContent = (ImageMessageContent) globalMenu.getContent();
            if (globalMenu.isFav()) {
                delete(context, messageContent.messageId);
            } else {
                if (messageContent.getExtra() != null && messageContent.getExtra() instanceof ImMessageItem) {
                    Message message = ((ImMessageItem) messageContent.getExtra()).getRongMessage();
                    ArrayList<Message> messages = new ArrayList<>();
                    messages.add(message);
                    ImApi.collectMessages(messages, context);
                } else if (messageContent.getExtra() != null && messageContent.getExtra() instanceof Message) {
                    ArrayList<Message> messages = new ArrayList<>();
                    messages.add((Message) messageContent.getExtra());
                    ImApi.collectMessages(messages, context);
                }
            }
        }
    }

    /**
     * Requests up to 6 group and private conversations from timestamp 0, then forwards the list,
     * or a bare error, to the callback.
     */
    public static void getConversationList(ResultCallBack callBack) {
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callBack.onError();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(List<Conversation> conversations) {
                callBack.onResult(conversations);
            }
        }, 0, 6, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Callers must implement both methods; onError receives no error code.
     */
    public abstract static class ResultCallBack {
        public abstract void onResult(List<Conversation> list);

        public abstract void onError();
    }

    /**
     * True only when the RongIM connection status is CONNECTED.
     */
    public static boolean hasChat() {
        // 是否连接
        return RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public static void showShareDialog(Context context, List<Conversation> list, int position, GlobalMenuParams menuParams) {
        // The handler is built on the main looper, so results posted by the forward dialog toast
        // on the UI thread. What 0 shows a send failure, 1 a success, 2 the has-failed warning and
        // 3 the String in obj as a warning; other values show nothing.
        Handler shareHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // 失败
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_send_fail), ToastUtil.TOAST_TYPE.ERROR);
                        break;
                    case 1:
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_send_msg_success), ToastUtil.TOAST_TYPE.SUCCESS);
                        break;
                    case 2:
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_send_msg_has_failed), ToastUtil.TOAST_TYPE.WARNING);
                        break;
                    case 3:
                        ToastUtil.getInstance().showToast((String)msg.obj, ToastUtil.TOAST_TYPE.WARNING);
                        break;
                }
            }
        };
        // position must be a valid index into list. The chosen conversation supplies the target
        // id, title, type and portrait for the forward dialog.
        Conversation conversation = list.get(position);
        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
        // Prefers forwarding the existing IM message content as type 20. Only when there is no
        // message extra does a File extra on the menu become a file URI, with type 9 for GIFs and
        // 0 otherwise. Non-picture menus reach the dialog with an empty entity.
        if (menuParams.getType() == GlobalMenuParams.MenuType.TYPE_PIC && menuParams.getContent() instanceof ImageMessageContent) {
            ImageMessageContent messageContent = (ImageMessageContent) menuParams.getContent();
            if (messageContent.getExtra() != null && messageContent.getExtra() instanceof ImMessageItem) {
                Message message = ((ImMessageItem) messageContent.getExtra()).getRongMessage();
                shareMsgEntity.setShareObject(message.getContent());
                shareMsgEntity.setmType(20);
            } else if (messageContent.getExtra() != null && messageContent.getExtra() instanceof Message) {
                Message message = (Message) messageContent.getExtra();
                shareMsgEntity.setShareObject(message.getContent());
                shareMsgEntity.setmType(20);
            } else if (menuParams.getExtra() != null && menuParams.getExtra() instanceof File) {
                shareMsgEntity.setmImageUri(Uri.parse("file://" + ((File) menuParams.getExtra()).getAbsolutePath()));
                shareMsgEntity.setmType(messageContent.isGif ? 9 : 0);
            }
        }
        ShareDialogHelper.showForwardDialog(context, conversation.getTargetId(), conversation.getConversationTitle(),
                shareMsgEntity, shareHandler, conversation.getConversationType(), conversation.getPortraitUrl(), false);
    }

    /**
     * Picks a share path by menu: picture menus with a File extra, edit menus whose content is a
     * String path, or any menu whose content is a WebBrowserParam. Anything else does nothing.
     */
    public static void turnClick(Context context, GlobalMenuParams menuParams) {
        if (menuParams.getType() == GlobalMenuParams.MenuType.TYPE_PIC && menuParams.getContent() instanceof ImageMessageContent
                && menuParams.getExtra() instanceof File) {
            ImageMessageContent messageContent = (ImageMessageContent) menuParams.getContent();
            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
            // Unlike showShareDialog, an ImMessageItem extra is not unwrapped here, so it falls
            // through to the local file path.
            if (messageContent.getExtra() != null && messageContent.getExtra() instanceof Message) {
                Message message = (Message) messageContent.getExtra();
                shareMsgEntity.setmType(20);
                shareMsgEntity.setShareObject(message.getContent());
            } else {
                shareMsgEntity.setmImageUri(Uri.parse("file://" + ((File) menuParams.getExtra()).getAbsolutePath()));
                shareMsgEntity.setmType(messageContent.isGif ? 9 : 0);
            }
            // Casts context to Activity, so a non-Activity context throws ClassCastException.
            ChatServiceUtil.navigateChatAddress((Activity) context, shareMsgEntity, null, null, null, null, null, null, true, null, null, null);
        } else if (menuParams.getType() == GlobalMenuParams.MenuType.TYPE_EDIT && menuParams.getContent() instanceof String) {
            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
            // The content is a local path, turned into a file URI and shared as type 0. The
            // calling activity is closed after the picker is launched.
            shareMsgEntity.setmImageUri(Uri.parse("file://" + menuParams.getContent()));
            shareMsgEntity.setmType(0);
            ChatServiceUtil.navigateChatAddress((Activity) context, shareMsgEntity, null, null, null, null, null, null, true, null, null, 0);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (menuParams.getContent() instanceof WebBrowserParam) {
            WebBrowserParam browserParam = (WebBrowserParam) menuParams.getContent();
            // Business H5 pages with applet info share an app card. Pages without applet info, and
            // ordinary pages, share the current URL as type 1 text, titled with the page title or
            // an empty string when there is none.
            if (browserParam.isBusinessH5()) {
                if (browserParam.getAppletInfo() != null) {
                    AppUrlCardMessage newsMessage = new AppUrlCardMessage();
                    newsMessage.setAppName(browserParam.getAppletInfo().getName());
                    newsMessage.setEntName(browserParam.getAppletInfo().getEntName());
                    newsMessage.setSysName(browserParam.getAppletInfo().getSysName());
                    newsMessage.setSysIconName(browserParam.getAppletInfo().getIconName());
                    newsMessage.setSysIconColor(browserParam.getAppletInfo().getIconColor());
                    newsMessage.setContent(browserParam.getCurrentUrl());
                    newsMessage.setNewRouteUrl(browserParam.getCurrentUrl());
                    // Runs after every other field is set, so the serialized JSON extra includes
                    // the name, enterprise, system, icon and URL values.
                    newsMessage.setExtraInfo((JSONObject) JSON.toJSON(newsMessage));
                    ShareMsgEntity entity = new ShareMsgEntity();
                    entity.setmType(13);
                    entity.setShareObject(newsMessage);

                    // Uses the four-argument navigateChatAddress with the raw context, unlike the
                    // picture paths, which cast it to Activity.
                    ChatServiceUtil.navigateChatAddress(context, entity, null, true);

                } else {
                    ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                    shareMsgEntity.setmText(browserParam.getCurrentUrl());
                    shareMsgEntity.setmTitle(!TextUtils.isEmpty(browserParam.getUrlTitle()) ? browserParam.getUrlTitle() : "");
                    shareMsgEntity.setmType(1);
                    ChatServiceUtil.navigateChatAddress(context, shareMsgEntity, null, true);

                }
            } else {//普通网页
                ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                shareMsgEntity.setmText(browserParam.getCurrentUrl());
                shareMsgEntity.setmTitle(!TextUtils.isEmpty(browserParam.getUrlTitle()) ? browserParam.getUrlTitle() : "");
                shareMsgEntity.setmType(1);
                ChatServiceUtil.navigateChatAddress(context, shareMsgEntity, null, true);
            }
        }
    }
}
