/*
 * Extends the IM conversation fragment with a full-screen edit dialog, sticker suggestions and
 * forwarding of list events to the host. configCustomView wires the input panel's full-screen icon
 * and a sticker search listener, and does nothing until the input panel and its root view exist.
 * The refresh, new-message and scroll overrides call the base method first, then the matching
 * method on ConversationBaseActivity when the host is one and is not finishing. This keeps the
 * activity's text-selection popup in step with the list. When the full-screen edit dialog closes,
 * the soft-input listener is removed and onResume runs again.
 */
package com.galveza.component_chat.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_chat.R;
import com.galveza.component_chat.notice.FullInputShowListener;
import com.galveza.component_chat.notice.FullInputDialog;
import com.galveza.component_chat.view.SmartDragLayout;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.models.AtMemberBean;

import com.blankj.utilcode.util.KeyboardUtils;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imlib.model.Conversation;
import io.rong.sticker.businesslogic.StickerSearchManager;
import io.rong.sticker.businesslogic.StickerSearchPopupWindowManager;
import io.rong.sticker.model.Sticker;

import java.util.List;

public class ConversationBaseFragment extends ConversationFragment {
    public AyResponseCallback<List<AtMemberBean.MemberBean>> callback;

    public void configCustomView() {
        if (mRongExtension.getInputPanel() != null && mRongExtension.getInputPanel().getRootView() != null) {
            // The cast requires the edit_full_icon view in the input panel layout to be an
            // IconTextView.
            IconTextView view = (IconTextView) mRongExtension.getInputPanel().getRootView().findViewById(R.id.edit_full_icon);
            view.setOnClickListener(this::onEditFullClick);
            ViewModelProvider viewModelProvider = new ViewModelProvider(this);
            RongExtensionViewModel rongExtensionViewModel = viewModelProvider.get(RongExtensionViewModel.class);
            // Each sticker search text from the extension view model is routed to
            // showStickerPopup.
            rongExtensionViewModel.setOnStickerSearchListener(text -> showStickerPopup(text));
        }

    }


    @Override
    public void onResume() {
        // The message item providers are reset before the base class resumes, and only when a list
        // provider is configured.
        if (RongConfigCenter.conversationConfig().getMessageListProvider() != null) {
            RongConfigCenter.conversationConfig().getMessageListProvider().resetBaseMessageItemProvider();
        }
        super.onResume();
    }

    @Override
    public void refreshEnd() {
        super.refreshEnd();
        Activity a = getActivity();
        // Skipped when the host is another activity type or is finishing; the same guard is used
        // by each forwarding override below.
        if (a instanceof ConversationBaseActivity && !a.isFinishing()) {
            ((ConversationBaseActivity) a).refreshEnd();
        }

    }

    @Override
    public void refreshStart() {
        super.refreshStart();
        Activity a = getActivity();
        if (a instanceof ConversationBaseActivity && !a.isFinishing()) {
            ((ConversationBaseActivity) a).refreshStart();
        }
    }

    @Override
    public void insertNewMsg() {
        super.insertNewMsg();
        Activity a = getActivity();
        if (a instanceof ConversationBaseActivity && !a.isFinishing()) {
            ((ConversationBaseActivity) a).refreshPopupLocation();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Activity a = getActivity();
        if (a instanceof ConversationBaseActivity && !a.isFinishing()) {
            ((ConversationBaseActivity) a).onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Activity a = getActivity();
        if (a instanceof ConversationBaseActivity && !a.isFinishing()) {
            ((ConversationBaseActivity) a).onScrollStateChanged(recyclerView, newState);
        }
    }

    private void showStickerPopup(String text) {
        List<Sticker> stickers = StickerSearchManager.getInstance().getMatchedStickers(text);
        // The popup is shown only for a non-empty match list; otherwise any open popup is
        // dismissed so it does not keep showing old matches.
        if (stickers != null && !stickers.isEmpty()) {
            StickerSearchPopupWindowManager.getInstance().showPopupWindow(getContext(), mRongExtension.getInputPanel().getRootView(), stickers);
        } else {
            StickerSearchPopupWindowManager.getInstance().dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // Dismissed before the base teardown so the shared popup manager does not keep showing
        // this screen's popup.
        StickerSearchPopupWindowManager.getInstance().dismiss();
        super.onDestroy();
    }

    /**
     * 全屏编辑
     *
     * @param view
     */
    public final void onEditFullClick(View view) {
        if (mRongExtension != null && mRongExtension.getInputEditText() != null) {
            // Collapses the extension board only when its state is TRUE; a null or false state
            // leaves it as is.
            if (mRongExtensionViewModel != null && Boolean.TRUE.equals(mRongExtensionViewModel.getExtensionBoardState().getValue())) {
                mRongExtensionViewModel.collapseExtensionBoard();
            }
            // The current draft text is handed to the dialog so editing continues from it.
            String content = mRongExtension.getInputEditText().getText().toString();
            FullInputDialog dialog = new FullInputDialog(getActivity(), R.style.FullInputBottomSheetDialogTheme);
            RongExtension rongExtension = mRongExtension;
            Conversation.ConversationType conversationType = mConversationType;
            String targetId = mTargetId;
            // If the dialog's context is not an Activity, no content view or show listener is set,
            // but the dialog is still shown below.
            if (dialog.context instanceof Activity) {
                Activity activity = (Activity) dialog.context;
                SmartDragLayout dragLayout = (SmartDragLayout) (dialog.getLayoutInflater().inflate(R.layout.qy_chat_dialog_chat_edit_full_layout, null));
                dialog.setContentView(dragLayout);
                FullInputShowListener l = new FullInputShowListener(dialog, dragLayout, rongExtension, targetId, conversationType, activity, content);
                dialog.setOnShowListener(l);
            }


            dialog.show();
            // The dismiss listener is attached after show; it fires only on dismissal, so the
            // order does not lose the event.
            dialog.setOnDismissListener(d -> onEditDialogDismiss(d));
        }
    }

    private void onEditDialogDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        }
        // Calls onResume directly, which reruns the provider reset and the base class's resume
        // logic.
        this.onResume();
    }
}
