/*
 * Shows paged search results for one result category inside the chat search screen, driven by the
 * host activity's search box. A search call resets to page one and then sends requests for the
 * category. The function category sends two parallel requests whose replies are merged through a
 * countdown before display, and every other category sends a single remote request. Scroll-to-end
 * calls repeat the last entity id and filter for the next page. Replies change rows only while
 * their filter still matches the search box text. A sticky subscription event updates the status
 * of a matching function row in place.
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
import com.galveza.component_chat.search.ChatSearchAdapter;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.search.GroupItem;
import com.galveza.component_chat.models.search.UserItem;
import com.galveza.component_chat.view.SearchWithEntView;
import com.galveza.organizationstructure.models.FunctionItem;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专门用于搜索，用于显示结果
 */
public class ChatSearchTypeFragment extends ChatBaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private AYSwipeRecyclerView listView;
    /**
     * Rows on screen; handed to the adapter in init and changed in place, with onFinishRequest
     * refreshing the list afterwards.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Gathers rows from both function-path replies of one page; cleared before each pair of
     * requests is sent.
     */
    private List<Object> functionResult = new ArrayList<>();
    private ChatSearchAdapter adapter;
    private BaseRecyclerAdapter.OnItemClickListener listener;
    private SearchWithEntView searchView;
    /**
     * Set only by the three-argument constructor when the type equals the function resource
     * string; it selects the two-request path.
     */
    private boolean isNeedSearchSystem = false;
    private String typeName;
    /**
     * Entity id and filter of the last request, reused by loadNext for the following page.
     */
    private String tempEntId = "";
    private String tempFilter = "";
    /**
     * Replies still outstanding in the two-request path; set to 2 before each pair, and results
     * are shown when it reaches 0.
     */
    private int requestCheck = 0;
    /**
     * Next page to request; reset to 1 by search and advanced after each shown reply.
     */
    private int page = 1;
    /**
     * Total reported by the last single-request reply, compared with the row count to decide
     * whether more pages exist.
     */
    private int count = 0;
    /**
     * Totals reported by the two function-path requests; their sum limits loading more.
     */
    private int functionCount = 0;
    private int systemCount = 0;

    /**
     * When the fragment is created without arguments, searchView and listener are filled from the
     * host activity in onCreateView.
     */
    public ChatSearchTypeFragment() {
    }

    public ChatSearchTypeFragment(String type, SearchWithEntView searchView, BaseRecyclerAdapter.OnItemClickListener listener) {
        typeName = type;
        this.searchView = searchView;
        this.listener = listener;
        //是否需要搜索系统信息
        if (AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function).equals(type)) {
            isNeedSearchSystem = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has found listView, which init and loadEmpty both use.
        init();
        loadEmpty();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_chat_fragment_chat_search);
        listView = (AYSwipeRecyclerView) findViewById(R.id.activity_ayprivate_search_listview);

        //如果初始化有问题，则在此再赋值一次
        if (searchView == null && getActivity() != null) {
            // Assumes the host is a ChatSearchActivity; any other host throws ClassCastException
            // here.
            searchView = ((ChatSearchActivity) getActivity()).getSearchView();
        }
        if (listener == null && getActivity() != null) {
            listener = ((ChatSearchActivity) getActivity()).getClickListener();
        }
    }

    private void init() {
        adapter = new ChatSearchAdapter(getActivity(), data);
        // Only the end-of-list load is enabled, so loadFirst stays empty and paging runs through
        // loadNext.
        listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        listView.setAdapter(adapter);
        listView.setShowEmpty(true);
        listView.setOnRefreshLoadLister(this);
        listView.setOnItemClickListener(listener);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动的时候隐藏软键盘
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    getBaseActivity().closeSoftKeyboard();
                }
            }
        });
        // Seeds the adapter keyword with whatever is already typed.
        adapter.keyword = searchView.searchEdit.getText().toString();
    }

    /**
     * 显示最后的结果
     * +
     * 如果是空的结果，则显示空白页面
     */
    private void showSearchResult(String filter, List<Object> list, boolean isLast) {
        //显示对应的数据
        searchView.hideLoading();
        adapter.keyword = filter;
        // An empty filter shows the search tip without an image, while a non-empty one shows the
        // no-result image and text.
        listView.setEmptyType(filter.equals("") ? 0 : R.drawable.no_search,
                filter.equals("") ? AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_search_tips) :
                        AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_no_search_data));
        //如果搜索内容与实际内容不符，则不显示相关数据
        if (!filter.equals(searchView.searchEdit.getText().toString())) {
            return;
        }
        // An empty or failed first page clears every row, while a later one keeps the rows shown.
        // Both turn off loading more.
        if (isLast || list == null) {
            if (list == null || page == 1) {
                data.clear();
            }
            listView.onFinishRequest(false, false);
        } else {
            // More pages stay available while rows are below the reported total. For example, with
            // count 45, two pages give 40 rows, so loading stays on, and a third page reaches 45
            // and turns it off.
            data.addAll(list);
            if (isNeedSearchSystem) {
                listView.onFinishRequest(false, data.size() < functionCount + systemCount);
            } else {
                listView.onFinishRequest(false, data.size() < count);
            }
        }
    }

    private void loadEmpty() {
        // Initial state: search tip shown, loading more off.
        listView.setEmptyType(0, AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_search_tips));
        listView.onFinishRequest(false, false);
    }

    /**
     * 搜索功能
     */
    private void searchFunction(String entId, String filter, String type) {
        tempEntId = entId;
        tempFilter = filter;
        // Asks for the current page with 20 rows.
        ImApi.searchChatTargets(entId, filter, page, 20, type, new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                // A stale reply returns before counting down, so it cannot finish the countdown of
                // a newer search that reset requestCheck.
                if (!filter.equals(searchView.searchEdit.getText().toString())) {
                    return;
                }
                requestCheck--;
                JSONArray array = object.getJSONArray("data");
                // The total is stored by the request's own type: the function request sets
                // functionCount and any other sets systemCount.
                if (AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function).equals(type)) {
                    functionCount = object.getIntValue("count");
                } else {
                    systemCount = object.getIntValue("count");
                }
                // Both the function and system type names parse rows as FunctionItem into the
                // shared list for this page.
                if (typeName.equals(AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function))) {
                    for (int i = 0; i < array.size(); i++) {
                        FunctionItem item = JSON.parseObject(array.getString(i), FunctionItem.class);
                        functionResult.add(item);
                    }
                } else if (typeName.equals(AppResourceUtils.getResourceString(getActivity(), R.string.qy_chat_type_system))) {
                    for (int i = 0; i < array.size(); i++) {
                        FunctionItem item = JSON.parseObject(array.getString(i), FunctionItem.class);
                        functionResult.add(item);
                    }
                }
                // Only the second reply of a pair displays. The countdown goes 2 to 1 to 0, and
                // the reply that reaches 0 shows the merged rows, treating an empty merge as the
                // last page.
                if (requestCheck == 0) {
                    if (page == 1) {
                        data.clear();
                    }
                    // The page advances once per pair, not once per reply.
                    page++;
                    showSearchResult(filter, functionResult, functionResult.size() == 0);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                if (!filter.equals(searchView.searchEdit.getText().toString())) {
                    return;
                }
                // A failed request still counts down, so the other reply is not left waiting. When
                // both are done, the rows gathered so far are shown.
                requestCheck--;
                if (requestCheck == 0) {
                    if (page == 1) {
                        data.clear();
                    }
                    page++;
                    showSearchResult(filter, functionResult, functionResult.size() == 0);
                }
            }
        });
    }

    /**
     * 远程搜索
     */
    private void searchRemote(String entId, String filter) {
        tempEntId = entId;
        tempFilter = filter;
        //远程搜索的地方
        ImApi.searchChatTargets(entId, filter, page, 20, typeName, new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failure is shown as a last page with no new rows: it clears rows on page 1 and
                // keeps them on later pages.
                showSearchResult(filter, new ArrayList<>(), true);
            }

            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                List<Object> result = new ArrayList<>();
                JSONArray array = object.getJSONArray("data");
                // The total is stored before the filter check, so a stale reply still overwrites
                // it.
                count = object.getIntValue("count");
                for (int i = 0; i < array.size(); i++) {
                    // The row class is chosen by typeName; any other type name adds nothing, and
                    // the page then displays as empty and last.
                    if (typeName.equals(AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_type_contact))) {
                        UserItem item = JSON.parseObject(array.getString(i), UserItem.class);
                        result.add(item);
                    } else if (typeName.equals(AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_chat_group))
                            || typeName.equals(AppResourceUtils.getResourceString(getActivity(), R.string.qy_chat_type_org_group))) {
                        GroupItem item = JSON.parseObject(array.getString(i), GroupItem.class);
                        result.add(item);
                    } else if (typeName.equals(AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function))) {
                        FunctionItem item = JSON.parseObject(array.getString(i), FunctionItem.class);
                        result.add(item);
                    }
                }
                // The check comes after parsing but before clearing, so a stale reply leaves the
                // current rows untouched.
                if (!filter.equals(searchView.searchEdit.getText().toString())) {
                    return;
                }
                if (page == 1) {
                    data.clear();
                }
                page++;
                showSearchResult(filter, result, result.size() == 0);
            }
        });
    }

    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        // Uses the stored entity id and filter; page was already advanced by the previous shown
        // reply.
        if (isNeedSearchSystem) {
            requestCheck = 2;
            functionResult.clear();
            searchFunction(tempEntId, tempFilter, AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function));
            searchFunction(tempEntId, tempFilter, AppResourceUtils.getResourceString(getActivity(), R.string.qy_chat_type_system));
        } else {
            searchRemote(tempEntId, tempFilter);
        }
    }

    @Override
    public void statusChange() {
        // Acts only when the placeholder is showing and there are no rows.
        if (listView.getEmptyView().getVisibility() != View.GONE && data.isEmpty()) {
            //只能隐藏占位
            listView.getEmptyView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 外层直接搜索
     */
    @Override
    public void search(String entId, String filter) {
        // Posts to the current thread's looper, so the search runs after the caller returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(filter)) {
                    // An empty filter clears the rows and shows the search tip, since a null list
                    // counts as an empty result.
                    showSearchResult("", null, false);
                } else {
                    listView.setEmptyType(0, "");
                    searchView.showLoading();
                    // Resetting the page makes the first reply clear the previous search's rows.
                    page = 1;
                    if (isNeedSearchSystem) {
                        requestCheck = 2;
                        functionResult.clear();
                        searchFunction(entId, filter, AppResourceUtils.getResourceString(getActivity(), R.string.qy_resource_function));
                        searchFunction(entId, filter, AppResourceUtils.getResourceString(getActivity(), R.string.qy_chat_type_system));
                    } else {
                        searchRemote(entId, filter);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses a second registration of the same subscriber, so any earlier one is
        // removed first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in every onStart, and this removes it for good.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over an event posted before registration; it is removed at the end so
     * the next onStart does not deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SystemSubscribeEvent event) {
        String entityId = event.getId();
        boolean isSubscribe = event.isSubscribe();
        for (int i = 0; i < data.size(); ++i) {
            if (data.get(i) instanceof FunctionItem) {
                FunctionItem item1 = (FunctionItem) data.get(i);
                // Only the first matching function row is updated; status becomes "1" when
                // subscribed, otherwise "0".
                if (entityId.equals(item1.getId())) {
                    item1.setStatus(isSubscribe ? "1" : "0");
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }
}
