/*
 * Base activity for a chat screen that ties the IM conversation fragment to a text-selection
 * helper and to message quoting. A SelectHelp is created over the decor view in onCreate,
 * registered with SelectManager in onResume and cleared in onDestroy, and every touch goes through
 * its gesture detector. The conversation fragment forwards scroll and history-reload callbacks
 * here; these hide the selection popup and show it again through a runnable posted 120 ms later.
 * Swiping a message or calling showQuoteTip shows the quote bar and caches the serialized message
 * under the target id plus "_quote" for the next send; closeQuoteTip hides the bar and deletes
 * that entry.
 */
package com.galveza.component_chat.core;

import com.galveza.component_chat.provider.QuoteMessageProvider;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.cache.Cache;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.BaseSelectBind;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.utils.MessageUtils;
import com.galveza.db.entity.AyGroup;

import app.message.swipe.SwipeListener;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.UserInfo;

public class ConversationBaseActivity extends IMBaseActivity implements SwipeListener {
    public String mTitle;
    public String mTargetId;
    public Conversation.ConversationType mConversationType;
    public ConversationFragment mConversationFragment;
    public AyGroup mAyGroup;
    public SelectHelp selectHelp;

    /**
     * Returns null until mConversationFragment is set; otherwise returns the view model scoped to
     * that fragment, so repeated calls give the same instance while the fragment lives.
     */
    public MessageViewModel getMessageViewModel() {
        if (mConversationFragment == null) {
            return null;
        }
        return new ViewModelProvider(mConversationFragment).get(MessageViewModel.class);
    }

    /**
     * 消息多选时，隐藏更多菜单栏
     */
    public void hideMoreActionState() {
        MessageViewModel messageViewModel = getMessageViewModel();
        if (messageViewModel != null) {
            messageViewModel.quitEditMode();
        }
    }

    /**
     * 消息引用,多选操作后需要关闭
     */
    public void closeQuoteTip() {
        if (mConversationFragment != null && mConversationFragment.getView() != null) {
            mConversationFragment.getView().findViewById(R.id.quote_layout).setVisibility(View.GONE);
        }
        // The cached quote is deleted even when the fragment's view is absent, so no stale quote
        // remains for the next send.
        Cache.delete(mTargetId + "_quote");
    }

