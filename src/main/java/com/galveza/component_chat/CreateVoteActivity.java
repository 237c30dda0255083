package com.galveza.component_chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.adapter.CreateVoteAdapter;
import com.galveza.component_chat.api.SurveyApi;
import com.galveza.component_chat.api2.ResultTextExtractor;
import com.galveza.component_chat.models.CreateVoteBean;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发起群投票：标题、说明和若干题目（每题若干选项），提交到本群
 */
public class CreateVoteActivity extends BaseActivity {

    private CreateVoteBean vote;
    private EditText nameView;
    private EditText descView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_create_vote, AppResourceUtils.getResourceString(this, R.string.qy_chat_create_vote));
        vote = new CreateVoteBean(getIntent().getStringExtra("targetId"));
        vote.setList(new ArrayList<>());
        vote.getList().add(new CreateVoteBean.ListBean());
        nameView = findViewById(R.id.create_vote_name);
        descView = findViewById(R.id.create_vote_desc);
        RecyclerView questions = findViewById(R.id.create_vote_questions);
        questions.setLayoutManager(new LinearLayoutManager(this));
        questions.setAdapter(new CreateVoteAdapter(this, vote.getList(), ""));
        findViewById(R.id.create_vote_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().showShortToast(R.string.qy_chat_create_vote_name_empty);
            return;
        }
        vote.setName(name);
        vote.setDesc(descView.getText().toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(vote));
        Rx.req(RetrofitManager.create(SurveyApi.class).createSurvey((String) Cache.get("CacheKey_USER_ENT_ID"), body), new ResultTextExtractor())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        showToast(e.message);
                    }
                });
    }
}
