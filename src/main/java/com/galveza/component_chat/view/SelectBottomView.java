/*
 * Keeps a bottom bar in step with a picked-member list that the caller owns: refreshData redraws
 * the names, the count and the button state from that list. The complete button hands the list to
 * the listener. Tapping the names opens SocialSelectDialog over the same list, and on dismiss only
 * the entries still in the dialog are kept. setEntity only switches the button wording between
 * send and complete.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.entity.ShareMsgEntity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.notice.SocialSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom bar of the member pickers: the names picked so far and the complete button. Tapping the
 * names opens the selection sheet (unless turned off), where entries can be removed.
 */
public class SelectBottomView extends LinearLayout {
    private final TextView selectedText;
    private final TextView completeView;
    /**
     * The list starts empty, so the constructor's refreshData shows no names and a disabled
     * button.
     */
    private List<SocialObject> selectList = new ArrayList<>();
    private OnSelectCompleteListener listener;
    private ShareMsgEntity entity;
    private boolean showPop = true;

    public SelectBottomView(Context context) {
        this(context, null);
    }

    public SelectBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_view_select_bottom, this, true);
        selectedText = findViewById(R.id.chat_select_names);
        completeView = findViewById(R.id.chat_select_complete);
        selectedText.setOnClickListener(v -> showSelectPop());
        completeView.setOnClickListener(v -> {
            // The empty check is repeated here, even though an empty list already disables the
            // button.
            if (listener != null && !selectList.isEmpty()) {
                listener.onSelectComplete(selectList);
            }
        });
        refreshData();
    }

    /** The list is shared with the caller, which adds and removes entries and then calls refreshData. */
    public void setData(List<SocialObject> selectList, OnSelectCompleteListener listener) {
        this.selectList = selectList;
        this.listener = listener;
        refreshData();
    }

    /** A forwarded message makes the button a send button. */
    public void setEntity(ShareMsgEntity entity) {
        this.entity = entity;
        refreshData();
    }

    public void setShowPop(boolean showPop) {
        this.showPop = showPop;
    }

    public void refreshData() {
        List<String> names = new ArrayList<>();
        for (SocialObject object : selectList) {
            names.add(object.name);
        }
        // Names are joined with the Chinese enumeration comma, so A and B show as A、B. An empty
        // list gives empty text.
        selectedText.setText(TextUtils.join("、", names));
        // The count fills the chosen string's format argument; for example, three picks give the
        // send or complete text with 3.
        completeView.setText(getContext().getString(entity != null ? R.string.chat_select_send : R.string.chat_select_complete, selectList.size()));
        // The button is enabled only while at least one entry is picked.
        completeView.setEnabled(!selectList.isEmpty());
    }

    private void showSelectPop() {
        // Nothing opens when the sheet is turned off or nothing is picked.
        if (!showPop || selectList.isEmpty()) {
            return;
        }
        SocialSelectDialog dialog = new SocialSelectDialog(getContext());
        dialog.setData(selectList, listener);
        // Entries removed in the sheet leave the selection too.
        dialog.setOnDismissListener(d -> {
            // retainAll drops the entries that are no longer in the sheet: picks A, B, C with
            // sheet items A, C leave A, C. The list belongs to the caller, so the caller sees the
            // removal too.
            selectList.retainAll(dialog.items);
            refreshData();
        });
        dialog.show();
    }

    public interface OnSelectCompleteListener {
        void onSelectComplete(List<SocialObject> selectList);
    }
}
