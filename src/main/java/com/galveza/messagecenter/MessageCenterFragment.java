/*
 * Fetches a swipe list of notice systems page by page. newInstance packs a title config and a
 * back-button flag into the arguments, and onCreateView reads them before wiring the list.
 * loadFirst and loadNext both go through load, which requests one page for the cached enterprise
 * id. On success it replaces or extends the items list that the adapter shares. The page field
 * changes only after a successful response, so a failure leaves paging where it was.
 */
package com.galveza.messagecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.galveza.export.messagecenter.MessageCenterServiceUtil;
import com.galveza.messagecenter.adapter.MessageCenterAdapter;
import com.galveza.messagecenter.api.MessageApi;
import com.galveza.messagecenter.mapper.JsonResultMapper;
import com.galveza.messagecenter.models.MessageCenterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center overview: one row per notice system with its unread count and newest notice, paged from
 * the server; a row opens that system's notice list.
 */
public class MessageCenterFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Sent with every request and compared with the row count. Exactly 20 rows means more may
     * follow; 19 ends paging.
     */
    public static final int PAGE_SIZE = 20;

    public AYSwipeRecyclerView recyclerView;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    public final List<MessageCenterItem> items = new ArrayList<>();
    public MessageCenterAdapter adapter;
    /**
     * Last page that loaded successfully. After a failed loadNext it stays put, so the next
     * attempt asks for the same page again.
     */
    public int page = 1;

    /**
     * onCreateView reads both values through getArguments(). A fragment built without this factory
     * has no arguments and would throw a NullPointerException there.
     */
    public static MessageCenterFragment newInstance(TitleConfig titleConfig, boolean showBack) {
        MessageCenterFragment fragment = new MessageCenterFragment();
        Bundle args = new Bundle();
        args.putParcelable(TitleConfig.TITLE_CONFIG, titleConfig);
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.misc_msgcenter_fragment);
        TitleConfig titleConfig = getArguments().getParcelable(TitleConfig.TITLE_CONFIG);
        ((TextView) findViewById(R.id.misc_msgcenter_title)).setText(titleConfig == null ? "" : titleConfig.getTitle());
        View back = findViewById(R.id.misc_msgcenter_back);
        back.setVisibility(getArguments().getBoolean("showBack") ? View.VISIBLE : View.GONE);
        // Back finishes the whole host activity, not just this fragment.
        back.setOnClickListener(v -> getBaseActivity().finish());

        recyclerView = (AYSwipeRecyclerView) findViewById(R.id.misc_msgcenter_list);
        // BOTH turns on pull-to-refresh and load-more, which arrive as loadFirst and loadNext
        // through the listener set next.
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageCenterAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder) {
                // The click index maps straight into items because the adapter shows that same
                // list.
                MessageCenterItem item = items.get(i);
                MessageCenterServiceUtil.navigateNoticeList(item.getSystemId(), "messageCenter", item.getSystemName(), item.getEntName());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.startLoadFirst();
    }

    @Override
    public void loadFirst() {
        load(1);
    }

    @Override
    public void loadNext() {
        load(page + 1);
    }

    /**
     * A load for page 1 is a refresh. Any other page is appended to what is already shown.
     */
    public void load(final int toPage) {
        // Read from the cache on every load, so a changed enterprise id applies from the next
        // request on.
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        Rx.req(RetrofitManager.create(MessageApi.class).getSystemMessageList(entId, toPage, PAGE_SIZE, null), new JsonResultMapper())
                .subscribe(new AyResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The mapped result is cast to String and parsed as a JSON array of rows.
                        List<MessageCenterItem> got = JSON.parseArray((String) result, MessageCenterItem.class);
                        // Only page 1 clears the list, so a refresh replaces the rows and later
                        // pages add to them.
                        if (toPage == 1) items.clear();
                        page = toPage;
                        items.addAll(got);
                        // The first argument is false here and true in onFail. The second says
                        // whether load-more stays on, e.g. 20 rows gives true.
                        recyclerView.onFinishRequest(false, got.size() == PAGE_SIZE);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        // Rows already shown stay. For a later page, load-more stays enabled so
                        // the user can retry it; for page 1 it is turned off.
                        recyclerView.onFinishRequest(true, toPage > 1);
                    }
                });
    }
}
