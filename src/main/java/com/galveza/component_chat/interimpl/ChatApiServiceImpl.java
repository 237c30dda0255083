/*
 * Implements the chat service on top of the Rong IM kit. Every conversation-specific call targets
 * private conversations, and only startGroupChat uses the group type. Most methods forward to
 * RongIM or IMCenter and turn the asynchronous result into a toast, a boolean on StateCallBack, or
 * both. init must run first to store the Context that getCacheUri needs to build the per-account
 * media directory, which clearChatMediaFileCache deletes. Navigation to chat screens goes through
 * ARouter, except for the overload taking an Activity, which uses the IM kit's RouteUtils.
 */
package com.galveza.component_chat.interimpl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.component_chat.R;
import com.galveza.export.chat.IChatApiService;
import com.galveza.export.chat.StateCallBack;

import com.alibaba.android.arouter.launcher.ARouter;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.common.DeviceUtils;
import io.rong.imlib.common.SavePathUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.navigation.NavigationCacheHelper;

import java.io.File;

/**
 * Registered under the ARouter route /chat/api/chat so it can be looked up through the router.
 */
@Route(path = "/chat/api/chat")
public class ChatApiServiceImpl implements IChatApiService {
    /**
     * Set by init and read only by getCacheUri; while it is null, the cache path is null and
     * clearing the cache does nothing.
     */
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Clears the private conversation's history, locally and also remotely when containRemote is
     * true. The outcome is reported only as a toast; no callback is involved.
     */
    @Override
    public void clearSingleChatHistory(String targetId, boolean containRemote) {
        //targetId  用户ID或会话ID
        IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, 0,
                containRemote, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.getInstance().showToast(R.string.qy_chat_delete_message_success, ToastUtil.TOAST_TYPE.SUCCESS);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtil.getInstance().showToast(R.string.qy_chat_delete_message_failed, ToastUtil.TOAST_TYPE.ERROR);
                    }


                });
    }

    @Override
    public void clearChatMediaFileCache() {
        // Errors from resolving or deleting the directory are printed and swallowed, so a failed
        // clear is silent.
        try {
            Uri uri = getCacheUri();
            // Null when init was not called or the path could not be built; nothing is deleted
            // then.
            if (uri != null) {
                FileUtil.deleteDirWithFiles(new File(uri.getPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Directory is the save path under the app files dir plus ARouter short hash of app key and user id,
     * so each account gets its own folder; null without ARouter context or on any error.
     */
    public final Uri getCacheUri() {
        if (context != null && context.getApplicationContext() != null) {
            try {
                String cacheUri = DeviceUtils.ShortMD5(2, new String[]{NavigationCacheHelper.getAppKey(context), NavigationCacheHelper.getUserId(context)});
                String picturePath = SavePathUtils.getSavePath(context.getApplicationContext().getFilesDir().getAbsolutePath());
                // The save path, a separator and the hash are joined into one string and parsed as
                // a Uri, whose path clearChatMediaFileCache deletes.
                return Uri.parse(picturePath + File.separator + cacheUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Reports whether the private conversation is pinned. An error reports false, and a null
     * conversation on success leaves the callback uncalled.
     */
    @Override
    public void getIsTop(String targetId, StateCallBack callBack) {
        //targetId  用户ID或会话ID
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Conversation conversation = (Conversation) o;
                if (conversation != null) {
                    callBack.onResult(conversation.isTop());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callBack.onResult(false);
            }
        });
    }

    /**
     * Reads the private conversation's notification status and maps it to a boolean; errors report
     * false.
     */
    @Override
    public void getNotificationStatus(String targetId, StateCallBack callBack) {
        //targetId  用户ID或会话ID
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Conversation.ConversationNotificationStatus status = (Conversation.ConversationNotificationStatus) o;
                if (status != null) {
                    // Only status values 0 and 1 report ARouter result; any other value leaves the
                    // callback uncalled.
                    switch (status.getValue()) {
                        case 0:
                            callBack.onResult(true);
                            break;
                        case 1:
                            callBack.onResult(false);

                            break;
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callBack.onResult(false);
            }
        });
    }

    /**
     * startGroupChat and startPrivateChat(String) open the same route and differ only in the
     * lowercased conversation type name passed as ConversationType.
     */
    @Override
    public void startGroupChat(String id) {
        ARouter.getInstance().build("/chat/ChatDetailActivity").withString("ConversationType", Conversation.ConversationType.GROUP.getName().toLowerCase())
                .withString("targetId", id).navigation();
    }

    @Override
    public void startPrivateChat(String id) {
        ARouter.getInstance().build("/chat/ChatDetailActivity").withString("ConversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .withString("targetId", id).navigation();


    }

    /**
     * Opens the IM kit's conversation screen through RouteUtils rather than ARouter, with
     * needAction as the only bundle extra.
     */
    @Override
    public void startPrivateChat(Activity activity, String id, String title, Boolean needAction) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("needAction", needAction);
        RouteUtils.routeToConversationActivity(activity, Conversation.ConversationType.PRIVATE, id, bundle);




    }

    /**
     * True maps to NOTIFY and false to DO_NOT_DISTURB. Both toasts are picked by isNotice, and on
     * failure the callback receives isNotice, the value that was requested.
     */
    @Override
    public void setNotificationStatus(String targetId, boolean isNotice, StateCallBack callBack) {
        //targetId  用户ID或会话ID
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, isNotice ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Conversation.ConversationNotificationStatus conversationNotificationStatus = (Conversation.ConversationNotificationStatus) o;
                // Success only shows ARouter toast; the callback is invoked only on failure.
                ToastUtil.getInstance().showToast(isNotice ? R.string.qy_chat_close_miss_notice : R.string.qy_chat_open_miss_notice, ToastUtil.TOAST_TYPE.SUCCESS);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.getInstance().showToast(isNotice ? R.string.qy_resource_close_mdr_error : R.string.qy_resource_open_mdr_error, ToastUtil.TOAST_TYPE.ERROR);
                callBack.onResult(isNotice);
            }
        });

    }

    /**
     * Pins or unpins the private conversation. Success is silent and fires no callback; failure
     * shows a toast and passes isTop, the requested value, to the callback.
     */
    @Override
    public void setTop(String targetId, boolean isTop, StateCallBack callBack) {
        //targetId  用户ID或会话ID
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, isTop, true, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.getInstance().showToast(R.string.qy_chat_set_failed, ToastUtil.TOAST_TYPE.ERROR);
                callBack.onResult(isTop);
            }
        });
    }

    /**
     * Builds a UserInfo with the avatar string parsed as a Uri and pushes it into the IM kit's
     * user info cache.
     */
    @Override
    public void refreshUserInfoCache(String id, String name, String avatarUrl) {
        try {
            // Any exception, for example from ARouter null avatar URL, is swallowed so the cache refresh
            // is simply skipped.
            UserInfo userInfo = new UserInfo(id, name, Uri.parse(avatarUrl));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the quiet-hours window to the IM kit. The callback may be null; otherwise it gets
     * true on success and false on error.
     */
    @Override
    public void setNotificationQuietHours(String startTime, int spanMinutes, StateCallBack callBack) {
        RongIM.getInstance().setNotificationQuietHours(startTime, spanMinutes, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onResult(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        });

    }


    /**
     * Removes the quiet hours, with the same null-tolerant true or false reporting as
     * setNotificationQuietHours.
     */
    @Override
    public void removeNotificationQuietHours(StateCallBack callBack) {
        RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onResult(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        });
    }
}
