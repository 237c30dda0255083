/*
 * Lets the user write a group announcement (title, body and a pin-to-top switch) for the group
 * whose id arrives in the "targetId" intent extra, then posts it to the server. The text watcher
 * caps both fields and enables the send button only when both have text. A send tap runs
 * writeGroupPlacard. It reads the group's enterprise id from the local database, calls postPlacard
 * and maps the reply through GroupPlacardParser. On success it sends the returned announcement
 * into the RongIM group conversation, records its id, returns RESULT_OK and finishes. Every
 * request path ends in the callback, which clears the progress shown at the start.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.GroupPlacardParser;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.utils.MsgPushContentUtils;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class WriteGroupPlacardActivity extends BaseActivity implements TextWatcher {

    private EditText title;
    private EditText desc;
    private TextView doing;
    private SwitchButton placardSettop;
    private String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_group_placard_write);

        // The same id serves as the database key for the group and as the RongIM conversation
        // target.
        targetId = getIntent().getStringExtra("targetId");

        init();

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSendClick(View view) {
        // Drops rapid repeat taps so one double tap does not post the announcement twice.
        if (FastClickUtil.isFastDoubleClick()) return;
        writeGroupPlacard();
    }

    private void init() {
        title = (EditText) findViewById(R.id.title);
        doing = (TextView) findViewById(R.id.doing);
        desc = (EditText) findViewById(R.id.desc);
        placardSettop = (SwitchButton) findViewById(R.id.placard_settop);

        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        doing.setOnClickListener(v -> onSendClick(v));

        title.addTextChangedListener(this);
        desc.addTextChangedListener(this);
    }

    private void writeGroupPlacard() {
        showProgress();
        String title = this.title.getText().toString();
        String desc = this.desc.getText().toString();
        String conversationId = this.targetId;
        // The server receives the pin state as the string "true" or "false".
        String isSettop = placardSettop.isChecked() ? "true" : "false";

        AyResponseCallback<GroupPlacardMessage> callback = new AyResponseCallback<GroupPlacardMessage>() {
            @Override
            public void onFail(ApiException e) {
                // Also reached locally when the group row is missing; the toast shows the
                // exception's message.
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }

            @Override
            public void onSuccess(GroupPlacardMessage data) {
                super.onSuccess(data);
                hideProgress();
                // A null parse result counts as failure; the screen stays open so the user can try
                // again.
                if (data != null) {
                    Message message = Message.obtain(targetId, Conversation.ConversationType.GROUP, data);//id是会话id，Conversation.ConversationType.GROUP是会话类型
                    // Delivers the announcement as a group message so members see it; push text is
                    // derived from the message itself.
                    RongIM.getInstance().sendMessage(message, MsgPushContentUtils.getPushContent(message),null, null);

                    ImApi.saveGroupPlacard(targetId,data.getId());

                    showToast(AppResourceUtils.getResourceString(WriteGroupPlacardActivity.this, R.string.qy_chat_send_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(AppResourceUtils.getResourceString(WriteGroupPlacardActivity.this, R.string.qy_chat_send_failed));
                }
            }
        };

        boolean isConnecting = ImApi.isConnecting;

        // The group row supplies the enterprise id that postPlacard needs; without it nothing can
        // be posted.
        AyGroup group = new Select().from(AyGroup.class)
                .where(AyGroup_Table.groupId.is(conversationId))
                .querySingle();

        if (group == null) {
            // Goes through the same failure callback so the progress indicator is hidden and a
            // toast appears.
            callback.onFail(new ApiException(AppResourceUtils.getResourceString(R.string.qy_chat_data_error)));
            return;
        }

        Rx.req(RetrofitManager.create(ChatApi.class).postPlacard(group.getEntId(), conversationId, title, desc, isSettop))
                .map(new GroupPlacardParser())
                .subscribe(callback);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by both fields, so each change re-checks both. Pasting 60 characters into the
        // title cuts it to 50 with the cursor at the end; setText fires this method again, and the
        // second pass finds both fields within limits.
        String title = this.title.getText().toString();
        String desc = this.desc.getText().toString();
        if (title.length() > 50) {
            this.title.setText(title.substring(0, 50));
            this.title.setSelection(50);
        }
        if (desc.length() > 1000) {
            this.desc.setText(desc.substring(0, 1000));
            this.desc.setSelection(1000);
        }

        // Uses the pre-truncation strings, which is harmless because truncation never empties a
        // field; an empty title or body disables send.
        doing.setEnabled(title.length() > 0 && desc.length() > 0);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
}
