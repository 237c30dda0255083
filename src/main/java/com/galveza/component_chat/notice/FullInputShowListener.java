/*
 * Sets up the full-screen input sheet once it is shown and keeps its field in step with the chat
 * extension's input box. onShow looks up the dialog's views, forces the sheet to full height and
 * expanded, then wires the emoji panel, keyboard toggle, group @ picker, send button and a
 * keyboard-height listener. Text passes between the two inputs at set points: the @ tap and its
 * result, commitInput when the sheet closes, and sendText, which borrows the extension's own send
 * button. Keyboard height changes drive updateToggleAndScroll.
 */
package com.galveza.component_chat.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galveza.component.emoji.InputEmojiView;
import com.galveza.component_chat.AtMemberListActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.SoftKeyboardUtils;
import com.galveza.component_chat.view.SmartDragLayout;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.AYEditText;
import com.wkjack.rxresultx.RxResult;

import app.icon.IconManager;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imlib.model.Conversation;

public class FullInputShowListener implements DialogInterface.OnShowListener {
    public final FullInputDialog dialog;
    public final SmartDragLayout dragLayout;
    public final RongExtension extension;
    /**
     * Group id passed to the @ picker; the @ icon is hidden when it is empty or the conversation
     * is not a group.
     */
    public final String targetId;
    public final Conversation.ConversationType conversationType;
    public final Activity activity;
    /**
     * Text preloaded into the field on show; null or empty starts blank with send disabled.
     */
    public final String initialText;

    public FullInputShowListener(FullInputDialog fullInputDialog, SmartDragLayout smartDragLayout, RongExtension rongExtension, String groupId, Conversation.ConversationType conversationType, Activity activity, String text) {
        this.dialog = fullInputDialog;
        this.dragLayout = smartDragLayout;
        this.extension = rongExtension;
        this.targetId = groupId;
        this.conversationType = conversationType;
        this.activity = activity;
        this.initialText = text;
    }


