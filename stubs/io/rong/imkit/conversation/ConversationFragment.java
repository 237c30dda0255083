// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation screen's fragment:
// the message list (rows by the message providers, read from the in-process store and refreshed when it
// changes), the quote bar and the input area. The conversation comes from the host's intent
// ("ConversationType", "targetId"); opening it clears its unread count. A host's quick-quote listener gets the
// messages swiped to the left (SwipeReplyCallback on the list).
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.message.swipe.SwipeListener;
import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.R;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Shows one conversation. onCreateView reads the type and target id from the host activity's
 * intent (no type gives PRIVATE; otherwise the upper-cased name is looked up in the enum), sets up
 * the message list and binds the input area. onViewCreated ties MessageViewModel's live data to
 * the adapter and scroll position, binds the view model between the refreshStart/refreshEnd hooks,
 * and adds a store observer that onDestroyView removes. Each store change reloads the messages,
 * scrolls to the end if the count grew, and clears unread status while resumed. Message clicks go
 * to the global click listener and other clicks to the view model.
 */
public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage> {

    protected RongExtension mRongExtension;
    protected RongExtensionViewModel mRongExtensionViewModel;
    protected MessageViewModel mMessageViewModel;
    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;
    protected RecyclerView mList;
    protected MessageListAdapter mAdapter;
    private SwipeListener quickQuoteListener;
    private final Runnable storeObserver = this::onStoreChanged;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversation_fragment, container, false);
        Intent intent = requireActivity().getIntent();
        String type = intent.getStringExtra("ConversationType");
        mTargetId = intent.getStringExtra("targetId");
        mConversationType = type == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(type.toUpperCase());
        mList = view.findViewById(R.id.rc_message_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MessageListAdapter(this);
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                ConversationFragment.this.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                ConversationFragment.this.onScrollStateChanged(recyclerView, newState);
            }
        });
        mRongExtension = view.findViewById(R.id.rc_extension);
        mRongExtension.bindToConversation(this, mConversationType, mTargetId);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRongExtensionViewModel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        mMessageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        mMessageViewModel.getPageEventLiveData().observe(getViewLifecycleOwner(), list -> mAdapter.setDataCollection(new ArrayList<>(list)));
        mMessageViewModel.getScrollToLiveData().observe(getViewLifecycleOwner(), pos -> mList.scrollToPosition(pos));
        refreshStart();
        mMessageViewModel.bindConversation(mConversationType, mTargetId);
        refreshEnd();
        IMCenter.getInstance().addStoreObserver(storeObserver);
        // a message swiped to the left far enough goes to the host's quote bar, as the SDK's list does
        if (quickQuoteListener != null) {
            new androidx.recyclerview.widget.ItemTouchHelper(new app.message.swipe.SwipeReplyCallback(this, quickQuoteListener)).attachToRecyclerView(mList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    @Override
    public void onDestroyView() {
        IMCenter.getInstance().removeStoreObserver(storeObserver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) {
            mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    private void onStoreChanged() {
        if (mMessageViewModel == null || getView() == null) {
            return;
        }
        int before = mMessageViewModel.getUiMessages().size();
        mMessageViewModel.refreshAllMessage();
        if (mMessageViewModel.getUiMessages().size() > before) {
            insertNewMsg();
        }
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        }
    }

    public RecyclerView getList() {
        return mList;
    }

    public RongExtension getRongExtension() {
        return mRongExtension;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setQuickQuoteListener(SwipeListener listener) {
        quickQuoteListener = listener;
    }

    public SwipeListener getQuickQuoteListener() {
        return quickQuoteListener;
    }

    public void refreshStart() {
    }

    public void refreshEnd() {
    }

    public void insertNewMsg() {
        mList.scrollToPosition(Math.max(0, mAdapter.getItemCount() - 1));
    }

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }

    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onViewClick(int clickType, UiMessage data) {
        if (clickType == BaseMessageItemProvider.CLICK_MESSAGE) {
            ConversationClickListener l = RongIM.getConversationClickListener();
            if (l != null && mList != null) {
                l.onMessageClick(getContext(), mList, data.getMessage());
            }
            return;
        }
        mMessageViewModel.onViewClick(clickType, data);
    }

    @Override
    public boolean onViewLongClick(int clickType, UiMessage data) {
        ConversationClickListener l = RongIM.getConversationClickListener();
        return l != null && l.onMessageLongClick(getContext(), mList, data.getMessage());
    }
}
