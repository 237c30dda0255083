/*
 * Drives the rename, delete and set-default operations for one label row. The constructor fixes
 * the target label, its name and its row position, while entId, module and appId are assigned by
 * the caller afterwards and are sent with every request. showOperateDialog builds a confirm dialog
 * whose confirm action starts the matching API request, handled by RenameLabelCallback or
 * LabelDeleteCallback. setDefaultLabel sends its own request and updates the adapter's selected id
 * on success. The presenter also acts as the progress-dialog callback for these requests by
 * forwarding to the activity.
 */
package com.altano.coreflow.info.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.event.ListLabelMoreOperateEvent;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.adapter.InfoLabelAdapter;
import com.altano.coreflow.info.model.InfoLabelOperateModel;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.EmptyStatusChecker;
import com.altano.coreflow.proce.interfImpl.StatusCheckMapper;
import com.altano.coreflow.proce.interfImpl.StatusResultParser;
import com.galveza.view.AlertDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LabelOperatePresenter implements ProgressDialogCallBack {
    public BaseActivity activity;
    /**
     * Must be an InfoLabelAdapter by the time any delete or set-default response arrives, because
     * the success handlers cast it.
     */
    public LabelAdapterHost holder;
    public List<InfoLabelOperateModel> models;
    public String labelId;
    public String name;
    /**
     * Adapter row of the label; LabelDeleteCallback removes the row at this index.
     */
    public int position;

    /**
     * Not set by the constructor; these must be assigned before a request is sent, or the request
     * carries null values.
     */
    public String entId;
    public String module;
    public String appId;

    public LabelOperatePresenter(BaseActivity activity, BaseFragment fragment, List<InfoLabelOperateModel> models, String labelId, String labelName, int position) {
        this.activity = activity;
        this.models = models;
        this.labelId = labelId;
        this.name = labelName;
        this.position = position;
    }

    /**
     * Type 3 is a rename with an editable name and type 4 is a delete confirmation. For any other
     * type the dialog is still configured, but its confirm button does nothing and leaves it open.
     */
    public final void showOperateDialog(InfoLabelOperateModel operateModel){
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(operateModel.getType() == 3
                ? CoreFlowStringResourceIds.labelRenameTitle
                : CoreFlowStringResourceIds.labelDeleteConfirm);

        // 3：重命名，可编辑名称（最多8个字符）
        if (operateModel.getType() == 3) {
            dialog.setTipTextGravity(Gravity.START);
            dialog.isVisible(true);
            dialog.setMaxLength(8);
            dialog.setHint(activity.getString(CoreFlowStringResourceIds.labelNameHint));

            // The name is prefilled with at most 8 characters to match the max length; for a
            // 10-character name, only the first 8 are shown.
            String defaultMsg = name.length() > 8 ? name.substring(0, 8) : name;
            dialog.setMsg(defaultMsg);
        }

        // The positive slot carries the cancel label and only dismisses; the negative slot below
        // carries the confirm label and runs the operation.
        dialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.cancel),
                new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (operateModel.getType()) {
                    case 3: {
                        // An empty name shows a toast and returns before dismiss, so the dialog
                        // stays open for correction.
                        if (TextUtils.isEmpty(dialog.getMsg())){
                            activity.showToast(CoreFlowStringResourceIds.labelNameEmpty);
                            return;
                        }
                        String labelName = dialog.getMsg();
                        RenameLabelCallback callback = new RenameLabelCallback(LabelOperatePresenter.this, LabelOperatePresenter.this, labelName);

                        // The new name is sent under the key "params[name]" next to the label id.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("labelId", labelId);
                        params.put("params[name]", labelName);

                        Rx.req(RetrofitManager.create(AppLabelApi.class).saveCustomLabel(entId, module, appId, params), new StatusResultParser()).subscribe(callback);
                        break;
                    }
                    // Delete sends only entId and labelId; LabelDeleteCallback removes the row
                    // once the server confirms.
                    case 4:
                        Rx.req(RetrofitManager.create(AppLabelApi.class).deleteLabel(entId, labelId), new EmptyStatusChecker())
                                .subscribe(new LabelDeleteCallback(LabelOperatePresenter.this, LabelOperatePresenter.this));
                        break;
                    // This return skips the dismiss below, so the dialog stays open for unknown
                    // types.
                    default:
                        return;
                }

                // The dialog closes as soon as the request is subscribed, before any response;
                // results appear as toasts from the callbacks.
                dialog.dismiss();
            }
        });
    }

    public interface LabelAdapterHost {

    }

    /**
     * Called by the request callbacks that receive this presenter, so progress is shown and hidden
     * on the host activity.
     */
    @Override
    public void hideProgressDialog() {
        activity.hideProgress();
    }

    @Override
    public void showProgressDialog() {
        activity.showProgress();
    }



    /**
     * Sets the label as default when defaultStatus is "1" and clears the default for any other
     * value. On success the adapter's selectedId and an EventBus "default" event are updated to
     * match.
     */
    public final void setDefaultLabel(String defaultStatus){
        // Request parameters are copied from the fields at call time.
        String entIdTmp = this.entId;
        String moduleTmp = module;
        String appIdTmp =  appId;
        String labelIdTmp = labelId;


            HashMap<String, String> params = new HashMap<>();
            params.put("labelId", labelIdTmp);
            params.put("default", defaultStatus);
            params.put("module", moduleTmp);
            params.put("appId", appIdTmp);
            // The "default" parameter carries defaultStatus as given; StatusCheckMapper processes
            // the response before onSuccess.
            Rx.req(RetrofitManager.create(AppLabelApi.class).getUserLabels(entIdTmp, params), new StatusCheckMapper()).subscribe(new AyResponseCallback<String>(this) {
                @Override
                public void onSuccess(String data) {
                    // For "1" the adapter's selectedId and the event carry the labelId field as
                    // read when the response arrives.
                    if ("1".equals(defaultStatus)){
                        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.labelSetDefaultSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
                        InfoLabelAdapter adapter = (InfoLabelAdapter) holder;
                        String defaultId = labelId;
                        adapter.selectedId = defaultId;
                        ListLabelMoreOperateEvent event = new ListLabelMoreOperateEvent("default", defaultId, null);
                        EventBus.getDefault().post(event);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Clearing uses an empty string, not null, for both the adapter's
                        // selectedId and the event id.
                        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.labelCancelDefaultSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
                        InfoLabelAdapter adapter = (InfoLabelAdapter) holder;
                        adapter.selectedId = "";
                        ListLabelMoreOperateEvent event = new ListLabelMoreOperateEvent("default", "", null);
                        EventBus.getDefault().post(event);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            });


    }

}
