/*
 * Shows incoming chat messages one at a time as a banner in an overlay window attached through
 * WindowManager. setShowQueueData merges messages into an ordered map, rebuilds the key queue and
 * calls showByQueue. showByQueue turns the head message into a PopupNotificationBean and passes it
 * to show. show attaches the root FrameLayout, fades it in and, when the fade ends, starts a 3000
 * ms timer that posts an animated dismiss. Each dismissal removes the window and calls showByQueue
 * again, so the queue drains one banner after another. init must run before show, because it
 * supplies the Context and WindowManager that show and the animations use.
 */
package io.rong.imkit.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.altano.appresource.util.AppMonitor;
import com.altano.base.utils.FastClickUtil;
import com.galveza.component_chat.R;
import com.galveza.component_chat.swipe.SwipeDismissTouchListener;
import com.galveza.export.messagecenter.MessageCenterServiceUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.rong.imkit.IMCenter;
import io.rong.imkit.notification.RongNotificationManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessagePushConfig;
import io.rong.imlib.model.UserInfo;
import io.rong.push.common.PushCacheHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PopupNotificationManager {
    private static final String TAG = "PopupNotificationManager";
    /**
     * Passed to autoDismiss only when the enter fade finishes, so the banner stays on screen for
     * this many milliseconds after it is fully visible.
     */
    private static final long POPUP_NOTIFICATION_AUTO_DISMISS = 3000; // 自动消失时间
    /**
     * Makes init run once; Contexts passed to later calls are ignored.
     */
    private boolean isInit = false;
    private Context mContext;
    private WindowManager mWindowManager; // 最外层window管理器
    private WindowManager.LayoutParams mWindowManagerLayoutParams; // windowParams
    private FrameLayout mWindowRootLayout; // 最外层 FrameLayout
    private PopupNotificationRelativelayout mPopupNotificationLayout; // 相应Layout
    /**
     * 自动 dismiss Timer
     */
    private Timer mAutoDismissTimer;
    /**
     * 自动消失时间
     */
    private long mAutoDismissDelay;
    /**
     * True from show until dismiss or a fling; the timer task, the swipe callbacks and the
     * safe-inset handlers all check it before acting.
     */
    private boolean isShowing;
    private boolean isDismissing;
    private OnPopNotificationListener mOnPopNotificationListener;
    /**
     * LinkedHashMap keeps first-insertion order, so a key that is put again gets the new message
     * but keeps its place in the queue.
     */
    private HashMap<String, Message> mUnReadConversationMap = new LinkedHashMap<>();
    /**
     * Holds the map's keys in display order; showByQueue always reads and removes index 0 together
     * with the matching map entry.
     */
    private final List<String> mQueueList = new ArrayList<>();// 用来记录消息顺序
    /**
     * Written by the AppMonitor callback; while false, showByQueue discards the whole queue
     * instead of showing anything.
     */
    private boolean isInForeground = true;

    private PopupNotificationManager() {

    }

    /**
     * The holder class is initialised on the first call, which creates the single instance.
     */
    public static PopupNotificationManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public static class SingletonHolder {
        public static PopupNotificationManager sInstance = new PopupNotificationManager();

        private SingletonHolder() {
        }
    }

    /**
     * Registers an app-lifecycle callback: moving to the background closes any visible banner at
     * once, without animation.
     */
    public void init(Context context) {
        if (isInit) return;
        isInit = true;
        mContext = context;
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // 注册监听应用生命周期
        AppMonitor.get().register(new AppMonitor.Callback() {
            @Override
            public void onAppForeground() {
                isInForeground = true;
            }

            @Override
            public void onAppBackground() {
                // Must be cleared before dismiss: dismiss(false) calls showByQueue, which then
                // sees the app in the background and clears the queue instead of showing the next
                // banner.
                isInForeground = false;
                if (isShowing) {
                    dismiss();
                }
            }

            @Override
            public void onAppUIDestroyed() {

            }
        });
    }

    public void setOnPopNotificationListener(OnPopNotificationListener onPopNotificationListener) {
        this.mOnPopNotificationListener = onPopNotificationListener;
    }

    /**
     * Merges the new batch and rebuilds the queue from all keys. Example: map {A}, data {B, A}
     * gives the queue [A, B] with A's new message. If a banner is already up, show replaces its
     * content at once with the head message.
     */
    public void setShowQueueData(HashMap<String, Message> data) {
        if (data == null || data.isEmpty()) return;
        if (mUnReadConversationMap == null) {
            mUnReadConversationMap = new HashMap<>();
        }
        mUnReadConversationMap.putAll(data);
        Set<String> cacheKey = mUnReadConversationMap.keySet();
        if (!mQueueList.isEmpty()) mQueueList.clear();
        mQueueList.addAll(cacheKey);
        showByQueue();
    }

    /**
     * Takes one of three paths: a visible banner is refreshed in place and its timer restarted;
     * the isDismissing case marks it showing again and does the same; otherwise the window is
     * built and attached.
     */
    public void show(PopupNotificationBean popupNotificationBean) {

        if (isShowing) {
            resetAutoDismissTimer();
            configPopupView(popupNotificationBean);
            return;
        }
        if(isDismissing) {
            isShowing = true;
            resetAutoDismissTimer();
            configPopupView(popupNotificationBean);
            return;
        }

        // 创建或复用 mPopupNotificationLayout
        if (mPopupNotificationLayout != null) {
            if (mWindowRootLayout != null) {
                try {
                    if (mWindowRootLayout.isAttachedToWindow()) {
                        mWindowManager.removeViewImmediate(mWindowRootLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Inflated with no parent; its layout params come later from configWindowRootLayout.
            mPopupNotificationLayout = (PopupNotificationRelativelayout) LayoutInflater.from(mContext).inflate(R.layout.custom_conversation_popup_notification_layout, null);
        }

        // Set before configWindowRootLayout because the safe-inset handlers ignore inset changes
        // while isShowing is false.
        isShowing = true;
        configWindowRootLayout();

        // The enter animation and fade are set up before the window is added, so drawing starts
        // from the alpha 0 set in configWindowRootLayout.
        doEnterAnim(); // 开始动画
        configPopupView(popupNotificationBean);

        // The same cached WindowManager.LayoutParams object is used for every attach.
        mWindowManager.addView(mWindowRootLayout, getWindowManagerLayoutParams());
    }

    /**
     * Height is the top inset plus the banner's laid-out height. Example: a 90 px inset and a 160
     * px banner give 250 px.
     */
    private void updateLayoutHeight(FrameLayout.LayoutParams params, Rect safeInsets) {
        if (!isShowing || mPopupNotificationLayout == null) return;
        params.height = safeInsets.top + mPopupNotificationLayout.getHeight();
    }

    /**
     * 适配安全区域，增加 top padding
     */
    private void applySafeInsets(FrameLayout.LayoutParams params, Rect safeInsets) {
        if (!isShowing || mPopupNotificationLayout == null) return;
        mPopupNotificationLayout.setPadding(0, safeInsets.top, 0, 0);
        // Posted so getHeight is read after the new top padding has been laid out.
        mPopupNotificationLayout.post(() -> updateLayoutHeight(params, safeInsets));
    }

    /**
     * 通用方法形成 FrameLayout.LayoutParams
     */
    private void configWindowRootLayout() {
        // The root is created once and reused for every later show.
        if (mWindowRootLayout == null) {
            mWindowRootLayout = new FrameLayout(mContext);
        }
        mWindowRootLayout.setAlpha(0);
        // Detaches the banner from the root before adding it again; adding a child that already
        // has a parent throws.
        mWindowRootLayout.removeView(mPopupNotificationLayout);

        // A new params object on each call; the inset lambda captures it, so later inset changes
        // resize exactly this object.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupNotificationLayout.setOnSafeInsetsChangeListener(safeInsets -> {
            applySafeInsets(frameLayoutParams, safeInsets);
        });
        mWindowRootLayout.addView(mPopupNotificationLayout, frameLayoutParams);
    }

    /**
     * 通用方法形成 WindowManager.LayoutParams
     *
     * @return
     */
    private WindowManager.LayoutParams getWindowManagerLayoutParams() {
        // Built lazily once and cached.
        if (mWindowManagerLayoutParams == null) {
            // 初始化 LayoutParams
            mWindowManagerLayoutParams = new WindowManager.LayoutParams();
            mWindowManagerLayoutParams.gravity = Gravity.TOP;
            mWindowManagerLayoutParams.format = PixelFormat.TRANSPARENT;
            // Both window types draw over other apps, which needs the overlay permission on
            // Android.
            mWindowManagerLayoutParams.type =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE;

            // Lets the window extend into a display cutout; applySafeInsets then pads the content
            // below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mWindowManagerLayoutParams.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            }

            mWindowManagerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mWindowManagerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // FLAG_NOT_FOCUSABLE keeps key and IME input with the app below and lets touches
            // outside the banner pass through to the windows behind it.
            mWindowManagerLayoutParams.flags =
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        return mWindowManagerLayoutParams;
    }

    /**
     * Group conversations take their title and portrait from group info; every other conversation
     * type uses the target's user info.
     */
    private PopupNotificationBean genPopupNotificationBean(Message message) {
        Conversation.ConversationType conversationType = message.getConversationType();
        String targetId = message.getTargetId();
        boolean isDetailContent = false;
        UserInfo userInfo;
        Group groupInfo;
        String conversationTitle;
        String content = null;
        Uri portrait;
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            conversationTitle = RongNotificationManager.getInstance().getConversationTitle(groupInfo, targetId);
            portrait = RongNotificationManager.getInstance().getConversationPortrait(groupInfo);
        } else {
            userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            conversationTitle = RongNotificationManager.getInstance().getConversationTitle(userInfo, targetId);
            portrait = RongNotificationManager.getInstance().getConversationPortrait(userInfo);
        }

        MessagePushConfig messagePushConfig = message.getMessagePushConfig();
        isDetailContent = PushCacheHelper.getInstance()
                .getPushContentShowStatus(
                        IMCenter.getInstance().getContext());

        // Shows the real message text if this message forces detail content or the stored push
        // setting allows it; otherwise shows a generic new-message string.
        if ((messagePushConfig != null && messagePushConfig.isForceShowDetailContent()) || isDetailContent) {
            content = RongNotificationManager.getInstance().getConversationContent(conversationType, null, message);
        } else {
            content =
                    IMCenter.getInstance()
                            .getContext()
                            .getString(R.string.rc_receive_new_message);
        }
        return new PopupNotificationBean(portrait, conversationTitle, content, message);
    }

    /**
     * 关闭(不带动画)
     */
    public void dismiss() {
        dismiss(false);
    }

    /**
     * 关闭
     *
     * @param isAnimation 是否需要动画
     */
    public void dismiss(boolean isAnimation) {
        // The flag and the timer are reset before the null check, so even a call made before any
        // show leaves the state cleared.
        isShowing = false;
        cancelAutoDismissTimer();
        if (mWindowManager == null || mWindowRootLayout == null) {
            return;
        }

        // Clears the safe-inset listener on the view with this id inside the banner, if that view
        // is a PopupNotificationRelativelayout.
        if (mPopupNotificationLayout != null
                && mPopupNotificationLayout.findViewById(R.id.notification_banner_layout)
                instanceof PopupNotificationRelativelayout) {
            PopupNotificationRelativelayout viewById = (PopupNotificationRelativelayout) mPopupNotificationLayout.findViewById(R.id.notification_banner_layout);
            viewById.setOnSafeInsetsChangeListener(null);
        }

        // Both paths remove the window and advance the queue: the animated path does it when the
        // exit fade ends, the plain path does it here.
        if (isAnimation) {
            doExitAnim();
        } else {
            try {
                if (mWindowRootLayout.isAttachedToWindow()) {
                    mWindowManager.removeViewImmediate(mWindowRootLayout);
                }
                // Inside the try, so if removal throws, the queue does not advance.
                showByQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 配置 mPopupNotificationLayout
     */
    private void configPopupView(PopupNotificationBean popupNotificationBean) {

        if (mPopupNotificationLayout == null) {
            cancelAutoDismissTimer();
            return;
        }
        // Resets any offset or fade left by a previous swipe before the new content is bound.
        restorePopupNotificationLayout(); // 将位置重置，便于获取高度
        ImageView icon = mPopupNotificationLayout.findViewById(R.id.notification_banner_portrait);
        // Loads the icon as a circle; the placeholder is the user icon for private chats and the
        // group icon for every other type.
        RequestBuilder imageRequest = (RequestBuilder) Glide.with(icon).load(popupNotificationBean.getIcon()).circleCrop();
        ((RequestBuilder) imageRequest.placeholder(popupNotificationBean.getUiMessage().getConversationType() == Conversation.ConversationType.PRIVATE ? R.drawable.user_circle :
                R.drawable.chat_group)).into(icon);

        TextView tvTitle = mPopupNotificationLayout.findViewById(R.id.notification_banner_title);
        tvTitle.setText(popupNotificationBean.getTitle());

        TextView tvContent = mPopupNotificationLayout.findViewById(R.id.notification_banner_content);
        tvContent.setText(popupNotificationBean.getContent());

        // A new listener replaces the old one on each configure, so its callbacks always act on
        // the bean shown last.
        mPopupNotificationLayout.setOnTouchListener(new SwipeDismissTouchListener(
                mPopupNotificationLayout, null, new SwipeDismissTouchListener.DismissCallback() {

            @Override
            public boolean canDismiss(Object token) {
                return true;
            }

            @Override
            public boolean canResetViewOnDismiss() {
                return true;
            }
            private void restoreOrDismiss() {
                if (isShowing) {// 被其他操作影响, 界面没有 dismiss
                    restorePopupNotificationLayout();
                    resetAutoDismissTimer();
                } else {
                    dismiss();
                }
            }

            @Override
            public void onDismiss(View view, boolean fling) {
                // A fling only clears isShowing. A non-fling dismissal waits 400 ms, then restores
                // the banner if something has set isShowing again in the meantime, and dismisses
                // it otherwise.
                if (fling) {
                    isShowing = false;
                } else {
                    view.postDelayed(() -> {
                        restoreOrDismiss();
                    }, 400);
                }
            }

            @Override
            public void onPullDown(View view,  Object token) {
                isDismissing = false;
                // The fast-click check drops repeats that come in quick succession.
                if (!FastClickUtil.isFastDoubleClick()) {
                    // Dismisses first, which also shows the next queued banner. Then platform
                    // targets open the notice list and all other targets go to the listener, if
                    // one is set.
                    dismiss();
                    Message uiMessage = popupNotificationBean.getUiMessage();
                    boolean isPlatformMessage = isPlatformNoticeMessage(uiMessage.getTargetId());
                    if (isPlatformMessage) {
                        MessageCenterServiceUtil.navigateNoticeList(popupNotificationBean.getUiMessage().getTargetId(),
                                "qChat",null, null);
                    } else if (mOnPopNotificationListener != null) {
                        mOnPopNotificationListener.onPullDown(popupNotificationBean.getTitle(),
                                popupNotificationBean.getUiMessage());
                    }
                }
            }

            @Override
            public void onPullUp(View view,  Object token) {
                isDismissing = false;
                if (!FastClickUtil.isFastDoubleClick()) {
                    dismiss();
                }
            }
        }));
    }

    /**
     * 判断当前消息是否是平台消息
     */
    public boolean isPlatformNoticeMessage(String targetId) {
        // Matches one exact id or either of two prefixes; targetId must be non-null, because a
        // null passes the equals check and reaches startsWith.
        return "galveza_service_remind".equals(targetId)
                || targetId.startsWith("extra_notice_")
                || targetId.startsWith("qy_notice_");
    }

    /**
     * 取消自动 dismiss Timer
     */
    public void cancelAutoDismissTimer() {
        // A cancelled Timer cannot schedule again, which is why autoDismiss creates a new Timer
        // every time.
        if (mAutoDismissTimer != null) {
            mAutoDismissTimer.cancel();
        }
    }

    /**
     * 重置自动 dismiss Timer
     */
    public void resetAutoDismissTimer() {
        // Reuses the last delay; until autoDismiss first runs, the stored delay is 0, so the task
        // is scheduled with no delay.
        autoDismiss(mAutoDismissDelay);
    }

    /**
     * 自动关闭，启用 timer
     */
    public void autoDismiss(long delay) {
        // The delay is stored even when negative; a negative delay cancels the timer and schedules
        // nothing.
        mAutoDismissDelay = delay;
        if (mAutoDismissTimer != null) {
            mAutoDismissTimer.cancel();
        }
        if (delay < 0) return;
        // TimerTask runs on the Timer's background thread, so the dismiss is posted back to the
        // root view's thread and skipped if the banner is no longer showing.
        mAutoDismissTimer = new Timer();
        mAutoDismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isShowing && mWindowRootLayout != null) {
                    mWindowRootLayout.post(() -> {
                        dismiss(true);
                    });
                }
            }
        }, delay);
    }

    private void doEnterAnim() {
        if (mContext == null) return;
        // The banner's view animation and the root's alpha fade share one duration, so both finish
        // together.
        Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_popup_notification_enter);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2f);
        enterAnim.setInterpolator(decelerateInterpolator);
        enterAnim.setFillAfter(true);
        if (mPopupNotificationLayout != null) {
            mPopupNotificationLayout.startAnimation(enterAnim);
        }

        if (mWindowRootLayout != null) {
            mWindowRootLayout.animate().setDuration(enterAnim.getDuration()).alpha(1)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Starting the timer only here keeps the full delay counted from the
                            // moment the banner is fully visible.
                            autoDismiss(POPUP_NOTIFICATION_AUTO_DISMISS);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    private void doExitAnim() {
        if (mContext == null) return;
        // Mirrors the enter animation: the banner animates out while the root fades to alpha 0.
        Animation exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_popup_notification_exit);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2f);
        exitAnim.setInterpolator(decelerateInterpolator);
        exitAnim.setFillAfter(true);
        if (mPopupNotificationLayout != null) {
            mPopupNotificationLayout.startAnimation(exitAnim);
        }

        if (mWindowRootLayout != null) {
            mWindowRootLayout.animate().setDuration(exitAnim.getDuration()).alpha(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            try {
                                // Detaches the window after the fade and then shows the next
                                // queued message, if there is one.
                                if(mWindowRootLayout != null && mWindowRootLayout.isAttachedToWindow()) {
                                    mWindowManager.removeViewImmediate(mWindowRootLayout);
                                }
                                showByQueue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
    }

    /**
     * mPopupNotificationLayout恢复原有位置
     */
    private void restorePopupNotificationLayout() {
        if (mPopupNotificationLayout == null) {
            return;
        }
        // Undoes the horizontal offset and alpha that SwipeDismissTouchListener may have applied.
        mPopupNotificationLayout.setX(0);
        mPopupNotificationLayout.setAlpha(1);
    }

    /**
     * Holds the portrait, title, display text and source message for one banner;
     * genPopupNotificationBean builds it and configPopupView binds it.
     */
    public static class PopupNotificationBean {
        private Uri icon;
        private String title;
        private String content;
        private Message uiMessage;

        public PopupNotificationBean() {
        }

        public PopupNotificationBean(Uri icon, String title, String content, Message uiMessage) {
            this.icon = icon;
            this.title = title;
            this.content = content;
            this.uiMessage = uiMessage;
        }

        public String getContent() {
            return content;
        }

        public Uri getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public Message getUiMessage() {
            return uiMessage;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon(Uri icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUiMessage(Message uiMessage) {
            this.uiMessage = uiMessage;
        }

        @Override
        public String toString() {
            return "PopupNotificationBean{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * Called on a pull-down for a non-platform message, after the banner has been dismissed.
     */
    public interface OnPopNotificationListener {
        void onPullDown(String title, Message message);
    }

    private void clearQueue() {
        if (!mQueueList.isEmpty()) {
            mQueueList.clear();
        }
        if (!mUnReadConversationMap.isEmpty()) {
            mUnReadConversationMap.clear();
        }
    }

    /**
     * In the background, empties the queue and closes any banner; that dismiss calls back here,
     * finds isShowing false and an empty queue, and stops.
     */
    private void showByQueue() {
        if (!isInForeground) {
            clearQueue(); // 应用非前台时直接清除队列
            if(isShowing) {
                dismiss();
            }
            return;
        }
        if(mQueueList.isEmpty()
                || mUnReadConversationMap.isEmpty()
                ) {
            return;
        }

        // A key with no message is skipped but still removed, so the queue always shrinks by one
        // per call.
        Message message = mUnReadConversationMap.get(mQueueList.get(0));
        if (message != null) {
            PopupNotificationBean popupNotificationBean = genPopupNotificationBean(message);
            show(popupNotificationBean);
        }
        mUnReadConversationMap.remove(mQueueList.get(0));
        mQueueList.remove(0);
    }
}
