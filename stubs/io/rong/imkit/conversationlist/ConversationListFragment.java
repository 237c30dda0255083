// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation list: the stored
// conversations of the data processor's types (top ones first, then newest), the gathered ones in one row;
// a tap goes to the app's behaviour listener, else opens the conversation screen. Refreshed on resume and
// whenever the in-process store changes.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.conversationlist.provider.GatheredConversationProvider;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.R;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

    protected RecyclerView mList;
    protected BaseAdapter<BaseUiConversation> mAdapter;
    private final Runnable storeObserver = this::refresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversationlist_fragment, container, false);
        mList = view.findViewById(R.id.rc_conversation_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        ProviderManager<BaseUiConversation> providers = new ProviderManager<>();
        providers.addProvider(new GatheredConversationProvider());
        providers.addProvider(new BaseConversationProvider());
        mAdapter = new BaseAdapter<BaseUiConversation>(null, providers) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                BaseUiConversation item = mDataList.get(position);
                holder.getConvertView().setOnClickListener(v -> onItemClick(v, item));
                holder.getConvertView().setOnLongClickListener(v -> onItemLongClick(v, item));
            }
        };
        mList.setAdapter(mAdapter);
        IMCenter.getInstance().addStoreObserver(storeObserver);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        IMCenter.getInstance().removeStoreObserver(storeObserver);
        super.onDestroyView();
    }

    private void onItemClick(View v, BaseUiConversation item) {
        ConversationListBehaviorListener l = RongConfigCenter.conversationListConfig().getBehaviorListener();
        if (l != null && l.onConversationClick(v.getContext(), v, item)) {
            return;
        }
        RouteUtils.routeToConversationActivity(v.getContext(), item.mCore.getConversationType(), item.mCore.getTargetId(), null);
    }

    private boolean onItemLongClick(View v, BaseUiConversation item) {
        ConversationListBehaviorListener l = RongConfigCenter.conversationListConfig().getBehaviorListener();
        // When no listener takes the long press, this stub does nothing, whereas IMKit then shows
        // its own menu to pin or delete the conversation.
        return l != null && l.onConversationLongClick(v.getContext(), v, item);
    }

    /** Reads the conversations again from the store. */
    public void refresh() {
        if (mAdapter == null || getContext() == null || ConversationListViewModel.isLoading) {
            return;
        }
        DataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        List<Conversation> conversations = processor.filtered(RongIMClient.getInstance().getConversationList(processor.supportedTypes()));
        List<BaseUiConversation> rows = new ArrayList<>();
        GatheredConversation gathered = null;
        for (Conversation c : conversations) {
            if (processor.isGathered(c.getConversationType(), c.getTargetId())) {
                if (gathered == null) {
                    // the gathered row adds up its members' counts on its own copy, not on the stored conversation
                    gathered = new GatheredConversation(getContext(), RongIMClient.getInstance().copyOf(c));
                    rows.add(gathered);
                } else {
                    gathered.mCore.setUnreadMessageCount(gathered.mCore.getUnreadMessageCount() + c.getUnreadMessageCount());
                }
                continue;
            }
            rows.add(new SingleConversation(getContext(), c));
        }
        mAdapter.setDataCollection(rows);
    }

    public List<BaseUiConversation> getConversations() {
        return mAdapter == null ? new ArrayList<>() : mAdapter.getData();
    }
}
