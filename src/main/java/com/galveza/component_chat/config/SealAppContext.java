/*
 * Sets up the RongCloud IM kit for the app and handles its list, message and connection callbacks.
 * init sets the push config and then posts, to the main looper, the RongIM.init call and the
 * creation of the single instance. The constructor's initListener registers that instance with
 * RongIM, the unread manager and the EventBus, and installs the app's message types, item
 * providers and long-press actions. A conversation long-press fills the shared menuItems array.
 * handleMenuItemClick matches the clicked label back to setTop, setRead, setNotice or delete, and
 * those report to the server through setReadFlagToWeb. Clicks this class does not handle are
 * passed to the current activity when it implements RongCloudListener.
 */
package com.galveza.component_chat.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.entity.event.UnreadCountChangeEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CrossSpaceLinkUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.ScreenUtils;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.component_chat.ChatDetailActivity;
import com.galveza.component_chat.MessageInfoActivity;
import com.galveza.component_chat.PopupNotificationContainerActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.SubConversationListActivity;
import com.galveza.component_chat.action.DeleteMsgAction;
import com.galveza.component_chat.action.FavoriteMsgAction;
import com.galveza.component_chat.action.ForwardMsgAction;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.CodeCheckedResultObjectAlt;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.core.RongCloudListener;
import com.galveza.component_chat.core.SealExtensionModule;
import com.galveza.component_chat.model.EmptyMarker;
import com.galveza.component_chat.models.AppNoticeMessage;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.CountDownNoticeMessage;
import com.galveza.component_chat.models.FlowAtChatMessage;
import com.galveza.component_chat.models.GroupEventTipsMessage;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.NewMemberMessage;
import com.galveza.component_chat.models.OfflineNoticeMessage;
import com.galveza.component_chat.models.QYApproveResultMessage;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYGroupVoteMessage;
import com.galveza.component_chat.models.QYPasswordRemindMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QYSubmitApproveMessage;
import com.galveza.component_chat.models.QYTrustMessage;
import com.galveza.component_chat.models.QYWorkMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.models.RoleChangeMessage;
import com.galveza.component_chat.models.TextAtChatMessage;
import com.galveza.component_chat.models.UpdateNoticeMessage;
import com.galveza.component_chat.models.UpdatePlacardMessage;
import com.galveza.component_chat.notice.ServiceNoticePresenter;
import com.galveza.component_chat.provider.AppNoticeMessageProvider;
import com.galveza.component_chat.provider.AppUrlCardMessageProvider;
import com.galveza.component_chat.provider.CountDownNoticeMessageProvider;
import com.galveza.component_chat.provider.FileMessageExProvider;
import com.galveza.component_chat.provider.FlowAtMessageProvider;
import com.galveza.component_chat.provider.GIFMessageProvider;
import com.galveza.component_chat.provider.GroupEventTipsMessageProvider;
import com.galveza.component_chat.provider.GroupPlacardMessageProvider;
import com.galveza.component_chat.provider.HQVoiceMessageProvider;
import com.galveza.component_chat.provider.ImageMessageProvider;
import com.galveza.component_chat.provider.InfoNotificationMsgProvider;
import com.galveza.component_chat.provider.LocationMessageProvider;
import com.galveza.component_chat.provider.NewMemberMessageProvider;
import com.galveza.component_chat.provider.QYApproveResultProvider;
import com.galveza.component_chat.provider.QYCombineMessageProvider;
import com.galveza.component_chat.provider.QYGroupVoteMessageProvider;
import com.galveza.component_chat.provider.QYPasswordRemindMessageProvider;
import com.galveza.component_chat.provider.QYSightMessageProvider;
import com.galveza.component_chat.provider.QYSubmitApproveProvider;
import com.galveza.component_chat.provider.QYTrustMessageProvider;
import com.galveza.component_chat.provider.QYWorkMessageProvider;
import com.galveza.component_chat.provider.QuoteMessageProvider;
import com.galveza.component_chat.provider.RichContentMessageExProvider;
import com.galveza.component_chat.provider.RoleChangeMessageProvider;
import com.galveza.component_chat.provider.StickerMessageItemProvider;
import com.galveza.component_chat.provider.TextAtChatMessageProvider;
import com.galveza.component_chat.provider.TextMessageProvider;
import com.galveza.component_chat.provider.UpdateNoticeMessageProvider;
import com.galveza.component_chat.provider.UpdatePlacardMessageProvider;
import com.galveza.component_chat.provider.VoiceMessageProvider;
import com.galveza.component_chat.utils.MessageCenterActionManager;
import com.galveza.component_chat.utils.VideoLiveLinkUtils;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.export.chat.IChatOfflineListener;
import com.galveza.export.messagecenter.bean.MsgCenterEvent;
import com.galveza.export.router.RouterServiceUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import app.message.ResendManager;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.FileMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.RichContentMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.VoiceMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.PopupNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;
import io.rong.sticker.message.StickerMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * One instance serves as the conversation-list behavior listener, the connection status listener,
 * the click listener and the unread observer. initListener registers it for each role, so none of
 * these callbacks fire before init's posted runnable has built it.
 */
