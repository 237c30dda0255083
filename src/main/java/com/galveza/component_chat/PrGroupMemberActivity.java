/*
 * Fetches the members of the group in the targetId extra under the entId extra and shows each as
 * one text line in a simple ArrayAdapter list. The rows list is the adapter's backing list, so the
 * callback appends to it and then notifies the adapter.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_chat.api2.ChatGroupApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表（姓名、职务）
 */
public class PrGroupMemberActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_pr_group_member, AppResourceUtils.getResourceString(this, R.string.qy_chat_group_member));
        ListView list = findViewById(R.id.pr_group_member_list);
        List<String> rows = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        ChatGroupApi.getGroupMembers(getIntent().getStringExtra("entId"), getIntent().getStringExtra("targetId"), "0", "0", new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response with no users array leaves the list empty, because the null check
                // sits in the loop condition.
                JSONArray members = JSON.parseObject(result).getJSONArray("users");
                for (int i = 0; members != null && i < members.size(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    String job = m.getString("mainJob");
                    // Name and job are joined by two spaces, so realName "X" with mainJob "Y"
                    // gives "X  Y"; a null or empty job gives the name alone.
                    rows.add(m.getString("realName") + (job == null || job.isEmpty() ? "" : "  " + job));
                }
                // The adapter is notified once, after all rows are added, so the list refreshes in
                // one pass.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
