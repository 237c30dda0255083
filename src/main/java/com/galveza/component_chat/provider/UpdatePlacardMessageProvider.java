/*
 * Shows update-placard chat messages as centred rows with the placard text, a "look all" button
 * and an "update now" button, and runs an app-version check on demand. View creation caches the
 * views in ViewHolderEx under a layout-id tag. Binding fills the text, gives each button its own
 * ActionListener and attaches a SelectBind for the text-action menu. The "look all" button opens
 * the version page through AyPrivateServiceUtil. The update button calls checkVersion, which asks
 * the version service and either toasts that the app is current or hands the VersionInfo to
 * showVersionDialog. That dialog is skipped when a background update is already running.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UpdateManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.SystemUtil;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.UpdatePlacardMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class UpdatePlacardMessageProvider extends BaseMessageItemProvider<UpdatePlacardMessage> {

    /**
     * These flags hide the portrait and the name prefix in the summary and centre the row, the
     * same as for the notice provider.
     */
    public UpdatePlacardMessageProvider(){
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
    }

    public static class ViewHolderEx{
        public View root;
        public TextView title;
        public TextView lookAll;
        public TextView updateImmediately;

        public ViewHolderEx(View root) {
            this.root = root.findViewById(R.id.rc_item_root);
            this.title = root.findViewById(R.id.title);
            this.lookAll = root.findViewById(R.id.lookAll);
            this.updateImmediately = root.findViewById(R.id.updateImmediately);
        }

    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_item_update_placard_message,viewGroup,false);
        // The key must match the one used in bindMessageContentViewHolder, or the cast there gets
        // null and the field accesses fail.
        view.setTag(R.layout.qy_chat_item_update_placard_message,new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof UpdatePlacardMessage;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, UpdatePlacardMessage content, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        ViewHolderEx viewHolderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_update_placard_message);
        viewHolderEx.title.setText(content.getMsg());
        // Each bind installs fresh listeners holding the holder's context. One ActionListener
        // class serves both buttons because onClick dispatches on the clicked view's id.
        viewHolderEx.lookAll.setOnClickListener(new ActionListener(holder.getContext()));
        viewHolderEx.updateImmediately.setOnClickListener(new ActionListener(holder.getContext()));

        SelectBind selectBind = new SelectBind(viewHolderEx.root, uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption selectOption) {
                MessageActionUtils.dealMessageAction(selectOption,holder.getContext(),uiMessage.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }

            }
        });
        selectBind.bind();
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, UpdatePlacardMessage updatePlacardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false, so this provider reports a tap on the row as not handled.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, UpdatePlacardMessage content) {
        // An empty or missing placard text falls back to the qy_chat_tag_upgrade_placard string
        // for the preview.
        if(content != null && !TextUtils.isEmpty(content.getMsg())){
            return new SpannableString(content.getMsg());
        }
        return new SpannableString(AppResourceUtils.getResourceString(R.string.qy_chat_tag_upgrade_placard));
    }

    /**
     * An inner (non-static) class, so onClick can call the enclosing provider's checkVersion.
     */
    public class ActionListener implements View.OnClickListener {
        public Context context;

        public ActionListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // Taps that FastClickUtil reports as too quick are dropped, so a double tap does not
            // start two version checks.
            if(FastClickUtil.isFastDoubleClick()) return;
            if(view.getId() == R.id.lookAll){
                // The callback is an empty lambda, so any version info returned from that page is
                // ignored here.
                AyPrivateServiceUtil.navigateAboutAppVersionUpdatePage(context, versionInfo -> {});
            }else if(view.getId() == R.id.updateImmediately){
                // 直接去版本升级
                checkVersion(context);
            }
        }
    }

    private void checkVersion(Context context) {
        // The check is keyed by the installed version code. Both callbacks cast context to
        // BaseActivity, so this path requires the row's context to be a BaseActivity.
        ApkVersionServiceImpl.versionCheck(SystemUtil.getAppVersionCode(context)).subscribe(new AyResponseCallback<Object[]>() {

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ((BaseActivity) context).hideProgress();
                // Shows the ApiException's message as an error toast after the progress is hidden.
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(Object[] objects) {
                ((BaseActivity) context).hideProgress();

                // The result array carries a Boolean update flag at index 0 and, when that flag is
                // true, the VersionInfo at index 1. For example, [true, info] opens the dialog and
                // [false, …] shows the "already newest" toast.
                boolean isUpdate = (boolean) objects[0];
                if(isUpdate){
                    showVersionDialog(context, (VersionInfo) objects[1]);
                }else{
                    ToastUtil.getInstance().showShortToast(R.string.qy_chat_is_new);
                }
            }
        });
    }

    private void showVersionDialog(Context context, VersionInfo vi) {
        // When UpdateManager reports a background update in progress, only a toast is shown, so a
        // second update dialog is not opened over it.
        if(UpdateManager.getInstance().isBackRunUpdate()){
            ToastUtil.getInstance().showShortToast(R.string.qy_chat_is_download_in_back);
        }else{
            // UpdateManager is a shared singleton, so its context is set to this row's context
            // right before showUpdateDialog uses it.
            UpdateManager.getInstance().setContext(context);
            UpdateManager.getInstance().showUpdateDialog(vi);
        }
    }

}
