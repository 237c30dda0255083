// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): @-mentions in the input box: an "@"
// typed in a group conversation asks the app's listener to pick a member; a picked member is written into
// the box and, if still named in the text when it is sent, goes with the message as its MentionedInfo.
package io.rong.imkit.feature.mention;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {

    /** Told that an "@" was typed; true when the app handles picking the member. */
    public interface IMentionedInputListener {
        boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
    }

    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private IMentionedInputListener mentionedInputListener;
    private EditText editText;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private boolean atTyped;
    private final Map<String, String> mentioned = new LinkedHashMap<>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mentionedInputListener = listener;
    }

    /** The input box of the open conversation (the stand-in's input bar attaches itself). */
    public void attach(EditText input, Conversation.ConversationType type, String target) {
        editText = input;
        conversationType = type;
        targetId = target;
        mentioned.clear();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && conversationType == Conversation.ConversationType.GROUP) {
                    atTyped = true;
                    if (mentionedInputListener != null) {
                        mentionedInputListener.onMentionedInput(conversationType, targetId);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Takes the typed "@" that opened the member picker back out of the box (before writing the picked members). */
    public void deleteAt() {
        if (editText == null || !atTyped) {
            return;
        }
        atTyped = false;
        int at = editText.getSelectionStart();
        if (at > 0 && editText.getText().charAt(at - 1) == '@') {
            editText.getText().delete(at - 1, at);
        }
    }

    /** Writes the member into the box after the typed "@" (or as "@name" when none was typed). */
    public void mentionMember(UserInfo userInfo) {
        if (userInfo == null || editText == null) {
            return;
        }
        String name = userInfo.getName() == null ? userInfo.getUserId() : userInfo.getName();
        mentioned.put(userInfo.getUserId(), name);
        String insert = (atTyped ? "" : "@") + name + " ";
        atTyped = false;
        int at = Math.max(0, editText.getSelectionStart());
        editText.getText().insert(at, insert);
    }

    /** The mention of a text about to be sent: members still named as "@name" in it (none: null). */
    public MentionedInfo onSendToggleClick(Conversation.ConversationType type, String target, String text) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : mentioned.entrySet()) {
            if (text.contains("@" + e.getValue())) {
                ids.add(e.getKey());
            }
        }
        mentioned.clear();
        return ids.isEmpty() ? null : new MentionedInfo(MentionedInfo.MentionedType.PART, ids, null);
    }
}
