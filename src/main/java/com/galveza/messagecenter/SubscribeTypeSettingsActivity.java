/*
 * Lists the notice types of one system and saves each switch on its own. onCreate wires the
 * adapter and starts the first load. loadFirst fetches the system's "noticeType" info for the
 * cached enterprise id into a callback that holds this activity. Each switch flip posts the item's
 * id and status as JSON and passes the mapped response to a callback that is given the switch and
 * the item.
 */
package com.galveza.messagecenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.messagecenter.adapter.SubscribeSettingsAdapter;
import com.galveza.messagecenter.api.MessageApi;
import com.galveza.messagecenter.binding.SubscribeTypeSettingsViews;
import com.galveza.messagecenter.callback.SubscribeItemStatusCallback;
import com.galveza.messagecenter.callback.SubscribeTypeLoadCallback;
import com.galveza.messagecenter.mapper.JsonResultMapper;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.models.SubscribeType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Which notice types of one subscribed system (extra "targetId") remind the user: one switch per
 * to-do and notification type, each saved on its own when flipped.
 */
public class SubscribeTypeSettingsActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    public SubscribeTypeSettingsViews viewBinding;
    /**
     * The adapter shares this list, so it is filled and changed in place.
     */
    public final List<SubscribeType.BaseSubscribeType> items = new ArrayList<>();
    public String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = SubscribeTypeSettingsViews.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        targetId = getIntent().getStringExtra("targetId");
        viewBinding.headBack.setOnClickListener(v -> finish());
        SubscribeSettingsAdapter adapter = new SubscribeSettingsAdapter(items);
        // Reads the item's status as it stands when the listener is called and sends only that one
        // item.
        adapter.switchListener = (switchButton, item) -> {
            JSONObject params = new JSONObject();
            // The body is e.g. {"sysId":"t1","id":"n7","status":false}.
            params.put("sysId", targetId);
            params.put("id", item.getId());
            params.put("status", item.isStatus());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
            // The enterprise id is read from the cache on each flip, not from an extra.
            Rx.req(RetrofitManager.create(MessageApi.class).updateNoticeType((String) Cache.get("CacheKey_USER_ENT_ID"), body))
                    .map(new JsonResultMapper())
                    .subscribe(new SubscribeItemStatusCallback(this, switchButton, item));
        };
        // Pull-to-refresh only; loadNext does nothing.
        viewBinding.loader.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        viewBinding.loader.setOnRefreshLoadLister(this);
        viewBinding.loader.setAdapter(adapter);
        viewBinding.loader.startLoadFirst();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void loadFirst() {
        MessageRequests.fetchSystemInfo((String) Cache.get("CacheKey_USER_ENT_ID"), targetId, "noticeType", new SubscribeTypeLoadCallback(this));
    }

    @Override
    public void loadNext() {
    }
}
