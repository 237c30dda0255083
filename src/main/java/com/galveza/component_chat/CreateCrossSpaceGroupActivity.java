/*
 * Collects a group name and hands it back to the caller instead of creating a group. On confirm,
 * an empty name shows a warning toast and leaves the screen open. Otherwise the name goes into the
 * groupName extra, the result is set to RESULT_OK and the activity finishes.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;

/**
 * 创建外部群的界面
 */
@Deprecated
public class CreateCrossSpaceGroupActivity extends BaseActivity {

    private EditText crossSpaceGroupNameEditText;
    private Button crossSpaceGroupConfirmButton;
    private String crossSpaceGroupName;

    private void onConfirmCreateGroup(View v) {
        crossSpaceGroupName = crossSpaceGroupNameEditText.getText().toString();
        // TextUtils.isEmpty only rejects a zero-length name, so a name made only of spaces is
        // accepted.
        if(TextUtils.isEmpty(crossSpaceGroupName)) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_chat_group_name_empty_tips),
                    ToastUtil.TOAST_TYPE.WARNING);
            return;
        }
        // Reusing the launching intent means any extras the caller passed in come back along with
        // groupName.
        Intent intent = getIntent();
        intent.putExtra("groupName", crossSpaceGroupName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_create_cross_space_group, AppResourceUtils.getResourceString(this, R.string.qy_chat_cross_space_group));
        initViews();
    }

    private void initViews() {
        crossSpaceGroupNameEditText = findViewById(R.id.create_cross_space_group_et);
        crossSpaceGroupConfirmButton = findViewById(R.id.create_cross_space_group_bt);

        crossSpaceGroupConfirmButton.setOnClickListener(v -> onConfirmCreateGroup(v));
    }
}
