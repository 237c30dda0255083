/*
 * Sends one shared item to a single IM conversation, then an optional follow-up text, and reports
 * the outcome through the caller's Handler. sendTo uses the given id as is, while sendToImUser
 * first resolves it with a user-info request. Both end in SendTask, which picks how to build and
 * send the message from the share entity's type. Every success path reaches finishSend, which
 * either sends the follow-up text through SendTextTask or posts what=1. Failures post what=0 with
 * the error. The imUserId and shareEntity fields are shared mutable state: callbacks read
 * imUserId, and finishSend replaces shareEntity.
 */
package com.galveza.component_chat.notice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.R;
import com.galveza.component_chat.transfer.TransferCallback;
import com.galveza.component_chat.filepub.AyFilePubUtils;
import com.galveza.component_chat.filepub.ResponseProgressListener;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.utils.MsgPushContentUtils;
import com.galveza.component_chat.utils.SendMediaMsgUtils;
import com.galveza.db.entity.AyUserInfo;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.sticker.message.StickerMessage;

import java.util.HashMap;
import java.util.List;

public class MessageSender {

    /**
     * When this is a BaseActivity, a progress indicator is shown before sending.
     */
    public Context context;
    /**
     * Receives what=0 on failure, with obj an int code (cases 0 and 3) or an ErrorCode, and what=1
     * when finished, with obj the target IM id.
     */
    public Handler handler;
    public Conversation.ConversationType conversationType;
    public ShareMsgEntity shareEntity;
    /**
     * Must be set before SendTask runs, because every message and every completion message uses
     * it.
     */
    public String imUserId;
    /**
     * Optional text sent after the shared item; null or empty means no follow-up.
     */
    public String text;
    /**
     * Stamped with the wall-clock time in milliseconds each time sendItem sends one item of a
     * multi-item share.
     */
    public long lastSendTime = 0l;

    public MessageSender(Context context, Handler handler, Conversation.ConversationType conversationType, ShareMsgEntity shareEntity, String text) {
        this.context = context;
        this.handler = handler;
        this.conversationType = conversationType;
        this.shareEntity = shareEntity;
        this.text = text;
    }

