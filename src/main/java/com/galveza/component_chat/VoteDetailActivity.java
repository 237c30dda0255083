/*
 * Loads one survey's details for an enterprise and a chat target, and lists them with
 * VoteDetailAdapter. The ids come from intent extras; when the enterprise id is empty it falls
 * back to the cached user enterprise id. The request runs through Rx.req with ResultTextExtractor,
 * and fastjson parses the resulting string into VoteDetailBean. The activity listens on the
 * default EventBus for VoteQuestion events and answers each one by opening VoteMemberListActivity
 * for the same enterprise, target and survey.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_chat.adapter.VoteDetailAdapter;
import com.galveza.component_chat.api.SurveyApi;
import com.galveza.component_chat.api2.ResultTextExtractor;
import com.galveza.component_chat.models.VoteDetailBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投票详情：题目和选项的票数；点选项打开参与投票的成员
 */
public class VoteDetailActivity extends BaseActivity {

    /** 选中的一个选项（题目 id、选项 id、显示的名称、票数），由详情列表发出 */
    public static class VoteQuestion {
        public final int questionId;
        /**
         * Boxed, so it can be null.
         */
        public final Integer optionId;
        public final String title;
        public final int num;

        public VoteQuestion(int questionId, Integer optionId, String title, int num) {
            this.questionId = questionId;
            this.optionId = optionId;
            this.title = title;
            this.num = num;
        }
    }

    private String entId;
    private String targetId;
    private int surveyId;
    private RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_vote_detail, AppResourceUtils.getResourceString(this, R.string.qy_chat_vote_detail_title));
        entId = getIntent().getStringExtra("entId");
        targetId = getIntent().getStringExtra("targetId");
        // A missing extra leaves surveyId at 0.
        surveyId = getIntent().getIntExtra("surveyId", 0);
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        recycler = findViewById(R.id.vote_detail_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Registered before load so events from the adapter can arrive once the adapter is set;
        // onDestroy unregisters, so the bus stops holding this activity after it closes.
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        Rx.req(RetrofitManager.create(SurveyApi.class).getSurveyDetails(entId, targetId, surveyId), new ResultTextExtractor())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A null bean, as from an empty body, leaves the list without an adapter.
                        VoteDetailBean bean = JSON.parseObject(result, VoteDetailBean.class);
                        if (bean != null) {
                            recycler.setAdapter(new VoteDetailAdapter(VoteDetailActivity.this, bean, entId, targetId, true));
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteQuestion(VoteQuestion question) {
        // Delivered on the main thread; the extras repeat the ones this page read, so the member
        // list queries the same survey.
        Intent i = new Intent(this, VoteMemberListActivity.class);
        i.putExtra("entId", entId);
        i.putExtra("targetId", targetId);
        i.putExtra("surveyId", surveyId);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
