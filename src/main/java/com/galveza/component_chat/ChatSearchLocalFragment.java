/*
 * Runs a local chat-history search over private and group conversations and lists one row per
 * conversation that matched. search posts the work to a Handler and asks
 * RongIMClient.searchConversations for text, image-text, file and app-card messages. It turns each
 * result into a ChatItem, taking the name and avatar from the local DBFlow tables, and hands the
 * list to showSearchResult. showSearchResult refreshes the shared data list only if the keyword
 * still equals the search box text. The search view and click listener come from the two-argument
 * constructor or from the hosting ChatSearchActivity in onCreateView, and init needs both before
 * it runs.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.models.search.ChatItem;
import com.galveza.component_chat.search.ChatSearchAdapter;
import com.galveza.component_chat.view.SearchWithEntView;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchLocalFragment extends ChatBaseFragment{
    private AYSwipeRecyclerView listView;
    /**
     * The same list instance is handed to the adapter in init, so showSearchResult changes its
     * contents in place rather than replacing it.
     */
    private List data = new ArrayList();
    private ChatSearchAdapter adapter;

    private SearchWithEntView searchView;
    public BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    /**
     * Wires the adapter, swipe mode, empty view and click listener into the list, and hides the
     * soft keyboard when the list is dragged.
     */
    private void init() {
        adapter = new ChatSearchAdapter(getActivity(), data);
        listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        listView.setAdapter(adapter);

        listView.setShowEmpty(true);
        listView.setOnItemClickListener(onItemClickListener);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // hide the keyboard once the user starts dragging the list
                if (newState == 1) {
                    getBaseActivity().closeSoftKeyboard();
                }
            }
        });
        // Seeds the adapter keyword from text already in the search box, so rows are matched
        // against what is on screen before the first result arrives.
        adapter.keyword = searchView.searchEdit.getText().toString();
    }

    /**
     * Shared end point for both callbacks and for the empty-query case. It always hides the
     * loading indicator and sets the empty state: an empty key gives no icon and the search tips
     * text, while any other key gives the no_search icon and the no-data text.
     */
    private void showSearchResult(String key, List<Object> result, boolean error) {
        searchView.hideLoading();
        adapter.keyword = key;
        listView.setEmptyType(key.equals("")?0:R.drawable.no_search, key.equals("")? AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_search_tips):AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_no_search_data));
        // Drops stale results. If "a" was searched but the box now reads "ab", the "a" rows are
        // discarded and the list is not refreshed.
        if (!key.equals(searchView.searchEdit.getText().toString())) {
            return;
        }
        // On error the old rows are kept, so a failed search leaves the previous results visible.
        if (!error) {
            data.clear();
            if (result != null) {
                data.addAll(result);
            }
        }

        listView.onFinishRequest(false,false);
    }

    /**
     * Fragments need a public no-argument constructor for re-creation. In that case the search
     * view and listener are filled from ChatSearchActivity in onCreateView.
     */
    public ChatSearchLocalFragment() {
    }

    public ChatSearchLocalFragment(SearchWithEntView view, BaseRecyclerAdapter.OnItemClickListener listener) {
        this.searchView = view;
        this.onItemClickListener = listener;
    }

    /**
     * Initial state: tips text with no icon and no rows, shown before any query runs.
     */
    private void loadEmpty() {
        listView.setEmptyType(0, AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_search_tips));
        listView.onFinishRequest(false, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before loadEmpty because loadEmpty uses listView's empty settings, which init
        // has already wired.
        init();
        loadEmpty();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_fragment_chat_search);
        listView = (AYSwipeRecyclerView) findViewById(R.id.activity_ayprivate_search_listview);
        // Fallback for the no-argument constructor. The cast throws ClassCastException if the host
        // activity is not a ChatSearchActivity.
        if (searchView == null && getActivity() != null) {
            searchView = ((ChatSearchActivity)getActivity()).getSearchView();
        }
        if (onItemClickListener == null && getActivity() != null) {
            onItemClickListener = ((ChatSearchActivity)getActivity()).getClickListener();
        }
    }

    @Override
    public void search(final String key, String saveKey) {
        // Handler() binds to the calling thread's Looper, so the query starts on a later turn of
        // that thread's message loop.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // An empty query shows the tips state without searching. Because showSearchResult
                // compares "" with the box text, old rows are cleared only when the box is empty
                // too.
                if (TextUtils.isEmpty(saveKey)) {
                    showSearchResult("", null, false);
                    return;
                }

                // Blanks the empty-state text while loading, so the previous "no data" message
                // does not show under the spinner.
                listView.setEmptyType(0,"");
                searchView.showLoading();
                // The type filters are message object names, so the results include only
                // conversations whose matches are in one of these four message types.
                RongIMClient.getInstance().searchConversations(saveKey, new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP}, new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg", "QY:AppUrlCard"}, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onSuccess(List<SearchConversationResult> result) {
                        List<Object> chatItems = new ArrayList<>();
                        if (result.size() > 0) {
                            for(int i = 0, size = result.size(); i < size; i++) {
                                SearchConversationResult searchConversationResult = result.get(i);
                                Conversation conversation = searchConversationResult.getConversation();


                                // One row per conversation. The target id and type are kept so a
                                // click can route to that conversation.
                                ChatItem item = new ChatItem();
                                item.setTargetId(conversation.getTargetId());
                                item.setType(conversation.getConversationType());

                                // The lookup is synchronous, on the thread that delivers the
                                // callback, and runs once for each result.
                                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                    // querySingle may return no row if the group is not cached
                                    // locally; name and avatar are then left unset.
                                    AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(conversation.getTargetId())).querySingle();
                                    if (group != null) {
                                        item.setItemName(group.getGroupName());
                                        item.setAvatar(group.getGroupAvatar());
                                    }
                                } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    // Private chats are matched on imuserid. If no cached user is
                                    // found, the name and avatar stay unset.
                                    AyUserInfo userInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(conversation.getTargetId())).querySingle();
                                    if (userInfo != null) {
                                        item.setItemName(userInfo.username);
                                        item.setAvatar(userInfo.portrait);
                                    }
                                }




                                // Uses the conversation's sent time, not the time of a specific
                                // matched message.
                                item.setTime(conversation.getSentTime());

                                // With several matches the row shows a summary and can expand. For
                                // a match count of 3, that count is filled into the
                                // qy_chat_related_history format string.
                                if (searchConversationResult.getMatchCount() > 1) {
                                    item.setDesc(String.format(AppResourceUtils.getResourceString(getActivity(), R.string.qy_chat_related_history), searchConversationResult.getMatchCount()));
                                    item.setCanExpand(true);
                                } else {
                                    // With a single match the text comes from the conversation's
                                    // latest message. Content types not listed below leave desc
                                    // unset.
                                    MessageContent messageContent = searchConversationResult.getConversation().getLatestMessage();
                                    if (messageContent instanceof TextMessage) {
                                        item.setDesc(((TextMessage)messageContent).getContent());
                                    } else if(messageContent instanceof RichContentMessage) {
                                        item.setDesc(((RichContentMessage)messageContent).getContent());
                                    } else if (messageContent instanceof FileMessage) {
                                        item.setDesc(((FileMessage)messageContent).getName());
                                    }else if(messageContent instanceof AppUrlCardMessage){
                                        item.setDesc(((AppUrlCardMessage)messageContent).getNewRouteUrl());
                                    } else if(messageContent instanceof QuoteTextMessage){
                                        item.setDesc(((QuoteTextMessage)messageContent).getContent());
                                    } else if(messageContent instanceof GroupPlacardMessage){
                                        item.setDesc(((GroupPlacardMessage)messageContent).getContent());
                                    }
                                    item.setCanExpand(false);
                                }
                                chatItems.add(item);
                            }
                        }
                        // saveKey is passed so the stale check compares the query actually run
                        // against the current box text.
                        showSearchResult(saveKey, chatItems , false);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // A null result with error=true keeps existing rows; only the loading
                        // state and empty text are updated.
                        showSearchResult(saveKey,null,true);
                    }
                });
            }
        });
    }

    public void setSearchView(SearchWithEntView searchView) {
        this.searchView = searchView;
    }

    /**
     * When the empty view is showing and there are no rows, it becomes INVISIBLE. It still takes
     * its space, unlike GONE.
     */
    @Override
    public void statusChange(){
        if (listView.getEmptyView().getVisibility()!=View.GONE&&data.isEmpty())
            listView.getEmptyView().setVisibility(View.INVISIBLE);
    }
}