    /**
     * 消息多选时，显示更多菜单栏
     *
     * @param message 消息
     */
    public void showMoreActionState(Message message) {
        MessageViewModel messageViewModel = getMessageViewModel();
        if (messageViewModel != null) {
            messageViewModel.enterEditState();
            messageViewModel.onViewClick(-10, messageViewModel.findUIMessage(message.getMessageId()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSelectHelper();
    }

    public void initSelectHelper(){
        // Created here so that onResume can register it and the touch handlers can use it.
        selectHelp = new SelectHelp(this,getWindow().getDecorView());
    }

    @Override
    public void onDestroy() {
        // Removed from the manager before the field is nulled. The runnable checks for null
        // because a delayed post may still run after this.
        SelectManager.getInstance().clear(selectHelp);
        selectHelp = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SelectManager.getInstance().put(selectHelp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The normal dispatch still runs, but its return value is discarded and the gesture
        // detector's result is reported instead. Both touch methods rely on selectHelp being
        // non-null between onCreate and onDestroy.
        super.dispatchTouchEvent(ev);
        return selectHelp.getGestureDetector().onTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return selectHelp.getGestureDetector().onTouchEvent(ev);
    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }


    /**
     * Shared by refreshEnd and refreshPopupLocation. Each of those removes it before posting, so
     * rapid calls collapse into a single show 120 ms after the last one.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (selectHelp != null) {
                selectHelp.showSelect();
            }
        }
    };
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (selectHelp == null){
            return;
        }
        // Nothing to do when no text is selected.
        if (selectHelp.getCurrentSelectDataInfo() == null) {
            return;
        }
        View currentView = selectHelp.findSelectView(selectHelp.getCurrentViewTag());
        if (currentView != null){
            BaseSelectBind bindHelper  = (BaseSelectBind)currentView.getTag(R.id.select_bind);
            // While the finger is still down on the selected view, the popup is only hidden and is
            // rescheduled to reappear. In every other case, such as the view having scrolled out
            // of sight, the selection is cleared.
            if (bindHelper!=null && bindHelper.isTouchDown()){
                selectHelp.hideSelect();
                // Passes only for SCROLL_STATE_IDLE, because the other two states are excluded.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING){
                    //合适的位置计算完再显示
                    refreshPopupLocation();
                }
                return;
            }
        }
        selectHelp.clearSelect();
    }

    /**
     * 重新加载历史消息时，隐藏popup
     */
    public void refreshStart(){
        // Cancels any pending re-show so the popup does not appear in the middle of a reload.
        getWindow().getDecorView().removeCallbacks(runnable);
        if (selectHelp != null && selectHelp.getCurrentSelectDataInfo() != null) {
            selectHelp.hideSelect();
        }
    }

    /**
     * 重新加载历史消息停止
     */
    public void refreshEnd(){
        getWindow().getDecorView().removeCallbacks(runnable);
        // Behaves the same as refreshPopupLocation: the popup is shown 120 ms after loading stops.
        getWindow().getDecorView().postDelayed(runnable, 120);
    }

    /**
     * 重新刷新菜单
     */
    public void refreshPopupLocation(){
        getWindow().getDecorView().removeCallbacks(runnable);
        getWindow().getDecorView().postDelayed(runnable, 120);
    }


    /**
     * 从0开始
     *
     * @param swipePosition
     */
    @Override
    public void onSwipePerformed(int swipePosition) {
        MessageViewModel messageViewModel = getMessageViewModel();
        if (messageViewModel != null) {
            closeQuoteTip();
            // swipePosition indexes the view model's UI message list from 0. closeQuoteTip runs
            // first, so the new quote replaces any earlier cached one.
            showQuoteTip(messageViewModel.getUiMessages().get(swipePosition).getMessage());
        }
    }

    /**
     * 点击取消，关闭消息引用
     *
     * @param view
     */
    private void onQuoteCancelClick(View view) {
        closeQuoteTip();
    }

    /**
     * 消息引用
     * 在服务端和会话列表显示引用消息
     * 本地缓存id
     *
     * @param message
     */
    public void showQuoteTip(Message message) {

        // When the fragment is missing or not visible, nothing is shown or cached.
        if (mConversationFragment != null &&
                mConversationFragment.isVisible()) {
            if (mConversationFragment.getView() != null) {
                mConversationFragment.getView().findViewById(R.id.quote_layout).setVisibility(View.VISIBLE);
            }
            String beQuoteContent = QuoteTextMessage.beQuoteContentText(message);
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            String userName;
            // Falls back to the sender id when no user info is available.
            if (userInfo == null) {
                userName = message.getSenderUserId();
            } else {
                userName = userInfo.getName();
            }
            final TextView tvQuoteTitle = mConversationFragment.getView().findViewById(R.id.quote_title);
            tvQuoteTitle.setText(userName + "：");

            // Empty quoted content leaves the title as just the name followed by the full-width
            // colon.
            tvQuoteTitle.append(!TextUtils.isEmpty(beQuoteContent) ? QuoteMessageProvider.getTextMessageContent(beQuoteContent) : new SpannableStringBuilder(""));
            mConversationFragment.getView().findViewById(R.id.cancel_quote).setOnClickListener(view -> onQuoteCancelClick(view));
            // Receipt state is removed before serialising so it is not stored with the quote, then
            // put back so the displayed message keeps it.
            Message.ReceivedStatus receivedStatus = message.getReceivedStatus();
            ReadReceiptInfo readReceiptInfo = message.getReadReceiptInfo();
            message.setReceivedStatus(null);
            message.setReadReceiptInfo(null);
            String json;
            try {
                json = QuoteTextMessage.jsonBeQuoteMsg(this, message);
            } finally {
                message.setReceivedStatus(receivedStatus);
                message.setReadReceiptInfo(readReceiptInfo);
            }

            //保存消息，后续发消息用
            Cache.put(mTargetId + "_quote", json);

            //弹出软键盘
            mConversationFragment.getRongExtension().updateInputMode(InputMode.TextInput);
            // After switching the extension to text input, focus moves to the edit box so the
            // reply can be typed at once.
            mConversationFragment.getRongExtension().getInputEditText().requestFocus();
        }
    }


}
