/*
 * Shows a paged camera list in a swipe recycler view: loadFirst and loadNext, called by the view
 * or by the search box, send the request, and the callback adds the page to the list the adapter
 * shares. A generation counter drops answers that arrive after a newer first load.
 */
package com.galveza.iot.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.ResponseCallback;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.iot.adapter.WuLianJianKongAdapter;
import com.galveza.iot.databinding.QyIotFragmentHomeWulianJiankongBinding;
import com.galveza.iot.models.JianKongDataEntity;
import com.galveza.iot.process.WulianServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * IoT home's second tab (视频巡检): the company's monitoring cameras, 15 a page, searched by name as
 * the search text changes.
 */
public class WuLianJianKongFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    public QyIotFragmentHomeWulianJiankongBinding binding;
    /**
     * The same list instance is given to the adapter, so it must be changed in place and never
     * replaced.
     */
    public final List<JianKongDataEntity> list = new ArrayList<>();
    private WuLianJianKongAdapter adapter;
    private String companyName;
    private int pageNum = 1;
    /**
     * Raised by every loadFirst; each request keeps the value it started with, and its answer
     * counts only if the two still match.
     */
    private int requestGeneration;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        binding = QyIotFragmentHomeWulianJiankongBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The activity's extra serves both as the title and as the categoryName filter of every
        // request.
        companyName = getActivity().getIntent().getStringExtra("companyName");
        binding.wulianJiankongTitle.setText(companyName);
        binding.wulianJiankongBackIcon.setOnClickListener(v -> getActivity().finish());
        adapter = new WuLianJianKongAdapter(getContext());
        adapter.setJiankongList(list);
        binding.wulianJiankongRefreshRecyclerView.setAdapter(adapter);
        binding.wulianJiankongRefreshRecyclerView.setOnRefreshLoadLister(this);
        binding.activityWulianJiankongSearchlistClearBtn.setVisibility(View.GONE);
        binding.activityWulianJiankongSearchlistClearBtn.setOnClickListener(v -> binding.activityWulianJiankongSearchlistEdittext.getText().clear());
        binding.activityWulianJiankongSearchlistEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.activityWulianJiankongSearchlistClearBtn.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
                // There is no delay between keystrokes: typing "abc" sends three first-page
                // requests, and only the answer to the last one is applied.
                loadFirst();
            }
        });
        binding.wulianJiankongRefreshRecyclerView.startLoadFirst();
    }

    private void getJianKong(final boolean isFirstLoad) {
        HashMap<String, String> param = new HashMap<>();
        final int generation = requestGeneration;
        final int requestPage = pageNum;
        param.put("pageNum", String.valueOf(requestPage));
        param.put("pageSize", "15");
        param.put("categoryName", companyName == null ? "" : companyName);
        param.put("search", binding.activityWulianJiankongSearchlistEdittext.getText().toString().trim());
        WulianServiceImpl.getJianKongVideo(param, new ResponseCallback<List<JianKongDataEntity>>() {
            @Override
            public void onSuccess(List<JianKongDataEntity> response) {
                if (generation != requestGeneration) {
                    return;
                }
                if (isFirstLoad) {
                    list.clear();
                }
                // Set from the page actually requested, so an answer to page 2 makes the next
                // request ask for page 3.
                pageNum = requestPage + 1;
                list.addAll(response);
                // The next-page flag is read from the first entry, and an empty page ends paging.
                boolean hasNextPage = !response.isEmpty() && response.get(0).isHasNextPage();
                binding.wulianJiankongRefreshRecyclerView.onFinishRequest(false, hasNextPage);
            }

            @Override
            public void onFail(Throwable t) {
                if (generation != requestGeneration) {
                    return;
                }
                // A failure leaves the list and pageNum as they were, so the next loadNext asks
                // for the same page again.
                binding.wulianJiankongRefreshRecyclerView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void loadFirst() {
        pageNum = 1;
        // Raising it before the request also drops any loadNext answer still on its way.
        requestGeneration++;
        getJianKong(true);
    }

    @Override
    public void loadNext() {
        getJianKong(false);
    }
}
