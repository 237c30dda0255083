/*
 * Lists the members tied to one vote and shows how many there are in a header text view. The vote
 * is identified by targetId, entId and surveyId from the launching intent. The recycler allows
 * only start swipes, so loadFirst does all the work: it fetches the whole member list through
 * SurveyApi with VoteMemberListParser, replaces the shared list the adapter renders, and updates
 * the count text. loadNext and onItemClick are empty, so there is no paging and tapping a member
 * does nothing.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.adapter.VoteMemberAdapter;
import com.galveza.component_chat.api.SurveyApi;
import com.galveza.component_chat.api2.VoteMemberListParser;
import com.galveza.component_chat.models.VoteMemberBean;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoteMemberListActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    private String targetId;
    private AYSwipeRecyclerView recycler;
    /**
     * Shared with the adapter, so loadFirst fills it in place and the count text is always taken
     * from its size.
     */
    private List<VoteMemberBean> list = new ArrayList<>();
    private VoteMemberAdapter adapter;
    private String entId;
    private TextView voteMemberCountTextView;
    /**
     * Falls back to 0 when the intent has no surveyId extra, and that 0 is then sent to the server
     * as is.
     */
    private int surveyId;

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_vote_member_list, AppResourceUtils.getResourceString(this, R.string.qy_resource_vote_member));

        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        surveyId = getIntent().getIntExtra("surveyId",0);

        // An empty or missing entId extra falls back to the cached user enterprise id.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        voteMemberCountTextView = findViewById(R.id.vote_member_list_count_tv);

        recycler = findViewById(R.id.recycler);
        // Only start swipes are enabled, matching the empty loadNext: the member list comes in one
        // request.
        recycler.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        recycler.setShowEmpty(true);
        adapter = new VoteMemberAdapter(this, list);
        recycler.setOnRefreshLoadLister(this);
        recycler.setAdapter(this.adapter);
        // Custom empty view, shown when the member list has no rows.
        View emptyView = View.inflate(this,R.layout.qy_chat_view_vote_user_nothing_bg,null);
        recycler.setEmptyView(emptyView);
        recycler.setShowBottomOffset(20);
        adapter.setOnItemClickListener(this);
        // Loads once per creation rather than on resume, so returning to this screen does not
        // refetch members.
        recycler.startLoadFirst();
    }

    @Override
    public void loadFirst() {
        AyResponseCallback<List<VoteMemberBean>> callback = new AyResponseCallback<List<VoteMemberBean>>() {
            @Override
            public void onSuccess(List<VoteMemberBean> r) {
                super.onSuccess(r);
                // Clears before adding, so a refresh replaces the members; a null or empty reply
                // leaves the list empty.
                if (list != null && !list.isEmpty()) {
                    list.clear();
                }
                if (r != null && !r.isEmpty()) {
                    list.addAll(r);
                }
                // The count is the number of rows held after the replace; for example, 7 members
                // returned formats the string with 7.
                voteMemberCountTextView.setText(String.format(AppResourceUtils.getResourceString(VoteMemberListActivity.this, R.string.qy_chat_sum_member_in), list.size()));
                recycler.onFinishRequest(true, false);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                // On failure the count shows whatever the list still holds, which is the earlier
                // result because nothing was cleared.
                voteMemberCountTextView.setText(String.format(AppResourceUtils.getResourceString(VoteMemberListActivity.this, R.string.qy_chat_sum_member_in), list.size()));
                recycler.onFinishRequest(true, false);
            }
        };

        Rx.req(RetrofitManager.create(SurveyApi.class).getSurveyUsers(entId, targetId, surveyId), new VoteMemberListParser())
                .subscribe(callback);

    }

    @Override
    public void loadNext() {
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {

    }
}