    public void onShow(DialogInterface dialogInterface) {
        // Queued on the drag layout's message queue, so it runs after onShow returns rather than
        // now.
        this.dragLayout.post(new SmoothOpenRunnable(this.dragLayout));
        // Material's sheet container; when it is missing, the sizing and behavior setup are
        // skipped.
        final View bottomSheet = this.dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        final AYEditText inputEdit = (AYEditText) this.dialog.findViewById(R.id.input_edit);
        final NestedScrollView inputScroll = (NestedScrollView) this.dialog.findViewById(R.id.input_edit_scroll);
        this.dragLayout.setOnCloseListener(new SmartDragLayout.OnCloseListener() {


        });
        if (bottomSheet != null) {
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // -1 is MATCH_PARENT, stretching the sheet to the full window height.
            layoutParams.height = -1;
            bottomSheet.setLayoutParams(layoutParams);
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if (behavior != null) {
                // The sheet cannot be dragged but can be hidden from code; collapse is skipped and
                // state 3 (STATE_EXPANDED) opens it fully at once.
                behavior.setDraggable(false);
                behavior.setHideable(true);
                behavior.setSkipCollapsed(true);
                behavior.setState(3);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    public void onSlide(@NonNull View view, float slideOffset) {
                    }

                    public void onStateChanged(@NonNull View view, int newState) {
                        // State 5 is STATE_HIDDEN, reached for example through
                        // FullInputDialog.cancel(); hiding commits the text back to the extension,
                        // which then dismisses the dialog.
                        if (newState == 5) {
                            FullInputDialog fullInputDialog = FullInputShowListener.this.dialog;
                            RongExtension rongExtension = FullInputShowListener.this.extension;
                            AYEditText et = inputEdit;
                            int flag = FullInputDialog.initialFlag;
                            fullInputDialog.commitInput(rongExtension, et);
                        }
                    }
                });
            }
        }
        final TextView sendView = (TextView) this.dialog.findViewById(R.id.send_tv);
        final InputEmojiView emojiPanel = (InputEmojiView) this.dialog.findViewById(R.id.emoji_panel_view);
        if (emojiPanel != null) {
            // The insert flag chooses between adding the tapped emoji's text and calling delete()
            // on the field.
            emojiPanel.setFaceClickInterface((charSequence, insert) -> {
                if (insert) {
                    inputEdit.insert(charSequence);
                } else {
                    inputEdit.delete();
                }
            });
        }
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // 0 is View.VISIBLE: focusing the field closes the emoji panel so the panel and
                // the keyboard are not both up.
                if (hasFocus && emojiPanel.getVisibility() == 0) {
                    emojiPanel.setVisibility(View.GONE);
                }
            }
        });
        ((IconTextView) this.dialog.findViewById(R.id.close_icon)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FullInputShowListener.this.onCloseClick(FullInputShowListener.this.extension, inputEdit, view);
            }
        });
        final IconTextView switchKeyboardView = (IconTextView) this.dialog.findViewById(R.id.switch_keyboard_icon);
        // The tag records what the next tap does: "展开" hides the keyboard and "收起" reopens it;
        // updateToggleAndScroll rewrites it as the keyboard opens and closes.
        switchKeyboardView.setTag("展开");
        switchKeyboardView.setText(IconManager.resetLoader().getIcon("展开"));
        switchKeyboardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (switchKeyboardView.getTag() != null) {
                    if (switchKeyboardView.getTag().equals("展开")) {
                        SoftKeyboardUtils.hideKeyboard(inputEdit);
                    } else if (switchKeyboardView.getTag().equals("收起")) {
                        // The panel is hidden first and the keyboard is shown 200 ms later, giving
                        // the layout time to settle between the two.
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                        }
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtils.showSoftKeyboard(inputEdit);
                            }
                        }, 200);
                    }
                }
            }
        });
        final TextView emojiView = (IconTextView) this.dialog.findViewById(R.id.emoji_icon);
        emojiView.setText(IconManager.resetLoader().getIcon("表情"));
        emojiView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoftKeyboardUtils.showSoftKeyboard(inputEdit);
                        }
                    }, 200);
                    return;
                }
                // Opening the panel hides the keyboard, then after 200 ms drops focus and shows
                // the panel; the focus listener reacts only to gaining focus, so clearing it
                // leaves the panel shown.
                SoftKeyboardUtils.hideKeyboard(inputEdit);
                view.postDelayed(new Runnable() {
                    public void run() {
                        inputEdit.clearFocus();
                        emojiPanel.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        });
        final TextView atView = (IconTextView) this.dialog.findViewById(R.id.at_icon);
        // @ is offered only in group conversations with a known group id.
        if (TextUtils.isEmpty(this.targetId) || this.conversationType != Conversation.ConversationType.GROUP) {
            atView.setVisibility(View.GONE);
        } else {
            atView.setText(IconManager.resetLoader().getIcon("艾特"));
            atView.setVisibility(View.VISIBLE);
            final RongExtension rongExtension = this.extension;
            final Activity activity = this.activity;
            final String groupId = this.targetId;
            atView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Appends a space and mirrors the field and caret into the extension's input
                    // before opening the member picker, which receives the group id and the name
                    // of this entry point.
                    inputEdit.getText().append((CharSequence) " ");
                    rongExtension.getInputEditText().setText(inputEdit.getText());
                    rongExtension.getInputEditText().setSelection(inputEdit.getSelectionStart());
                    Intent intent = new Intent(activity, AtMemberListActivity.class);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("from", "fullinput_dialog");
                    RxResult.in((FragmentActivity) activity).start(intent, info -> {
                        // On return the keyboard reopens unless the emoji panel is up.
                        if (emojiPanel.getVisibility() != View.VISIBLE) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SoftKeyboardUtils.showSoftKeyboard(inputEdit);
                                }
                            }, 200);
                        }
                        // -1 is Activity.RESULT_OK; only then are the extension's current input
                        // and its caret copied back into this field.
                        if (info != null && info.getResultCode() == -1 && rongExtension != null && rongExtension.getInputEditText() != null) {
                            inputEdit.setText((CharSequence) rongExtension.getInputEditText().getEditableText());
                            inputEdit.setSelection(rongExtension.getInputEditText().getSelectionStart());
                        }
                    });
                }
            });
        }
        final RongExtension rongExtension2 = this.extension;
        sendView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FullInputShowListener.this.sendText(inputEdit, rongExtension2, view);
            }
        });
        // Send stays enabled for any non-empty text, including whitespace only, since nothing is
        // trimmed here.
        inputEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                boolean enabled = false;
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    enabled = true;
                }
                sendView.setEnabled(enabled);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        // Passes each new keyboard height on; a height of 0 is treated below as the keyboard being
        // closed.
        KeyboardUtils.registerSoftInputChangedListener(this.activity, height ->
                FullInputShowListener.this.updateToggleAndScroll(FullInputShowListener.this.dragLayout, switchKeyboardView, inputScroll, inputEdit, height));
        // Preloaded text puts the caret at its end, so "hello" leaves it at 5 with send enabled;
        // otherwise the field is cleared and send disabled.
        if (!TextUtils.isEmpty(this.initialText)) {
            inputEdit.setText(this.initialText);
            inputEdit.setSelection(this.initialText.length());
            sendView.setEnabled(true);
        } else {
            inputEdit.setText("");
            inputEdit.setSelection(0);
            sendView.setEnabled(false);
        }
        SoftKeyboardUtils.showSoftKeyboard(inputEdit);
    }

    /**
     * Acts only while the drag layout is Open. A height of 0 posts OpenRunnable and sets the
     * toggle to "收起", a height above 0 sets it to "展开", and the scroll view then moves to the
     * caret.
     */
    private void updateToggleAndScroll(SmartDragLayout smartDragLayout, IconTextView iconTextView, NestedScrollView nestedScrollView, AYEditText editText, int keyboardHeight) {
        int expand;
        if (smartDragLayout.getStatus() == SmartDragLayout.DragState.Open) {
            if (keyboardHeight == 0) {
                smartDragLayout.post(new OpenRunnable(smartDragLayout));
            }
            if (iconTextView != null) {
                if (keyboardHeight > 0) {
                    expand = 1;
                } else {
                    expand = 0;
                }
                iconTextView.setTag(expand != 0 ? "展开" : "收起");
                iconTextView.setText(expand != 0 ? IconManager.resetLoader().getIcon("展开") : IconManager.resetLoader().getIcon("收起"));
            }
            if (nestedScrollView != null && editText != null) {
                // 滚动到光标所在位置
                int[] cursor;
                try {
                    int selectionStart = editText.getSelectionStart();
                    Layout layout = editText.getLayout();
                    int lineForOffset = layout.getLineForOffset(selectionStart);
                    int lineBaseline = layout.getLineBaseline(lineForOffset);
                    int lineAscent = layout.getLineAscent(lineForOffset);
                    // Baseline plus the negative ascent gives the top of the caret's line:
                    // baseline 120 with ascent -30 scrolls to y 90, and x is the caret's
                    // horizontal offset.
                    cursor = new int[]{(int) layout.getPrimaryHorizontal(selectionStart), lineBaseline + lineAscent};
                } catch (Exception e) {
                    // Any failure, such as getLayout() returning null before the field is laid
                    // out, scrolls to the origin instead.
                    cursor = new int[]{0, 0};
                }
                nestedScrollView.smoothScrollTo(cursor[0], cursor[1]);
            }
        }
    }

    /**
     * Closing by the icon takes the same commit path as hiding the sheet.
     */
    private void onCloseClick(RongExtension rongExtension, AYEditText editText, View view) {
        this.dialog.commitInput(rongExtension, editText);
    }

    /**
     * Empty text does nothing. Otherwise the text is put in the extension's input and sent by
     * clicking the send button found by id under the extension's input panel root view, after
     * which that input is cleared and the dialog closes 200 ms after the keyboard is hidden.
     */
    private void sendText(AYEditText editText, RongExtension rongExtension, View view) {
        if (editText != null && editText.getText() != null && editText.getText().length() > 0) {
            if (!(rongExtension == null || rongExtension.getInputEditText() == null)) {
                rongExtension.getInputEditText().setText(editText.getText().toString());
                if (!(rongExtension.getInputPanel() == null || rongExtension.getInputPanel().getRootView() == null)) {
                    View sendButton = rongExtension.getInputPanel().getRootView().findViewById(R.id.input_panel_send_btn);
                    if (sendButton != null) {
                        sendButton.performClick();
                    }
                }
                rongExtension.getInputEditText().setText("");
            }
            SoftKeyboardUtils.hideKeyboard(editText);
            view.postDelayed(new Runnable() {
                public void run() {
                    // Skips the dismiss when the dialog was already closed during the delay.
                    if (FullInputShowListener.this.dialog.isShowing()) {
                        FullInputShowListener.this.dialog.dismiss();
                    }
                }
            }, 200);
        }
    }
}