    // 直接发送给指定的IM用户
    public void sendTo(String imUser) {
        // Stored before the availability check, so the target is recorded even when nothing is
        // sent.
        imUserId = imUser;
        // When the IM client is unavailable, only a toast is shown and the handler receives
        // nothing.
        if (RongIM.getInstance() == null) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_service_error), ToastUtil.TOAST_TYPE.ERROR);
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress(false);
        }
        // Runs synchronously on the calling thread rather than being posted.
        new SendTask().run();
    }

    // 先查询用户的IM id再发送
    public void sendToImUser(String imUser) {
        if (RongIM.getInstance() == null) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_service_error), ToastUtil.TOAST_TYPE.ERROR);
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress(false);
        }
        // On success the response is cast to AyUserInfo, and its imuserid becomes the target
        // before the send starts.
        ResourceServiceImpl.getImUserinfo(imUser, new AyResponseCallback(){
            @Override
            public void onFail(ApiException e) {
                // The failure path hides the progress and shows a toast but posts nothing to the
                // handler; any exception raised while doing so is ignored.
                try {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).hideProgress();
                    }
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_service_error), ToastUtil.TOAST_TYPE.ERROR);
                } catch (Exception e1) {

                }
            }

            @Override
            public void onSuccess(Object ayUserInfo) {
                AyUserInfo ayUserInfos = (AyUserInfo) ayUserInfo;
                imUserId = ayUserInfos.imuserid;
                new SendTask().run();
            }
        });
    }

    /**
     * Builds the message from shareEntity's type. Types with their own upload or send path return
     * early; the rest break out to the common send at the end. An unknown type returns without
     * sending or notifying the handler.
     */
    public class SendTask implements Runnable {
        @Override
        public void run() {
            Message message = null;
            switch (shareEntity.getmType()) {
                // The local image uri also serves as the thumbnail. Upload goes through
                // SendMediaMsgUtils, progress is ignored, success leads to finishSend, and an
                // error posts its int code.
                case 0:
                    ImageMessage imageMessage = new ImageMessage();
                    imageMessage.setLocalUri(shareEntity.getmImageUri());
                    imageMessage.setThumUri(shareEntity.getmImageUri());
                    message = Message.obtain(imUserId, conversationType, imageMessage);
                    SendMediaMsgUtils.sendMediaMessage(context, message, new TransferCallback() {
                        @Override
                        public void onProgress(long uploadSize, long fileLength, int lengthComplete) {
                        }

                        @Override
                        public void onSuccess() {
                            try {
                                finishSend(MessageSender.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(int i) {
                            try {
                                handler.sendMessage(handler.obtainMessage(0, i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                case 1:
                    TextMessage textMessage = new TextMessage(shareEntity.getmText());
                    message = Message.obtain(imUserId, conversationType, textMessage);
                    // The expansion map is created when absent so the marker put cannot hit null;
                    // the same pattern appears in cases 5, 13 and sendItem.
                    if (message.getExpansion() == null)
                        message.setExpansion(new HashMap<String, String>());
                    message.getExpansion().put("NO_INTERCEPTOR", "true");
                    break;
                case 2:
                    // The share object is cast directly; it must already be a VoiceMessage.
                    message = Message.obtain(imUserId, conversationType, (VoiceMessage) shareEntity.getShareObject());
                    break;
                case 3:
                    // When obtain yields null for the uri, this case returns without sending or
                    // posting to the handler.
                    FileMessage fileMessage = FileMessage.obtain(shareEntity.getmFileUri());
                    message = Message.obtain(imUserId, conversationType, fileMessage);
                    if (fileMessage != null) {
                        SendMediaMsgUtils.sendMediaMessage(context, message, new TransferCallback() {
                            @Override
                            public void onProgress(long uploadSize, long fileLength, int lengthComplete) {
                            }

                            @Override
                            public void onSuccess() {
                                try {
                                    finishSend(MessageSender.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int i) {
                                try {
                                    handler.sendMessage(handler.obtainMessage(0, i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    return;
                case 4:
                    message = Message.obtain(imUserId, conversationType, (MessageContent) shareEntity.getShareObject());
                    break;
                case 5:
                    QuoteTextMessage quoteTextMessage = (QuoteTextMessage) shareEntity.getShareObject();
                    // A sender name equal to the sender id is treated as having no display name
                    // yet. The name is looked up from the user-info cache, falling back to the id
                    // when no entry exists; an exception leaves the name unchanged.
                    if (quoteTextMessage.getQuoteMsgSenderId().equals(quoteTextMessage.getQuoteMsgSenderName())) {
                        try {
                            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(quoteTextMessage.getQuoteMsgSenderId());
                            quoteTextMessage.setQuoteMsgSenderName(userInfo == null ? quoteTextMessage.getQuoteMsgSenderId() : userInfo.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    message = Message.obtain(imUserId, conversationType, quoteTextMessage);
                    if (message.getExpansion() == null)
                        message.setExpansion(new HashMap<String, String>());
                    message.getExpansion().put("NO_INTERCEPTOR", "true");
                    break;
                case 6:
                    // An empty description falls back to the text; for example, desc "" with text
                    // "hello" gives "hello". The text is also passed as the last argument.
                    String desc = TextUtils.isEmpty(shareEntity.getmDesc()) ? shareEntity.getmText() : shareEntity.getmDesc();
                    RichContentMessage richContentMessage = RichContentMessage.obtain(shareEntity.getmTitle(),
                            desc, shareEntity.getmIcon(), shareEntity.getmText());
                    message = Message.obtain(imUserId, conversationType, richContentMessage);
                    break;
                case 7:
                    // The list is handed to sendItem starting at index 0, and the common send is
                    // skipped.
                    List<Object> messages = shareEntity.getMulitObject();
                    sendItem(MessageSender.this, messages, 0);
                    return;
                case 8:
                    LocationMessage locationMessage = (LocationMessage) shareEntity.getShareObject();
                    message = Message.obtain(imUserId, conversationType, locationMessage);
                    // Location content needs the dedicated location send, but it shares the common
                    // success and error callback.
                    RongIM.getInstance().sendLocationMessage(message,
                            MsgPushContentUtils.getPushContent(message),
                            null,
                            sendCallback);
                    return;
                case 9:
                    GIFMessage gifMessage = GIFMessage.obtain(shareEntity.getmImageUri());
                    message = Message.obtain(imUserId, conversationType, gifMessage);
                    // Unlike cases 0 and 3, an error here posts the ErrorCode object itself, not
                    // an int.
                    RongIM.getInstance().sendMediaMessage(message,
                            MsgPushContentUtils.getPushContent(message),
                            null, new IRongCallback.ISendMediaMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    try {
                                        finishSend(MessageSender.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    try {
                                        handler.sendMessage(handler.obtainMessage(0, errorCode));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCanceled(Message message) {

                                }

                                @Override
                                public void onProgress(Message message, int i) {

                                }
                            });
                    return;
                case 10:
                    QYSightMessage qySightMessage = (QYSightMessage) shareEntity.getShareObject();
                    // Sent through the common path like an ordinary message.
                    message = Message.obtain(imUserId, conversationType, qySightMessage);
                    break;
                case 13:
                    AppUrlCardMessage appUrlCardMessage = (AppUrlCardMessage) shareEntity.getShareObject();
                    message = Message.obtain(imUserId, conversationType, appUrlCardMessage);
                    if (null == appUrlCardMessage) return;
                    if (message.getExpansion() == null)
                        message.setExpansion(new HashMap<String, String>());
                    message.getExpansion().put("NO_INTERCEPTOR", "true");
                    break;
                case 15:
                    QYCombineMessage combineMessage = (QYCombineMessage) shareEntity.getShareObject();
                    // A combined message that already has a remote media URL is sent immediately.
                    // Otherwise its local file is uploaded first. With neither, PARAMETER_ERROR is
                    // posted.
                    if (combineMessage.getMediaUrl() != null && !TextUtils.isEmpty(combineMessage.getMediaUrl().toString())) {
                        Message msg = Message.obtain(imUserId, conversationType, combineMessage);
                        RongIM.getInstance().sendMessage(msg,
                                MsgPushContentUtils.getPushContent(msg),
                                null,
                                new MediaSendCallback(MessageSender.this));
                        return;
                    }
                    if (combineMessage.getLocalPath() != null && !TextUtils.isEmpty(combineMessage.getLocalPath().toString())) {
                        String localPath = combineMessage.getLocalPath().toString();
                        AyFilePubUtils.uploadFile(localPath, new ResponseProgressListener() {
                            @Override
                            public void onStart(String code, Disposable disposable) {
                            }

                            @Override
                            public void onProgress(long progress, long total, boolean done) {

                            }

                            @Override
                            public void onSuccess(String url) {
                                // The uploaded URL is written into the same content object before
                                // the message is built, so the sent content carries the remote
                                // address.
                                combineMessage.setMediaUrl(Uri.parse(url));
                                Message msg = Message.obtain(imUserId, conversationType, combineMessage);
                                RongIM.getInstance().sendMessage(msg,
                                        MsgPushContentUtils.getPushContent(msg),
                                        null,
                                        new MediaSendCallback(MessageSender.this));
                            }

                            @Override
                            public void onError(String errMsg) {
                                try {
                                    // Every upload failure is reported as RC_NET_UNAVAILABLE,
                                    // whatever errMsg says.
                                    handler.sendMessage(handler.obtainMessage(0, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        handler.sendMessage(handler.obtainMessage(0, RongIMClient.ErrorCode.PARAMETER_ERROR));
                    }
                    return;
                case 16:
                    StickerMessage stickerMessage = (StickerMessage) shareEntity.getShareObject();
                    message = Message.obtain(imUserId, conversationType, stickerMessage);
                    break;
                case 20:
                    message = Message.obtain(imUserId, conversationType, (MessageContent) shareEntity.getShareObject());
                    break;
                default:
                    return;
            }
            // The common send for cases that broke out of the switch; push text is derived from
            // the built message.
            RongIM.getInstance().sendMessage(message,
                    MsgPushContentUtils.getPushContent(message),
                    null,
                    sendCallback);
        }
    }

    /**
     * Shared by the common send and the location case. Success moves on to finishSend; an error
     * posts what=0 with the ErrorCode.
     */
    public IRongCallback.ISendMessageCallback sendCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            try {
                finishSend(MessageSender.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            try {
                handler.sendMessage(handler.obtainMessage(0, errorCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces the sender's shareEntity with a type-12 text entity so SendTextTask reads it. After
     * this the original entity is gone, and a later SendTask.run on this sender would hit the
     * default case and do nothing.
     */
    public static void finishSend(MessageSender sender) {
        ShareMsgEntity msgEntity = sender.createTextEntity();
        if (msgEntity != null) {
            sender.shareEntity = msgEntity;
            sender.new SendTextTask().run();
        } else {
            // With no follow-up text, completion is posted straight away with the target id.
            sender.handler.sendMessage(sender.handler.obtainMessage(1, sender.imUserId));
        }
    }

    /**
     * Acts only on type 12. Both success and error post what=1, so a failed follow-up text is
     * reported as completion, not as an error.
     */
    public class SendTextTask implements Runnable {
        @Override
        public void run() {
            Message message = null;
            if (shareEntity.getmType() == 12) {
                TextMessage textMessage = new TextMessage(shareEntity.getmText());
                message = Message.obtain(imUserId, conversationType, textMessage);
                RongIM.getInstance().sendMessage(message,
                        MsgPushContentUtils.getPushContent(message),
                        null,
                        new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                handler.sendMessage(handler.obtainMessage(1, imUserId));
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                handler.sendMessage(handler.obtainMessage(1, imUserId));
                            }
                        });
            }
        }
    }

    /**
     * An empty list returns without sending or notifying. current must be a valid index, and each
     * call sends exactly one item.
     */
    public static void sendItem(MessageSender sender, List<?> msgs, int current) {
        if (msgs.size() == 0) return;
        MessageContent msgContent = (MessageContent) msgs.get(current);
        if (msgContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) msgContent;
            String thumbUri = imageMessage.getThumUri().toString();
            if (!thumbUri.startsWith("file://"))
                imageMessage.setThumUri(Uri.parse("file://" + thumbUri));
        }
        if (msgContent instanceof GIFMessage) {
            GIFMessage gifMessage = (GIFMessage) msgContent;
            // A GIF item is sent with its local uri cleared.
            gifMessage.setLocalUri(null);
        }
        sender.lastSendTime = System.currentTimeMillis();
        Message message = Message.obtain(sender.imUserId, sender.conversationType, msgContent);
        // The callback receives the sender, the whole list and the current index.
        MessageListSendCallback sendMessageCallback = new MessageListSendCallback(sender, msgs, current);
        if (message.getExpansion() == null)
            message.setExpansion(new HashMap<String, String>());
        message.getExpansion().put("NO_INTERCEPTOR", "true");
        // Location content must use the location-specific send; every other kind uses the plain
        // send.
        if (message.getContent() instanceof LocationMessage) {
            RongIM.getInstance().sendLocationMessage(message

                    , MsgPushContentUtils.getPushContent(message)
                    , null
                    , sendMessageCallback);
        } else {
            RongIM.getInstance().sendMessage(message
                    , MsgPushContentUtils.getPushContent(message)
                    , null
                    , sendMessageCallback);
        }
    }

    /**
     * Returns null when text is null or empty, which makes finishSend post completion directly.
     */
    public final ShareMsgEntity createTextEntity() {
        if (!TextUtils.isEmpty(text)) {
            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
            shareMsgEntity.setmType(12);
            shareMsgEntity.setmText(text);
            return shareMsgEntity;
        }
        return null;
    }
}
