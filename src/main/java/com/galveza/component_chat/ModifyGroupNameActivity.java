/*
 * Edits a group's name. The current name, group id, avatar and enterprise id arrive as intent
 * extras, and entId falls back to the cached user enterprise id. init wires the back, confirm and
 * clear buttons and a watcher that toggles the clear icon and the confirm button, then fills the
 * field with the current name. Confirming validates the text and sends the update through
 * GroupApi. On success it refreshes the IM library's cached group info and returns the new name to
 * the caller as the discussName result.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.StatusCheckedRawAlt;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Group;

import java.util.List;

public class ModifyGroupNameActivity extends BaseActivity {

    private EditText contentText;
    private String name;
    private String groupId;
    private String groupAvatar;
    private String entId;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_modify_groupname,
                AppResourceUtils.getResourceString(this, R.string.qy_chat_modify_group_name));

        name = getIntent().getStringExtra("group_name");
        groupId = getIntent().getStringExtra("group_id");
        groupAvatar = getIntent().getStringExtra("group_avatar");
        entId = getIntent().getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        init();

    }

    /**
     * 点击返回
     * @param view
     */
    private void onBackClick(View view) {
        Back();
    }

    /**
     * 点击确定
     * @param view
     */
    private void onSureClick(View view) {
        clickSure();
    }

    /**
     * 点击删除图标
     * @param view
     */
    private void onClearClick(View view) {
        contentText.setText("");
    }


    private void clickSure() {
        // The text is not trimmed, so spaces count toward the length and a name made only of
        // spaces passes the empty check.
        final String newName = contentText.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            showToast(AppResourceUtils.getResourceString(R.string.qy_chat_null_gourp_name_tips));
            return;
        }
        // The limit is inclusive: 20 characters are accepted and 21 are rejected with a toast.
        if (newName.length() > 20) {
            showToast(AppResourceUtils.getResourceString(R.string.qy_chat_max_grop_name_tips));
            return;
        }
        // An unchanged name closes the page with no request and no result set, so the caller
        // receives the default canceled result.
        if (name.equals(newName)) {
            finish();
            return;
        }
        // The progress indicator stays up until one of the two callbacks hides it.
        showProgress(false);
        Rx.req(RetrofitManager.create(GroupApi.class)
                .updateGroup(entId, groupId, newName), new StatusCheckedRawAlt())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_modify_failed), ToastUtil.TOAST_TYPE.ERROR);
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // A Group is rebuilt from the id, the new name and the original avatar, so
                        // the IM library's cache holds the new name without a fetch.
                        final Group group = new Group(groupId, newName, Uri.parse(groupAvatar));
                        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                        Intent intent = new Intent();
                        intent.putExtra("discussName", newName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }


    private void init() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.sure).setOnClickListener(this::onSureClick);
        findViewById(R.id.delete_action_icon).setOnClickListener(this::onClearClick);
        contentText = (EditText) findViewById(R.id.activity_modify_groupname_content);
        contentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is disabled for empty text and for text equal to the original name; for
                // example, "Team" left unchanged disables it and "Team2" enables it.
                if (s.length() == 0) {
                    findViewById(R.id.delete_action_icon).setVisibility(View.GONE);
                    findViewById(R.id.sure).setEnabled(false);
                } else {
                    findViewById(R.id.delete_action_icon).setVisibility(View.VISIBLE);
                    findViewById(R.id.sure).setEnabled(!s.toString().equals(name));
                }
            }
        });
        // The text is set after the watcher is attached, so the watcher runs once on the initial
        // name: confirm starts disabled, and the clear icon shows if the name is non-empty.
        contentText.setText(name);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested again on every resume, so the field is ready for input when the page
        // returns.
        contentText.setFocusable(true);
        contentText.setFocusableInTouchMode(true);
        contentText.requestFocus();
    }
}
