// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation's input area: the input bar
// and, below it, one board at a time: the recent-media board (图片), the emoticon board (表情) or the plugin board
// (更多: the extension config's plugins, each click handed to its plugin); 拍摄 goes to the config's camera start.
// The plugins' activity results go back to them.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.mediaboard.MediaBoard;
import io.rong.imlib.R;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    private final EmoticonBoard emoticonBoard = new EmoticonBoard(this);
    private InputPanel inputPanel;
    private ViewGroup board;
    private MediaBoard mediaBoard;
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
        View bar = inputPanel.getRootView();
        board = bar.findViewById(R.id.rc_ext_board_container);
        mediaBoard = null;
        bar.findViewById(R.id.input_panel_image_btn).setOnClickListener(v -> showMediaBoard());
        bar.findViewById(R.id.input_panel_camera_btn).setOnClickListener(v -> RongExtensionManager.getInstance()
                .getExtensionConfig().onCameraStart(fragment.getActivity(), conversationType, this.targetId));
        bar.findViewById(R.id.input_panel_emoji_btn).setOnClickListener(v -> toggle(InputMode.EmoticonMode));
        bar.findViewById(R.id.input_panel_add_btn).setOnClickListener(v -> toggle(InputMode.PluginMode));
        IExtensionConfig config = RongExtensionManager.getInstance().getExtensionConfig();
        emoticonBoard.setTabs(config == null ? null : config.getEmoticonTabs(type, targetId));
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

    /** Shows the mode's board (media, emoticons, plugins) under the input bar; any other mode closes it. */
    public void updateInputMode(InputMode mode) {
        inputMode = mode;
        if (board == null) {
            return;
        }
        emoticonBoard.showIn(null);
        board.removeAllViews();
        if (mode == InputMode.EmoticonMode) {
            emoticonBoard.showIn(board);
        } else if (mode == InputMode.PluginMode) {
            board.addView(pluginBoard());
        }
        board.setVisibility(board.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** The recent pictures and videos (the app's media board), or closes it when it is open. */
    private void showMediaBoard() {
        boolean open = mediaBoard != null && mediaBoard.getView().getParent() == board;
        updateInputMode(InputMode.TextInput);
        if (open) {
            return;
        }
        if (mediaBoard == null) {
            mediaBoard = new MediaBoard(fragment, board, conversationType, targetId);
        }
        board.addView(mediaBoard.getView());
        board.setVisibility(VISIBLE);
        mediaBoard.refresh();
    }

    private void toggle(InputMode mode) {
        updateInputMode(inputMode == mode ? InputMode.TextInput : mode);
    }

    /** One entry per plugin of the extension config, titled as the plugin gives it. */
    private View pluginBoard() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(HORIZONTAL);
        IExtensionConfig config = RongExtensionManager.getInstance().getExtensionConfig();
        java.util.List<IPluginModule> plugins = config == null ? new java.util.ArrayList<>() : config.getPluginModules(conversationType, targetId);
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            int index = i;
            TextView entry = new TextView(getContext());
            entry.setText(plugin.obtainTitle(getContext()));
            entry.setPadding(24, 24, 24, 24);
            entry.setOnClickListener(v -> plugin.onClick(fragment, this, index));
            list.addView(entry);
        }
        return list;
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
