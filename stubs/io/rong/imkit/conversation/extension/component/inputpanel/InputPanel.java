// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the input bar (text box, full-screen
// edit icon, send button). The send button sends the typed text as a text message; blank text is not sent.
package io.rong.imkit.conversation.extension.component.inputpanel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.rong.imkit.IMCenter;
import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imlib.R;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class InputPanel {

    private final View rootView;
    private final EditText editText;
    private final Conversation.ConversationType conversationType;
    private final String targetId;

    public InputPanel(ViewGroup parent, Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_extension_input_panel, parent, false);
        editText = rootView.findViewById(R.id.edit_btn);
        rootView.findViewById(R.id.input_panel_send_btn).setOnClickListener(v -> onSendClick());
        RongMentionManager.getInstance().attach(editText, conversationType, targetId);
    }

    private void onSendClick() {
        String text = editText.getText() == null ? "" : editText.getText().toString();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            // the kit's own check: blank content is not sent
            editText.setText("");
            return;
        }
        TextMessage content = TextMessage.obtain(text);
        content.setMentionedInfo(RongMentionManager.getInstance().onSendToggleClick(conversationType, targetId, text));
        Message message = Message.obtain(targetId, conversationType, content);
        IMCenter.getInstance().sendMessage(message, null, null, null);
        editText.setText("");
    }

    public View getRootView() {
        return rootView;
    }

    public EditText getEditText() {
        return editText;
    }
}
