/*
 * Builds a CreateVoteBean for the group in the "targetId" extra, starting with one empty question,
 * and edits its question list in place through CreateVoteAdapter. Option pictures come back
 * through onActivityResult; the target option is found from the adapter's questionPos and
 * optionPos fields, the file is uploaded, and the returned ids and URLs are written onto that
 * option. Submit copies the title and description into the bean and posts the whole bean as JSON,
 * and the page closes only on success.
 */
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
    private CreateVoteAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_create_vote, AppResourceUtils.getResourceString(this, R.string.qy_chat_create_vote));
        vote = new CreateVoteBean(getIntent().getStringExtra("targetId"));
        // The list must exist before the adapter is built, because the adapter is given this same
        // list and edits it in place, and the JSON written on submit includes those edits.
        vote.setList(new ArrayList<>());
        vote.getList().add(new CreateVoteBean.ListBean());
        nameView = findViewById(R.id.create_vote_name);
        descView = findViewById(R.id.create_vote_desc);
        RecyclerView questions = findViewById(R.id.create_vote_questions);
        questions.setLayoutManager(new LinearLayoutManager(this));
        // The enterprise id cached under CacheKey_USER_ENT_ID goes to the adapter and is also the
        // first argument of both SurveyApi calls.
        adapter = new CreateVoteAdapter(this, vote.getList(), (String) Cache.get("CacheKey_USER_ENT_ID"));
        questions.setAdapter(adapter);
        findViewById(R.id.create_vote_submit).setOnClickListener(v -> submit());
    }

    /** A picture picked for an option (CreateVoteAdapter.pickImage, request 290) is uploaded and shown on that option. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked media arrive as a parcelable list under "data"; a null Intent is treated as no
        // pick.
        java.util.List<com.galveza.export.fileimage.bean.MediaItem> picked = data == null ? null : data.getParcelableArrayListExtra("data");
        // Only request 290 with RESULT_OK and at least one item goes on, and only the first picked
        // item is uploaded.
        if (requestCode != 290 || resultCode != RESULT_OK || picked == null || picked.isEmpty()) {
            return;
        }
        java.io.File file = new java.io.File(picked.get(0).getPath());
        okhttp3.MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        // The option is resolved before the upload starts, so later changes to questionPos or
        // optionPos do not move where the result lands.
        CreateVoteBean.ListBean.OptionBean option = vote.getList().get(adapter.questionPos).getOption().get(adapter.optionPos);
        Rx.req(RetrofitManager.create(SurveyApi.class).uploadImage((String) Cache.get("CacheKey_USER_ENT_ID"), part),
                new com.galveza.component_chat.api2.ResultObjectReader()).subscribe(new AyResponseCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject image) {
                super.onSuccess(image);
                // fid is read with getIntValue, so a missing field gives 0; the whole list is
                // redrawn because only the option object is kept, not its row position.
                option.setFid(image.getIntValue("fid"));
                option.setImgUrl(image.getString("imgUrl"));
                option.setImgThumbUrl(image.getString("imgThumbUrl"));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        // The title is trimmed before the empty check, so whitespace alone is rejected; the
        // description is sent untrimmed and may be empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().showShortToast(R.string.qy_chat_create_vote_name_empty);
            return;
        }
        vote.setName(name);
        vote.setDesc(descView.getText().toString());
        // fastjson serialises the whole bean, including the questions, options and option images
        // edited through the adapter.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(vote));
        Rx.req(RetrofitManager.create(SurveyApi.class).createSurvey((String) Cache.get("CacheKey_USER_ENT_ID"), body), new ResultTextExtractor())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Only success closes the page; on failure a toast shows and the form
                        // stays filled.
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
