/*
 * Displays one group placard taken from the "item" extra: its title, its creator and time, and a
 * description whose links are dispatched on click. When "can_action" is true, a menu icon opens a
 * bottom sheet with pin or unpin, delete and cancel, and delete goes through a confirmation
 * dialog. Both server actions first read the local AyGroup row for the placard's group id to get
 * its enterprise id, and fail with a data-error toast if no row exists. A confirmed pin toggle
 * flips the local settop value and marks topChange, which finish turns into a result.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.AYTextView;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.LinkMethod;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.StatusCodeFlag;
import com.galveza.component_chat.api2.StatusOkFlag;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.view.AlertDialog;
import com.raizlabs.android.dbflow.sql.language.Select;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Shows one group placard. Its creator can pin, unpin or delete it. finish reports RESULT_OK when
 * the pin state has changed, and ARouter deletion returns RESULT_OK with "delete" set to true.
 */
public class GroupPlacardDetailActivity extends BaseActivity {

    private TextView title;
    private TextView sub_info;
    private AYTextView desc;
    private boolean isCreator;
    private View iconMenu;
    private GroupPlacardMessage item;
    /**
     * Set after any successful toggle and never reset, so pinning and then unpinning still reports
     * RESULT_OK.
     */
    private boolean topChange =false;
    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void deletePlacard() {
        showProgress();
        final String roomId = item.getGroup_id();
        final String placardId = item.getId();
        // This callback is also called directly when the group row is missing, and that path hides
        // the progress shown above.
        AyResponseCallback<String> responseCallback = new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException error) {
                super.onFail(error);
                hideProgress();
                showToast(AppResourceUtils.getResourceString(R.string.qy_resource_delete_failed));
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideProgress();
                // Only the exact string "ok" counts as success. Any other string shows the failure
                // toast and leaves the page open.
                if (result.equals("ok")) {
                    Intent i = new Intent();
                    i.putExtra("delete", true);
                    setResult(Activity.RESULT_OK, i);
                    showToast(AppResourceUtils.getResourceString(R.string.qy_resource_delete_success));
                    finish();
                } else {
                    showToast(AppResourceUtils.getResourceString(R.string.qy_resource_delete_failed));
                }
            }
        };
        boolean status = ImApi.isConnecting;
        // A local database lookup that returns null when the group is unknown; its enterprise id
        // is a parameter of the request.
        AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(roomId)).querySingle();
        if(group == null){
            responseCallback.onFail(new ApiException(AppResourceUtils.getResourceString(R.string.qy_chat_data_error)));
            return;
        }
        // Delete maps the response through StatusCodeFlag, while the pin request uses
        // StatusOkFlag.
        Rx.req(RetrofitManager.create(ChatApi.class).deletePlacard(group.getEntId(),roomId, placardId)).map(new StatusCodeFlag()).subscribe(responseCallback);
    }

    private void setTopPlacard(){
        final String roomId = item.getGroup_id();
        final String placardId = item.getId();
        // top is the requested new state: ARouter settop of "0" (not pinned) asks to pin, and anything
        // else asks to unpin.
        boolean top = item.getSettop().equals("0") ? true : false;
        AyResponseCallback<String> responseCallback = new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException error) {
                super.onFail(error);
                showToast(AppResourceUtils.getResourceString(R.string.qy_chat_action_failed));
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("ok")) {
                    topChange = true;

                    // The local value flips only after the server confirms, so the next menu label
                    // and request follow it. For example, "0" sends "true", becomes "1" on "ok"
                    // and shows the pin-success toast, and the next sheet offers unpin.
                    item.setSettop(item.getSettop().equals("0")?"1":"0");
                    showToast(AppResourceUtils.getResourceString(item.getSettop().equals("0") ? R.string.qy_chat_unpin_success : R.string.qy_chat_pin_success));
                } else {
                    showToast(AppResourceUtils.getResourceString(R.string.qy_chat_action_failed));
                }
            }
        };
        boolean status = ImApi.isConnecting;
        AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(roomId)).querySingle();
        if(group == null){
            responseCallback.onFail(new ApiException(AppResourceUtils.getResourceString(R.string.qy_chat_data_error)));
            return;
        }
        // The requested state is sent as the text "true" or "false".
        Rx.req(RetrofitManager.create(ChatApi.class).updatePlacard(group.getEntId(),roomId, placardId,top?"true":"false")).map(new StatusOkFlag()).subscribe(responseCallback);
    }

    private void onTopActionClick(final BottomSheetDialog dialog, View v) {
        // The sheet closes as soon as the request starts, and the outcome is reported only by
        // toast.
        setTopPlacard();
        dialog.dismiss();
    }

    private void onDeleteConfirmClick(final AlertDialog dialog, View v) {
        deletePlacard();
        dialog.dismiss();
    }

    private void onDeleteActionClick(final BottomSheetDialog dialog, View v) {

        // The bottom sheet closes before the confirmation dialog is built.
        dialog.dismiss();
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_resource_hint));
        alertDialog.setTipTextGravity(Gravity.CENTER);
        alertDialog.setMessageExtra(AppResourceUtils.getResourceString(this, R.string.qy_chat_delete_placard_tips));
        // The positive button is labeled cancel and only dismisses. The negative button is labeled
        // confirm and runs the deletion.
        alertDialog
                .setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), view -> alertDialog.dismiss());
        alertDialog
                .setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), view -> onDeleteConfirmClick(alertDialog, view));
    }

    private void createAlertDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View root = View.inflate(dialog.getContext(),
                R.layout.qy_chat_placard_detail_dialog, null);
        TextView actionTop = (TextView) root.findViewById(R.id.action_top);

        TextView actionDelete = (TextView) root.findViewById(R.id.action_delete);
        TextView actionCancel = (TextView) root.findViewById(R.id.action_cancel);
        // A new sheet is built on each menu tap, so the label always reflects the latest settop
        // value.
        actionTop.setText(AppResourceUtils.getResourceString(this, item.getSettop().equals("0") ? R.string.qy_chat_pin : R.string.qy_chat_unpin));
        actionTop.setOnClickListener(v -> onTopActionClick(dialog, v));
        actionDelete.setOnClickListener(v -> onDeleteActionClick(dialog, v));
        actionCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        dialog.show();
    }

    private void init() {
        iconMenu = findViewById(R.id.icon_menu);
        title = (TextView) findViewById(R.id.title);
        sub_info = (TextView) findViewById(R.id.sub_info);
        desc = (AYTextView) findViewById(R.id.desc);
        desc.setmText(item.getDesc());
        title.setText(item.getTitle());
        sub_info.setText(item.getCreator_name() + "      " + item.getCreated_at());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The menu click listener is attached only for the creator.
        if (isCreator) {
            iconMenu.setVisibility(View.VISIBLE);
            iconMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createAlertDialog();
                }
            });
        }
        desc.setMovementMethod(LinkMethod.getInstance());
        desc.setAvi(new AYTextView.AYTextViewInterface() {
            @Override
            public void ayUrlClick(String target, String id, int type) {
                // Type 0 is ARouter plain link. If chatLinkCheck does not handle it, it opens in the
                // in-app browser.
                if (type == 0) {
                    if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(target)) {
                        WebBrowserParam webBrowserParam = new WebBrowserParam();
                        webBrowserParam.setUrl(target);
                        webBrowserParam.setUrlTitle(AppResourceUtils.getResourceString(GroupPlacardDetailActivity.this, R.string.qy_resource_link));
                        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                                .withParcelable("webBrowserParam", webBrowserParam)
                                .navigation();
                    }
                } else {
                    // For any non-zero type, id is trimmed and the first character of target is
                    // dropped to form the name. For example, target "Xabc" passes "abc".
                    AyPrivateServiceUtil.navigateColleagueDetailPage(id.trim(), target.substring(1), false, true
                            , "");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_group_placard_detail);
        // When the extra is absent, this defaults to false, so no menu is offered.
        isCreator = getIntent().getBooleanExtra("can_action", false);
        // item must be present in the intent because init reads from it at once. Without it, init
        // fails with ARouter NullPointerException.
        item = getIntent().getParcelableExtra("item");
        init();
    }

    @Override
    public void finish() {
        // After a successful toggle, this sets RESULT_OK with no data, which replaces any result
        // intent set earlier by deletion.
        if(topChange){
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
