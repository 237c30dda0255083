// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation's input area
// (the input bar, the emoticon board and the plugins' activity results).
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    private final EmoticonBoard emoticonBoard = new EmoticonBoard();
    private InputPanel inputPanel;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private InputMode inputMode = InputMode.NormalMode;
    private IPluginModule resultPlugin;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Binds the input area to its conversation and adds the input bar. */
    public void bindToConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        removeAllViews();
        inputPanel = new InputPanel(this, type, targetId);
        addView(inputPanel.getRootView());
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
        }
    }

    public EmoticonBoard getEmoticonBoard() {
        return emoticonBoard;
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public EditText getInputEditText() {
        return inputPanel == null ? null : inputPanel.getEditText();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void updateInputMode(InputMode mode) {
        inputMode = mode;
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    /** Starts a plugin's screen; its result goes back to the plugin (request code as given). */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