public class SealAppContext implements ConversationListBehaviorListener, RongIMClient.ConnectionStatusListener,
        ConversationClickListener, UnReadMessageManager.IUnReadMessageObserver {
    public static final long DATA_OVER_TIME = 604800000;
    public static boolean needUpdate = false;
    /**
     * 节流点击间隔时间
     */
    private static final int THROTTLE_CLICK_GAP_TIME = 500;
    /**
     * Written only inside init's main-thread runnable, using a double check under the class lock.
     * It stays null until that runnable has run.
     */
    private static SealAppContext mRongCloudInstance;
    private static final String TAG = "SealAppContext";
    /**
     * Rebuilt on every conversation long-press. The popup's adapter and handleMenuItemClick both
     * read this field by position, so they always see the most recently built menu.
     */
    public String[] menuItems;
    /**
     * 上一次点击时间
     */
    private long preClickTime;
    private Context mContext;
    /**
     * May be null. It is called only when another client kicks this connection offline.
     */
    private IChatOfflineListener chatOfflineListener;

    /**
     * Reports a conversation to the server, but only when it still has unread messages. Callers
     * pass the Conversation they already hold, so the unread count checked here is the one that
     * object carries at that moment. For a GROUP the enterprise id comes from the locally stored
     * AyGroup row with that group id. For any other type it comes from the cached user enterprise
     * id.
     */
    private void setReadFlagToWeb(Conversation conversation) {
        if (conversation.getUnreadMessageCount() == 0) {
            return;
        }
        Conversation.ConversationType conversationType = conversation.getConversationType();
        String targetId = conversation.getTargetId();
        boolean isConnecting = ImApi.isConnecting;
        String corpId;
        if (conversationType == Conversation.ConversationType.GROUP) {
            // DBFlow returns null when no row matches. In that case nothing is sent, because the
            // request needs the group's enterprise id.
            AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(targetId)).querySingle();
            if (group == null) {
                return;
            }
            corpId = group.getEntId();
        } else {
            corpId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        // The request is sent and forgotten. Its result goes to a plain AyResponseCallback with no
        // overrides, so the caller never waits on it or sees its outcome.
        Rx.req(RetrofitManager.create(ChatApi.class).checkSameApp(corpId, targetId)).subscribe(new AyResponseCallback<>());
    }

    /**
     * Does nothing unless the activity is available and was started with the boolean extra
     * needCheckAppNotice set to true. It then asks for the message list of the user's cached
     * enterprise, and the response passes through CodeCheckedResultObjectAlt before reaching the
     * callback. Parsed pop-up notices are shown in a ServiceNoticePresenter dialog, and a failure
     * shows the exception message as an error toast.
     */
    public void checkNotice(Activity context) {
        if (!ContextUtil.activityAvaliable(context)) return;
        boolean isNeedCheck = context.getIntent().getBooleanExtra("needCheckAppNotice", false);
        if (!isNeedCheck) return;
        String enterpriseId = (String) Cache.get("CacheKey_USER_ENT_ID");
        AyResponseCallback<JSONObject> callback = new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                ArrayList<ServiceNoticeMessage> messageList = new ArrayList<>();
                // When the response has no "data" array, no list is built and no dialog is shown.
                JSONArray data = response.getJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // Each element is parsed on its own. A malformed item is logged and
                        // skipped, and the rest are still shown. For example, three items with one
                        // bad item give a dialog of two.
                        try {
                            messageList.add(JSON.parseObject(data.getString(i), ServiceNoticeMessage.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Without this check a response made only of unparsable items would open an
                    // empty dialog.
                    if (!messageList.isEmpty()) {
                        new ServiceNoticePresenter(context, messageList).showDialog();
                    }
                }
            }
        };
        boolean isConnecting = ImApi.isConnecting;
        // The filter serializes to the JSON text
        // {"app":["appnotice"],"status":0,"noticeType":"appnotice_popup"} and is sent as a string
        // argument.
        JSONObject param = new JSONObject();
        JSONArray app = new JSONArray();
        app.add("appnotice");
        param.put("app", app);
        param.put("status", 0);
        param.put("noticeType", "appnotice_popup");
        Rx.req(RetrofitManager.create(ChatApi.class).getMessageLists(enterpriseId, param.toJSONString(), "5", "0", "messageCenter"))
                .map(new CodeCheckedResultObjectAlt())
                .subscribe(callback);
    }

    /**
     * Registration with the kit and with EventBus happens during construction. init builds the
     * single instance through this constructor.
     */
    public SealAppContext(Context mContext, IChatOfflineListener chatOfflineListener) {
        this.mContext = mContext;
        this.chatOfflineListener = chatOfflineListener;
        initListener();
    }

    /**
     * The popup rows hold only text, so the action is found by comparing the label with the same
     * resource strings onConversationLongClick used. Both the pin and the unpin label lead to
     * setTop, which flips the state from mCore.isTop(). Both do-not-disturb labels lead to
     * setNotice, which flips the current status. The popup is dismissed after every click,
     * including a label that matches nothing.
     */
    private void handleMenuItemClick(Conversation mCore, BaseUiConversation uiConversation, QuickPopup popup, AdapterView<?> adapterView, View view, int position, long id) {
        String clickItem = menuItems[position];
        if (clickItem.equals(AppResourceUtils.getResourceString(R.string.qy_chat_pin)) || clickItem.equals(AppResourceUtils.getResourceString(R.string.qy_chat_unpin))) {
            // 置顶
            setTop(mCore);
        } else if (clickItem.equals(AppResourceUtils.getResourceString(R.string.qy_resource_set_is_read))) {
            // 设为已读
            setRead(mCore);
        } else if (clickItem.equals(AppResourceUtils.getResourceString(R.string.qy_chat_msg_close_donot_notice)) || clickItem.equals(AppResourceUtils.getResourceString(R.string.qy_resource_msg_donot_notice))) {
            // 切换消息免打扰
            setNotice(mCore);
        } else if (clickItem.equals(AppResourceUtils.getResourceString(R.string.qy_resource_delete))) {
            // 删除会话
            delete(mCore, uiConversation instanceof GatheredConversation ? true : false);
        }
        popup.dismiss();
    }

    /**
     * A gathered row stands for every id in GatheredConfig's list. Each id is removed with the
     * clicked conversation's type. The list is refreshed when the removal at the last index
     * succeeds, and that is not necessarily the last callback to arrive. For example, with three
     * ids the refresh follows the success for index 2.
     */
    private void delete(Conversation conversation, boolean isGathered) {
        if (isGathered) {
            for (int i = 0; i < GatheredConfig.getGatheredConversationIds().size(); i++) {
                String targetId = GatheredConfig.getGatheredConversationIds().get(i);
                // The anonymous callback can only capture an effectively final copy of the loop
                // index.
                int finalI = i;
                IMCenter.getInstance().removeConversation(conversation.getConversationType(), targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (finalI == GatheredConfig.getGatheredConversationIds().size() - 1) {
                            IMCenter.getInstance().refreshConversation();
                        }
                        // Runs once for each successful removal, always with the clicked gathered
                        // conversation, not with the removed id.
                        setReadFlagToWeb(conversation);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtil.getInstance().showToast(R.string.qy_chat_delete_conversation_failed, ToastUtil.TOAST_TYPE.ERROR);
                    }
                });
            }
        } else {
            // A pinned conversation is first unpinned with a separate asynchronous call. The
            // removal below does not wait for that call to finish.
            syncConversationTopStatusToWeb(conversation);
            IMCenter.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    IMCenter.getInstance().refreshConversation();
                    setReadFlagToWeb(conversation);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtil.getInstance().showToast(R.string.qy_chat_delete_conversation_failed, ToastUtil.TOAST_TYPE.ERROR);
                }
            });
        }
    }

    /**
     * Returns null until init's main-thread runnable has run. Callers invoked earlier must handle
     * null.
     */
    public static SealAppContext getInstance() {
        return mRongCloudInstance;
    }

    /**
     * The Huawei and Vivo channels are always on. The Mi channel is turned on only when both its
     * id and key are non-empty, and Oppo only when both its key and secret are. The push config is
     * set before RongIM.init runs. The context and listener passed in go to the instance, while
     * RongIM is initialized with the app's global context.
     */
    public static void init(Context context, String appKey, String miAppId, String miAppKey, String oppoAppKey, String oppoAppSecret, IChatOfflineListener listener) {
        PushConfig.Builder builder = new PushConfig.Builder().enableHWPush(true).enableVivoPush(true);
        if (!TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppKey)) {
            builder.enableMiPush(miAppId, miAppKey);
        }
        if (!TextUtils.isEmpty(oppoAppKey) && !TextUtils.isEmpty(oppoAppSecret)) {
            builder.enableOppoPush(oppoAppKey, oppoAppSecret);
        }
        RongPushClient.setPushConfig(builder.build());
        RongIMClient.getInstance().setPushReceiveStatus(true, null);
        RouteUtils.registerActivity(RouteUtils.RongActivityType.SubConversationListActivity, SubConversationListActivity.class);
        // Posting puts RongIM.init and the creation of the instance on the main thread. They run
        // after the current main-thread message even when init itself is called on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            RongIM.init(AppManager.getAppManager().getGlobalContext(), appKey);
            if (mRongCloudInstance == null) {
                synchronized (SealAppContext.class) {
                    if (mRongCloudInstance == null) {
                        mRongCloudInstance = new SealAppContext(context, listener);

                    }
                }
            }
        });


    }

    /**
     * Installs everything in one pass: this object as the click, list-behavior and connection
     * listener; one GroupUserInfoProvider for user, group and group-member info; a resender; the
     * EventBus subscription; and the unread observer. It then installs the extension module, the
     * list data processor, read receipts, the message interceptor, the activity routes, the
     * message actions, the message types and the item providers.
     */
    private void initListener() {
        RongIM.setConversationClickListener(this);

        RongIM.setConversationListBehaviorListener(this);

        GroupUserInfoProvider provider = new GroupUserInfoProvider();
        RongIM.setUserInfoProvider(provider, false);
        RongIM.setGroupInfoProvider(provider, false);
        RongIM.setGroupUserInfoProvider(provider, false);
        ResendManager.getInstance().setResender(new ResendMessageListenerImp());

        RongIM.setConnectionStatusListener(this);
        // the message center's requests to the chat: a notice list read, a notice conversation's do-not-disturb and top;
        // the other parts' chat actions (ChatActionEvent)
        EventBus.getDefault().register(this);
        // Only private, discussion and group conversations count toward the total that
        // onCountChanged receives.
        UnReadMessageManager.getInstance().addObserver(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP}, this);
        RongExtensionManager.getInstance().setExtensionConfig(new SealExtensionModule());
        RongConfigCenter.conversationListConfig().setDataProcessor(new ConversationListDataProcessor());
        Conversation.ConversationType[] types = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE};
        // Read receipts are turned on for private chats only.
        RongIM.getInstance().setReadReceiptConversationTypeList(types);
        RongIM.getInstance().setMessageInterceptor(new MessageInterceptProcessor());

        // 替换ActivityType为ConversationActivity的activity
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ChatDetailActivity.class);
        RouteUtils.registerActivity(RouteUtils.RongActivityType.PopTipContainerActivity, PopupNotificationContainerActivity.class);

        // 清空默认长按点击更多行为
        RongConfigCenter.conversationConfig().getMoreClickActions().clear();
        // 设置自定义的长按action
        // 1.转发
        RongConfigCenter.conversationConfig().getMoreClickActions().add(new ForwardMsgAction());
        // 2.收藏
        RongConfigCenter.conversationConfig().getMoreClickActions().add(new FavoriteMsgAction());
        // 3.删除
        RongConfigCenter.conversationConfig().getMoreClickActions().add(new DeleteMsgAction());


        //注册自定义消息类型
        List<Class<? extends MessageContent>> classes = new ArrayList<>();
        classes.add(AppNoticeMessage.class);
        classes.add(AppUrlCardMessage.class);
        classes.add(CountDownNoticeMessage.class);
        classes.add(FlowAtChatMessage.class);
        classes.add(GroupEventTipsMessage.class);
        classes.add(GroupPlacardMessage.class);
        classes.add(NewMemberMessage.class);
        classes.add(QuoteTextMessage.class);
        classes.add(QYApproveResultMessage.class);
        classes.add(QYCombineMessage.class);
        classes.add(QYGroupVoteMessage.class);
        classes.add(QYPasswordRemindMessage.class);
        classes.add(QYSubmitApproveMessage.class);
        classes.add(QYTrustMessage.class);
        classes.add(QYWorkMessage.class);
        classes.add(RoleChangeMessage.class);
        classes.add(TextAtChatMessage.class);
        classes.add(UpdateNoticeMessage.class);
        classes.add(UpdatePlacardMessage.class);
        classes.add(UpdatePlacardMessage.class);
        classes.add(OfflineNoticeMessage.class);
        classes.add(QYSightMessage.class);
        classes.add(StickerMessage.class);
        // Registers every class in the list with the client in a single call, so messages of these
        // content types are recognized.
        RongIMClient.registerMessageType(classes);
        // The replace calls swap the kit's built-in item provider for each listed class with the
        // app's own. The add calls register further providers, including the providers for the
        // custom types registered above.
        RongConfigCenter.conversationConfig().replaceMessageProvider(TextMessageItemProvider.class, new TextMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(VoiceMessageItemProvider.class, new VoiceMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(HQVoiceMessageItemProvider.class, new HQVoiceMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(FileMessageItemProvider.class, new FileMessageExProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(GIFMessageItemProvider.class, new GIFMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(ImageMessageItemProvider.class, new ImageMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(InformationNotificationMessageItemProvider.class, new InfoNotificationMsgProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(RichContentMessageItemProvider.class, new RichContentMessageExProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new LocationMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new AppNoticeMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new AppUrlCardMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new CountDownNoticeMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new FlowAtMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new GroupEventTipsMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new GroupPlacardMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new NewMemberMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QuoteMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYApproveResultProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYCombineMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYGroupVoteMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYPasswordRemindMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYSubmitApproveProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYTrustMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYWorkMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new RoleChangeMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new QYSightMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new TextAtChatMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new UpdateNoticeMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new UpdatePlacardMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new StickerMessageItemProvider());

        // Pop-up notifications open PopupNotificationContainerActivity over the current activity,
        // passing the title and message, with no transition animation. When there is no app
        // manager or no current activity, the notification is dropped.
        PopupNotificationManager.getInstance().setOnPopNotificationListener((title, message) -> {
            if (AppManager.getAppManager() != null) {
                Activity activity = AppManager.getAppManager().currentActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, PopupNotificationContainerActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("message", message);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }


    /**
     * Called on the thread that posted the event. The context, action and bundle are handed on
     * unchanged.
     */
    @Subscribe
    public void onMsgCenterEvent(MsgCenterEvent event) {
        MessageCenterActionManager.action(event.getContext(), event.getAction(), event.getBundle());
    }

    /** The other parts' requests to the chat (a post's file to forward, a chat to start, a changed user). */
    @Subscribe
    public void onChatActionEvent(com.altano.appresource.entity.event.ChatActionEvent event) {
        com.galveza.component_chat.utils.ChatActionManager.action(event.getContext(), event.getAction(), event.getParams());
    }

    /** An account switched to or logged out (SwitchUserEvent): the IM connection was the last user's; the chat list connects the new one. */
    @Subscribe
    public void onSwitchUser(com.altano.appresource.entity.event.SwitchUserEvent event) {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * Flips the notification status: a conversation in DO_NOT_DISTURB goes to NOTIFY, and any
     * other status goes to DO_NOT_DISTURB. On success the unread total for private and group chats
     * is counted again and posted as an UnreadCountChangeEvent so the red dot matches. An error
     * while counting is ignored.
     */
    private void setNotice(Conversation conversation) {
        RongIM.getInstance().setConversationNotificationStatus(conversation.getConversationType(), conversation.getTargetId(), conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // 刷新未读红点
                Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
                RongIMClient.getInstance().getUnreadCount(types, false, new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        EventBus.getDefault().post(new UnreadCountChangeEvent(integer));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The failure text is chosen from the status the conversation held before the
                // attempt, which tells which of the two changes failed.
                ToastUtil.getInstance().showToast(conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? R.string.qy_chat_close_failed : R.string.qy_chat_open_failed, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * The server is told only after the local unread state has been cleared successfully. A
     * failure shows an error toast and sends nothing.
     */
    private void setRead(Conversation mCore) {
        RongIM.getInstance().clearMessagesUnreadStatus(mCore.getConversationType(), mCore.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                setReadFlagToWeb(mCore);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.getInstance().showToast(R.string.qy_chat_set_read_failed, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }


    /**
     * Sets the pinned state to the opposite of mCore.isTop(). Success needs no handling here. On
     * failure the toast is chosen from the old state, so a conversation that was pinned shows the
     * unpin-failed text.
     */
    private void setTop(Conversation mCore) {
        RongIM.getInstance().setConversationToTop(mCore.getConversationType(), mCore.getTargetId(), !mCore.isTop(), true, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.getInstance().showToast(mCore.isTop() ? R.string.qy_chat_unpin_failed : R.string.qy_chat_pin_failed, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Acts only on a pinned conversation and unpins it (!isTop() is false on this branch). The
     * third argument is false here, while setTop passes true. The result is ignored in both the
     * success and the error case.
     */
    private void syncConversationTopStatusToWeb(Conversation mCore) {
        if (!mCore.isTop()) {
            return;
        } else {
            RongIM.getInstance().setConversationToTop(mCore.getConversationType(), mCore.getTargetId(), !mCore.isTop(), false, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * Delegates to ImApi.connectIm. The callback is handed through unchanged.
     */
    public void connectRongIM(String token, AyResponseCallback<String> callback) {
        ImApi.connectIm(token, callback);
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // CONNECTED posts an EmptyMarker event. KICKED_OFFLINE_BY_OTHER_CLIENT notifies the
        // offline listener when one is set. Every other status is ignored here.
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                EventBus.getDefault().post(new EmptyMarker());
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线。
                if (chatOfflineListener != null) {
                    chatOfflineListener.chatOffline();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onConversationClick(Context context, View conversationView, io.rong.imkit.conversationlist.model.BaseUiConversation uiConversation) {
        // Runs before any routing, so even SYSTEM conversations that have unread messages are
        // reported.
        setReadFlagToWeb(uiConversation.mCore);
        String conversationType = uiConversation.mCore.getConversationType().getName();
        // A SYSTEM conversation is consumed and nothing opens.
        if (Conversation.ConversationType.SYSTEM.getName().equals(conversationType)) {
            return true;
        } else if (uiConversation.mCore.getTargetId().equals("galveza_service_remind") || uiConversation.mCore.getTargetId().startsWith("extra_notice_") || uiConversation.mCore.getTargetId().startsWith("qy_notice_")) {
            Intent intent = new Intent(context, MessageInfoActivity.class);
            intent.putExtra("targetId", uiConversation.mCore.getTargetId());
            intent.putExtra("ConversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
            context.startActivity(intent);
            return true;
        }
        // Any other conversation is left to the current activity when it implements
        // RongCloudListener. Otherwise this returns false.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof RongCloudListener) {
            return ((RongCloudListener) activity).onConversationClick(context, conversationView, uiConversation);
        }
        return false;

    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onConversationLongClick(Context context, View view, BaseUiConversation uiConversation) {
        Conversation mCore = uiConversation.mCore;
        List<String> menuNames = new ArrayList<>();
        if (!(uiConversation instanceof GatheredConversation) && !GatheredConfig.getGatheredConversationIds().contains(mCore.getTargetId())) {
            menuNames.add(AppResourceUtils.getResourceString(mCore.isTop() ? R.string.qy_chat_unpin : R.string.qy_chat_pin));
            // Compared without case, so the transfer assistant only offers the pin option and
            // delete.
            if (!"qy_single_transfer_assistant".equalsIgnoreCase(mCore.getTargetId())) {
                // 单聊中转助手不支持设置已读和免打扰操作
                if (mCore.getUnreadMessageCount() > 0) {
                    // 有未读数,就显示设置已读
                    menuNames.add(AppResourceUtils.getResourceString(R.string.qy_resource_set_is_read));
                }
                menuNames.add(AppResourceUtils.getResourceString(mCore.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? R.string.qy_chat_msg_close_donot_notice : R.string.qy_resource_msg_donot_notice));
            }
        }
        menuNames.add(AppResourceUtils.getResourceString(R.string.qy_resource_delete));
        // The sized array is filled by toArray. The field is replaced on every long-press, not
        // edited in place.
        menuItems = new String[menuNames.size()];
        menuItems = menuNames.toArray(menuItems);
        float screenHeight = ScreenUtils.getScreenHeight(context);
        int gravity;
        // The row's y position inside its parent is compared with half the screen height plus 50.
        // For a screen of 2000 px the threshold is 1050, so a row at y = 1200 opens the popup
        // upward with gravity TOP.
        if(view.getY() > (50 + screenHeight / 2.f)){
            // 条目位于屏幕下半部分，向上弹出
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }else{
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        // The show and dismiss animations and the vertical offset all follow the gravity that was
        // chosen. The offset is a quarter of the row height, negative for BOTTOM and positive for
        // TOP. A 120 px row gives -30 or +30.
        QuickPopup popup = QuickPopupBuilder.with(context)
                .contentView(R.layout.qy_chat_popup_options_content)
                .config(new QuickPopupConfig().
                        outSideTouchable(false).
                        outSideDismiss(true).backgroundColor(Color.TRANSPARENT).gravity(gravity).withShowAnimation(AnimationUtils.loadAnimation(context, gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) ? R.anim.qy_view_pop_bottom_in : R.anim.qy_view_pop_top_in)).withDismissAnimation(AnimationUtils.loadAnimation(context, gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) ? R.anim.qy_view_pop_bottom_out : R.anim.qy_view_pop_top_out)).offsetY((int) ((gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) ? -(view.getHeight() + 0.f) : (view.getHeight() + 0.f)) / 4.f))).show(view);
        // The options list is looked up in the popup after it is shown, and then gets its adapter
        // and its click handler.
        ListView optionsList = (ListView) popup.getContentView().findViewById(R.id.rc_list_dialog_popup_options);
        // Every method reads the menuItems field, not a local copy. The count and the labels
        // therefore follow whatever the last long-press stored there.
        optionsList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return menuItems.length;
            }

            @Override
            public Object getItem(int position) {
                return menuItems[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when no recycled view is offered. Recycled rows only get
                // their text set again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.qy_view_dialog_popup_options_item, null, false);

                }
                TextView nameTextView = (TextView) convertView.findViewById(R.id.rc_dialog_popup_item_name);
                nameTextView.setText(menuItems[position]);
                return convertView;
            }
        });
        // The row position is passed on as it is and indexes into menuItems inside
        // handleMenuItemClick.
        optionsList.setOnItemClickListener((adapterView, itemView, position, id) -> {
            handleMenuItemClick(mCore, uiConversation, popup, adapterView, itemView, position, id);
        });
        return true;

    }

    /**
     * Returning true consumes the portrait click with no action taken.
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType
            conversationType, String s) {
        return true;
    }

    /**
     * The portrait long-press is consumed in the same way, with no action taken.
     */
    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return true;
    }

    /**
     * Fired for private, discussion and group conversations, as registered in initListener. The
     * new total is posted on the event bus (sticky: a main screen made later shows it).
     */
    @Override
    public void onCountChanged(int count) {
        EventBus.getDefault().postSticky(new UnreadCountChangeEvent(count));
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Returns false for every message click, so the kit's handling is not replaced here.
        return false;
    }

    /**
     * Clicks are throttled before anything else. A click within 500 ms of the last accepted click
     * is swallowed by returning true, and preClickTime is left unchanged. For example, with an
     * accepted click at 1000, a click at 1400 (gap 400) is swallowed and a click at 1600 (gap 600)
     * is accepted. A gap of exactly 500 is still swallowed.
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link, Message message) {
        //防止快速点击，指定时间内只让点击1次
        long cruTime = SystemClock.uptimeMillis();
        long diffTime = cruTime - preClickTime;
        if (diffTime > THROTTLE_CLICK_GAP_TIME) {
            preClickTime = cruTime;
        } else {
            return true;
        }
        // Only text that passes one of the three link checks is handled here. Anything else
        // returns false, even though it has already counted as an accepted click for the throttle.
        if (UrlUtil.isLink(link) || CrossSpaceLinkUtils.checkLink(link) || VideoLiveLinkUtils.checkLink(link)) {
            // When the app-center service returns true for the link, the method returns without
            // opening the browser.
            if (RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(link))return true;
            WebBrowserParam browserParam = new WebBrowserParam();
            browserParam.setUrl(link);
            // Otherwise the link is opened in the routed web browser activity, passed as a
            // WebBrowserParam.
            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", browserParam).navigation();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // Long-press handling is left to the current activity when it implements
        // RongCloudListener. Otherwise this returns false.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof RongCloudListener) {
            return ((RongCloudListener) activity).onMessageLongClick(context, view, message);
        }
        return false;
    }

    @Override
    public boolean onReadReceiptStateClick(Context context, Message message) {
        // Returns false for every read-receipt click, so the kit's handling is not replaced here.
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
        // Customer-service, public-service and app-public-service conversations are excluded, and
        // so is a null user. For those this returns false before any activity is asked.
        if (conversationType != Conversation.ConversationType.CUSTOMER_SERVICE && conversationType != Conversation.ConversationType.PUBLIC_SERVICE && conversationType != Conversation.ConversationType.APP_PUBLIC_SERVICE && user != null) {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity instanceof RongCloudListener) {
                return ((RongCloudListener) activity).onUserPortraitClick(context, conversationType, user, targetId);
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        //长按事件监听

        if (conversationType != Conversation.ConversationType.CUSTOMER_SERVICE && conversationType != Conversation.ConversationType.PUBLIC_SERVICE && conversationType != Conversation.ConversationType.APP_PUBLIC_SERVICE && userInfo != null) {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity instanceof RongCloudListener) {
                return ((RongCloudListener) activity).onUserPortraitLongClick(context, conversationType, userInfo, s);
            } else {
                return false;
            }
        }
        return false;
    }
}
