/*
 * Runs a combined search for the entered text and shows its results as one sectioned list. A
 * non-empty filter fires five remote requests, one for each category: contacts, chat groups,
 * organisation groups, functions and system plugins. Each request fills its own section list, and
 * `requestCheck` counts the requests still pending. When that counter reaches zero, `searchLocal`
 * searches the Rong IM chat history and merges every section into `data`, the list the adapter
 * renders. `searchRound` tags each batch so responses from an earlier keyword are dropped, and
 * sticky subscription events update the status of function rows already on screen.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.event.SystemSubscribeEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.search.ChatItem;
import com.galveza.component_chat.models.search.GroupItem;
import com.galveza.component_chat.models.search.MoreItem;
import com.galveza.component_chat.models.search.TitleItem;
import com.galveza.component_chat.models.search.UserItem;
import com.galveza.component_chat.search.ChatSearchAdapter;
import com.galveza.component_chat.view.SearchWithEntView;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.organizationstructure.models.FunctionItem;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The search field and click listener come from the two-argument constructor or, failing that,
 * from the host activity in `onCreateView`, which casts it to `ChatSearchActivity`.
 */
public class ChatSearchAllFragment extends ChatBaseFragment {

    private AYSwipeRecyclerView listView;
    /**
     * Built over `data` itself, so rows change whenever `data` is mutated and the list is told to
     * refresh.
     */
    private ChatSearchAdapter adapter;

    //0代表不需要请求时，那么操作可以开始了 同样当=0的时候 searchLocal（会开始）
    public int requestCheck = 0;

    /**
     * Incremented by each `searchRemote`; every request captures the value at send time, and its
     * callbacks return at once if a newer search has started. Without this, a slow reply for "ab"
     * could decrement the counter or overwrite sections belonging to "abc".
     */
    private int searchRound = 0;

    /**
     * Shared with the adapter; it is replaced only in `showSearchResult`, never appended to
     * directly.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Each section list is rebuilt by its own request callback and merged in the fixed order
     * users, groups, org groups, functions.
     */
    private List<Object> userList = new ArrayList<>();
    private List<Object> groupList = new ArrayList<>();
    private List<Object> orgList = new ArrayList<>();
    /**
     * Functions and system plugins both append to this list, so the two categories show under one
     * title and one footer.
     */
    private List<Object> funList = new ArrayList<>();

    /**
     * Guards the single "more" footer of the shared function section for the current round; reset
     * in `searchRemote`.
     */
    private boolean showMoreFunction = false;
    /**
     * Guards the single title of the shared function section; while both flags are false, the next
     * function-type reply clears out the previous round's items.
     */
    private boolean showTitleFunction = false;

    /**
     * Totals from the system and function replies, summed so the footer reflects both categories.
     */
    private int systemCount = 0;
    private int functionCount = 0;

    /**
     * 主要用来获取输入框的值
     */
    private SearchWithEntView searchView;
    private BaseRecyclerAdapter.OnItemClickListener listener;

    /**
     * Runs once the view exists, since it needs `listView` and `searchView`; it also closes the
     * keyboard as soon as the user starts dragging the list.
     */
    private void init() {
        adapter = new ChatSearchAdapter(getActivity(), data);
        listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        listView.setAdapter(adapter);
        listView.setShowEmpty(true);
        listView.setOnItemClickListener(listener);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    getBaseActivity().closeSoftKeyboard();
                }
            }
        });
        // Seeds the adapter keyword from the current field text so rows match it before the first
        // search completes.
        adapter.keyword = searchView.searchEdit.getText().toString();
    }

    /**
     * The third argument is false on the normal paths, which replace `data` with `list`, or simply
     * clear it when `list` is null. True, passed from the local search error path, leaves the
     * current rows in place.
     */
    private void showSearchResult(String keyword, List<Object> list, boolean isSuccess) {
        searchView.hideLoading();

        adapter.keyword = keyword;
        // An empty keyword shows the search tip with no image, while any other keyword shows the
        // no-result image and message.
        listView.setEmptyType(keyword.equals("") ? 0 : R.drawable.no_search,
                AppResourceUtils.getResourceString(getActivity(),
                        keyword.equals("") ? R.string.qy_resource_search_tips : R.string.qy_resource_no_search_data));
        // Stale-result guard: if the user has typed since this search began, loading is hidden but
        // rows are not replaced.
        if (!keyword.equals(searchView.searchEdit.getText().toString())){
            return;
        }

        if (!isSuccess) {
            data.clear();
            if (list!=null){
                data.addAll(list);
            }
        }
        listView.onFinishRequest(false, false);
    }


    /**
     * Used when Android recreates the fragment, in which case `searchView` and `listener` are
     * taken from the activity in `onCreateView`.
     */
    public ChatSearchAllFragment() {}

    public ChatSearchAllFragment(SearchWithEntView searchView, BaseRecyclerAdapter.OnItemClickListener listener) {
        this.searchView = searchView;
        this.listener = listener;
    }

    /**
     * `onCreateView` has already run here, so the views and search field are available to `init`,
     * and the tip page is shown before any search.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        loadEmpty();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_fragment_chat_search);

        listView = (AYSwipeRecyclerView) findViewById(R.id.activity_ayprivate_search_listview);

        // Only a fragment built through the no-argument constructor reaches this fallback; the
        // host must then be a `ChatSearchActivity`.
        if (searchView == null && getActivity() != null) {
            searchView = ((ChatSearchActivity) getActivity()).getSearchView();
        }

        if (listener == null && getActivity() != null) {
            listener = ((ChatSearchActivity) getActivity()).getClickListener();
        }
    }

    /**
     * Delivered on the main thread and also on registration, because the event is sticky. Only the
     * first `FunctionItem` with the matching id gets its status set to "1" or "0", and only that
     * row is redrawn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SystemSubscribeEvent event) {
        final String id = event.getId();
        final boolean issub = event.isSubscribe();//修改对象标志 这样就能实现订阅与非订阅直接的切换了
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            if (o instanceof FunctionItem) {
                FunctionItem older = (FunctionItem) o;
                if (id.equals(older.getId())) {
                    older.setStatus(issub ? "1" : "0");
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        // Removing the sticky event stops it from being redelivered at the next `register` in
        // `onStart`.
        EventBus.getDefault().removeStickyEvent(event);
    }
    @Override
    public void onStart() {
        super.onStart();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus holds no reference to the destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 显示初始的搜索提示空页面
     */
    private void loadEmpty() {
        listView.setEmptyType(0, AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_search_tips));
        listView.onFinishRequest(false, false);
    }

    @Override
    public void search(final String entId, final String filter) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(filter)) {
                    showSearchResult("", null, false);
                } else {
                    listView.setEmptyType(0, "");
                    searchView.showLoading();
                    searchRemote(entId, filter);
                }
            }
        });
    }

    /**
     * Adds the footer once per round, when the running total of functions plus system plugins
     * exceeds 3. It is called after each of the two replies: functions 2 with system not yet
     * arrived gives 2 and no footer, then system 5 gives 7 and a footer reading 7. A total of 120
     * reads "99+".
     */
    private void dealFuncFooter(int count){
        if (count>3 && !showMoreFunction){
            showMoreFunction = true;
            String readMoreFunc = String.format(AppResourceUtils.getResourceString(getActivity(), R.string.qy_chat_read_more_func), count > 99 ? "99+" : count);
            funList.add(new MoreItem(5, readMoreFunc));
        }
    }

    /**
     * The first function-type reply of a round clears the previous round's items. If a reply has
     * count 0, no title is added and the flags stay false, so the second reply clears again before
     * adding its own title.
     */
    private void dealFuncHead(int count){
        if (!showTitleFunction && !showMoreFunction) {
            // 只有函数需要做这一步处理
            funList.clear();
        }
        if (count >0 && !showTitleFunction){
            showTitleFunction = true;
            String function = AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function);
            funList.add(new TitleItem(function));
        }
    }

    /**
     * The counter is set to 5, matching the five `request` calls below, and the round is bumped
     * before any request is sent. A reply can therefore never observe the old counter or the old
     * round.
     */
    private void searchRemote(final String entId, final String filter) {
        showMoreFunction = false;
        showTitleFunction = false;
        functionCount = 0;
        systemCount = 0;

        requestCheck = 5;
        searchRound++;
        //搜索联系人
        request(entId,filter,AppResourceUtils.getResourceString(getActivity(),R.string.qy_resource_type_contact));
        //搜索群聊
        request(entId,filter,AppResourceUtils.getResourceString(getActivity(),R.string.qy_resource_chat_group));
        //搜索组织群
        request(entId,filter,AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_type_org_group));
        //搜索函数
        request(entId,filter,AppResourceUtils.getResourceString(getActivity(),R.string.qy_resource_function));
        //搜索插件
        request(entId,filter,AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_type_system));
    }

    /**
     * Passes 1 and 3 to the API. The reply handling treats three as the number shown, adding a
     * "more" row only when the total `count` exceeds 3.
     */
    private void request(final String entId, final String filter, final String typeName){
        // Captured at send time and compared with `searchRound` in both callbacks.
        final int round = searchRound;
        ImApi.searchChatTargets(
                entId
                , filter
                , 1
                , 3
                , typeName
                , new AyResponseCallback<JSONObject>(){

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        if (round != searchRound) {
                            return;
                        }
                        // Decremented before parsing, so the last reply of a round to arrive
                        // triggers the local search.
                        requestCheck--;

                        // The reply carries the items under "data" and the full match total under
                        // "count"; the total can exceed the items returned.
                        JSONArray ayContactList = jsonObject.getJSONArray("data");
                        int count = jsonObject.getIntValue("count");
                        // The category is recognised by comparing `typeName` with the same
                        // resource strings used to send it. Each branch clears its list, adds a
                        // title when count > 0, appends the parsed items and adds a `MoreItem`
                        // when count > 3. Contacts use code 1, groups 2 and org groups 4, and the
                        // count shown is capped at "99+": 12 shows 12, while 150 shows "99+".
                        if (typeName.equals(AppResourceUtils.getResourceString(getActivity(),R.string.qy_resource_type_contact))){
                            userList.clear();
                            if (count>0){
                                userList.add(new TitleItem(AppResourceUtils.getResourceString(getActivity(),R.string.qy_resource_type_contact)));
                            }
                            for (int i = 0; i < ayContactList.size(); i++) {
                                UserItem ayContact = JSON.parseObject(ayContactList.getString(i), UserItem.class);
                                userList.add(ayContact);
                            }
                            if (count>3){
                                userList.add(new MoreItem(1, String.format(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_read_more_contact), count > 99 ? "99+" : count)));
                            }
                        } else if (typeName.equals(AppResourceUtils.getResourceString(getActivity(),R.string.qy_resource_chat_group))){
                            groupList.clear();
                            if (count>0){
                                groupList.add(new TitleItem(AppResourceUtils.getResourceString(getActivity(),R.string.qy_resource_chat_group)));
                            }
                            for (int i = 0; i < ayContactList.size(); i++) {
                                GroupItem group = JSON.parseObject(ayContactList.getString(i), GroupItem.class);
                                groupList.add(group);
                            }
                            if (count>3){
                                groupList.add(new MoreItem(2, String.format(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_read_more_group), count > 99 ? "99+" : count)));
                            }
                        } else if (typeName.equals(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_type_org_group))){
                            orgList.clear();
                            if (count>0){
                                orgList.add(new TitleItem(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_type_org_group)));
                            }
                            for (int i = 0; i < ayContactList.size(); i++) {
                                GroupItem group = JSON.parseObject(ayContactList.getString(i), GroupItem.class);
                                orgList.add(group);
                            }
                            if (count>3){
                                orgList.add(new MoreItem(4, String.format(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_read_more_org_group), count > 99 ? "99+" : count)));
                            }
                        }else if (typeName.equals(AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function))){
                            // Functions do not clear their list here; `dealFuncHead` decides,
                            // because system plugins share `funList`.
                            functionCount = count;
                            dealFuncHead(count);

                            for (int i = 0; i < ayContactList.size(); i++) {
                                FunctionItem userInfo = JSON.parseObject(ayContactList.getString(i), FunctionItem.class);
                                funList.add(userInfo);
                            }
                            dealFuncFooter(systemCount + functionCount);
                        }else if (typeName.equals(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_type_system))){
                            // Handled exactly like functions, so whichever of the two replies
                            // arrives first supplies the shared title.
                            systemCount = count;
                            dealFuncHead(count);

                            for (int i = 0; i < ayContactList.size(); i++) {
                                FunctionItem userInfo = JSON.parseObject(ayContactList.getString(i), FunctionItem.class);
                                funList.add(userInfo);
                            }
                            dealFuncFooter(systemCount + functionCount);
                        }
                        // Only the last reply of the round still counted reaches zero, so
                        // `searchLocal` runs once per round.
                        if (requestCheck==0){
                            searchLocal(filter);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // Failed replies also decrement the counter so the round still completes;
                        // the section list for that category is left untouched.
                        if (round != searchRound) {
                            return;
                        }

                        requestCheck--;
                        if (requestCheck==0){
                            searchLocal(filter);
                        }
                    }
                });
    }
    /**
     * Searches Rong IM private and group conversations for the match, limited to text, image-text,
     * file and `QY:AppUrlCard` messages, then builds the final list from the section lists plus up
     * to three history rows.
     */
    public void searchLocal(final String match) {

        RongIMClient.getInstance()
                .searchConversations(match,
                        new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                        new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg", "QY:AppUrlCard"},
                        new RongIMClient.ResultCallback<List<SearchConversationResult>>() {

                            @Override
                            public void onSuccess(List<SearchConversationResult> ayReletedHistroyEntityList) {
                                // A bare `Object` is appended after each non-empty section and
                                // passed to the adapter as its own item between sections.
                                List<Object> list = new ArrayList<>();
                                list.addAll(userList);
                                if (userList.size()!=0){
                                    list.add(new Object());
                                }
                                list.addAll(groupList);
                                if (groupList.size()!=0){
                                    list.add(new Object());
                                }
                                list.addAll(orgList);
                                if (orgList.size()!=0){
                                    list.add(new Object());
                                }
                                list.addAll(funList);
                                if (funList.size()!=0){
                                    list.add(new Object());
                                }
                                // The history section gets a title and at most the first three
                                // conversations, with a "more" row when there are over three.
                                if (ayReletedHistroyEntityList.size() > 0) {
                                    list.add(new TitleItem(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_type_chat_history)));
                                    int loadSize = ayReletedHistroyEntityList.size() > 3 ? 3 : ayReletedHistroyEntityList.size();
                                    for (int i = 0; i < loadSize; i++) {
                                        SearchConversationResult ayReletedHistroyEntity = ayReletedHistroyEntityList.get(i);
                                        Conversation conversation = ayReletedHistroyEntity.getConversation();
                                        ChatItem chatItem = new ChatItem();
                                        chatItem.setTargetId(conversation.getTargetId());
                                        chatItem.setType(conversation.getConversationType());
                                        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                            // The display name and avatar come from the local
                                            // group table. When no row exists, the raw target id
                                            // is shown with an empty avatar, and the private-chat
                                            // branch below does the same with the user table.
                                            AyGroup ayGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(conversation.getTargetId())).querySingle();
                                            if (ayGroup != null) {
                                                chatItem.setItemName(ayGroup.getGroupName());
                                                chatItem.setAvatar(ayGroup.getGroupAvatar());
                                            } else {
                                                chatItem.setItemName(conversation.getTargetId());
                                                chatItem.setAvatar("");
                                            }
                                        } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                            AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(conversation.getTargetId())).querySingle();
                                            if (ayUserInfo != null) {
                                                chatItem.setItemName(ayUserInfo.username);
                                                chatItem.setAvatar(ayUserInfo.portrait);
                                            } else {
                                                chatItem.setItemName(conversation.getTargetId());
                                                chatItem.setAvatar("");
                                            }
                                        }
                                        chatItem.setTime(conversation.getSentTime());
                                        //显示关联的消息个数
                                        if (ayReletedHistroyEntity.getMatchCount() > 1) {
                                            chatItem.setDesc(String.format(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_related_history), ayReletedHistroyEntity.getMatchCount()));
                                            chatItem.setCanExpand(true);
                                        } else {
                                            MessageContent messageContent = ayReletedHistroyEntity.getConversation().getLatestMessage();
                                            if (messageContent instanceof TextMessage) {
                                                chatItem.setDesc(((TextMessage) messageContent).getContent());
                                            } else if (messageContent instanceof RichContentMessage) {
                                                chatItem.setDesc(((RichContentMessage) messageContent).getContent());
                                            } else if (messageContent instanceof FileMessage) {
                                                chatItem.setDesc(((FileMessage) messageContent).getName());
                                            } else if (messageContent instanceof AppUrlCardMessage) {
                                                chatItem.setDesc(((AppUrlCardMessage) messageContent).getNewRouteUrl());
                                            }
                                            chatItem.setCanExpand(false);
                                        }
                                        list.add(chatItem);
                                    }
                                    //显示更多按钮
                                    if (ayReletedHistroyEntityList.size() > 3) {
                                        // The conversation count is passed as a string, with "99+"
                                        // above 99.
                                        list.add(new MoreItem(3, String.format(AppResourceUtils.getResourceString(getActivity(),R.string.qy_chat_read_more_history), ayReletedHistroyEntityList.size() > 99 ? "99+" : ayReletedHistroyEntityList.size() + "")));
                                    }
                                }
                                // Passing false replaces `data` with the merged list, provided the
                                // keyword still matches the field.
                                showSearchResult(match, list, false);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // With true and a null list, the rows from the previous search
                                // stay as they are.
                                showSearchResult(match, null, true);
                            }
                        });
    }

    @Override
    public void statusChange() {
        // 没有数据时隐藏EmptyView
        if (listView.getEmptyView().getVisibility() != View.GONE) {
            if (data.isEmpty()) {
                listView.getEmptyView().setVisibility(View.INVISIBLE);
            }
        }
    }
}
