/*
 * Lets the current user turn a delegate (trustee) arrangement on or off and choose the delegate,
 * keeping each change in sync with the server through SpaceUserHelper. On creation it builds the
 * two menu rows, wires their listeners and queries the current status without toasts. Turning the
 * switch off closes the arrangement at once; turning it on first asks for confirmation. Picking a
 * colleague, whether from the org picker or from a result with request code 4384, binds that
 * colleague as delegate. Open, close and status replies all end in updateSwitchView, which keeps
 * the switch state and the delegate row's visibility in step. Every request reads the enterprise
 * id from Cache under CacheKey_USER_ENT_ID.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.databinding.TwoMenuBinding;
import com.galveza.component_ayprivate.impl.SpaceUserHelper;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.view.AlertDialog;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.List;

/**
 * 委托代理页
 *
 */

public class TrusteeshipActivity extends BaseActivity {
    /**
     * Message of the confirmation dialog shown when the switch is turned on; it is resolved once,
     * when the activity instance is created.
     */
    public String pageTitle = AppResourceUtils.getResourceString(StringResourceIds.trusteeshipEnableTip);
    public TwoMenuBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = TwoMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.trusteeshipTitle));
        init();
        register();
        // The initial query passes false, so entering the page shows no success or failure toast;
        // it only sets the switch and the delegate row.
        queryTrusteeship(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 4384 is handled here. The picker opened by
        // openOrgPicker reports through onOrgResult instead, and both paths lead to refreshData.
        if (RESULT_OK == resultCode && requestCode == 4384) {
            refreshData(data);
        }
    }

    public final void refreshData(Intent data) {
        if (data == null) {
            return;
        }
        // Only the first selected colleague is used and any further entries are ignored. The
        // display name is the last element of the colleague's name list, e.g. ["X", "Y"] gives
        // "Y"; a null or empty list leaves it as an empty string.
        List<OrgColleaguesEntity> whiteList = data.getParcelableArrayListExtra("whiteList");
        if (whiteList.size() > 0) {
            OrgColleaguesEntity colleaguesEntity = whiteList.get(0);
            ORGUser user = new ORGUser();
            String userID = colleaguesEntity.getId();
            String unit = "";
            if (colleaguesEntity.getName() != null && colleaguesEntity.getName().size() > 0) {
                unit = colleaguesEntity.getName().get(colleaguesEntity.getName().size() - 1);
            }
            user.setUserId(userID);
            user.setUserName(unit);
            bindTrustee(user);
        }
    }

    /**
     * 初始化菜单项
     */
    public final void init() {
        // The switch row starts with all four corners rounded. When the switch is on,
        // updateSwitchView gives it top-only corners so it joins the delegate row, which has
        // bottom-only corners.
        binding.trusteeshipSwitchItem.setCardBackgroundAllCorner(8);
        binding.trusteeshipSwitchItem.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipSwitchLabel));
        binding.trusteeshipSwitchItem.setShowRightSwitchButton(true);
        binding.trusteeItem.setCardBackgroundBottomCorner(8);
        binding.trusteeItem.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.trusteeLabel));
        binding.trusteeItem.setShowRightArrow(true);
    }

    /**
     * 注册事件
     */

    public final void register() {
        binding.trusteeItem.setOnClickListener(v -> openOrgPicker(v));
        binding.trusteeshipSwitchItem.getRightSwitchButton().setOnCheckedChangeListener((v, p) -> onSwitchChanged(v, p));
    }

    private void onOrgResult(RxResultInfo info) {
        if (info != null) {
            // -1 is Activity.RESULT_OK, so only a confirmed picker selection that carries data
            // reaches refreshData.
            if (-1 == info.getResultCode()) {
                if (info.getData() != null) {
                    refreshData(info.getData());
                }
            }
        }
    }

    private void openOrgPicker(View view) {
        // The picker's result comes back through this lambda rather than through onActivityResult.
        OrgServiceUtil.navigateOrgPage(this, null, null, null, null, false, true, false, false, true, false, true, "",
                info -> onOrgResult(info));
    }

    private void onSwitchChanged(CompoundButton view, boolean isChecked) {
        // Turning the switch off sends the close request at once. Turning it on only opens the
        // confirmation dialog, and the open request waits for the user's choice there.
        if (!isChecked) {
            verifyTrusteeship();
            return;
        }
        showConfirmDialog(pageTitle);
    }

    /**
     * Bound to the button that shows the cancel string: it dismisses the dialog and puts the
     * switch back off without contacting the server.
     */
    private void onPositiveClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        updateSwitchView(false);
    }

    /**
     * Bound to the button that shows the confirm string: it dismisses the dialog and sends the
     * open request through cancelTrusteeship.
     */
    private void onNegativeClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        cancelTrusteeship();
    }

    /**
     * 关闭开关时提交，失败则恢复开关
     */
    public final void verifyTrusteeship() {
        String id = (String) Cache.get("CacheKey_USER_ENT_ID");

        // The user has already flipped the switch off. A failure or a false result turns it back
        // on, and only a true result keeps it off.
        SpaceUserHelper.closeTrust(id, new AyResponseCallback<Boolean>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                updateSwitchView(true);
                showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipCloseFailed));
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    updateSwitchView(false);
                    showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipCloseSuccess));
                } else {
                    updateSwitchView(true);
                    showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipCloseFailed));
                }
            }
        });

    }

    /**
     * 查询委托代理人
     */

    public final void queryTrusteeship(boolean showTips) {
        showProgress();
        String id = (String) Cache.get("CacheKey_USER_ENT_ID");

        SpaceUserHelper.getTrustStatus(id, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] objects) {
                hideProgress();
                // objects[0] is the enabled flag. objects[1] is read only when that flag is true
                // and holds the delegate list; the first delegate's name is shown, or an empty
                // label if the list is null or empty.
                boolean isProxy = (boolean) objects[0];

                if (isProxy) {
                    List<ORGUser> users = (List<ORGUser>) objects[1];
                    updateSwitchView(true);
                    binding.trusteeItem.setRightLabel(users != null && users.size() > 0 ? users.get(0).getUserName() : "");
                    if (showTips) {
                        showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipOpenSuccess));
                    }
                } else {
                    // showTips is true only after a successful open, so these toasts report the
                    // open's outcome, and a disabled status then counts as a failed open.
                    if (showTips) {
                        showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipOpenFailed));
                    }
                    updateSwitchView(false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failed query is treated as disabled: the switch goes off and the delegate row
                // is hidden.
                hideProgress();
                if (showTips) {
                    showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipOpenFailed));
                }
                updateSwitchView(false);
            }
        });

    }

    /**
     * 确认后提交，成功则重新查询委托代理人
     */

    public final void cancelTrusteeship() {
        String id = (String) Cache.get("CacheKey_USER_ENT_ID");

        // Sends the open request via openTrust. A true result re-queries with toasts on, so the
        // switch and the delegate name come from fresh server state. A false result or a failure
        // leaves the switch off.
        SpaceUserHelper.openTrust(id, new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    queryTrusteeship(true);
                } else {
                    updateSwitchView(false);
                    showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipOpenFailed));
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeshipOpenFailed));
                updateSwitchView(false);
            }
        });

    }

    /**
     * 设置开关样式
     */

    public final void updateSwitchView(boolean isChecked) {
        // The checked state is set through setCheckedNoEvent rather than through the listener
        // wired in register(). Server replies therefore reach the view without going back through
        // onSwitchChanged.
        binding.trusteeshipSwitchItem.getRightSwitchButton().setCheckedNoEvent(isChecked);
        // Checked means top-only corners on the switch row with the delegate row shown below it.
        // Unchecked means a fully rounded standalone card with the delegate row hidden.
        if (isChecked) {
            binding.trusteeshipSwitchItem.setCardBackgroundTopCorner(8);
            binding.trusteeItem.setVisibility(View.VISIBLE);
        } else {
            binding.trusteeshipSwitchItem.setCardBackgroundAllCorner(8);
            binding.trusteeItem.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定委托人
     */

    public final void bindTrustee(ORGUser user) {
        // The request pairs the logged-in user's id, read from the cached User, with the chosen
        // colleague's user id inside the cached enterprise.
        String id = (String) Cache.get("CacheKey_USER_ENT_ID");
        String userID = ((User) Cache.get("CacheKey_USER")).getUserid();

        SpaceUserHelper.enableTrust(id, userID, user.getUserId(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject model = null;
                try {
                    // A reply that cannot be parsed leaves model null, and the raw reply text is
                    // then shown as the toast.
                    model = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Success needs a true "success" field; a missing field reads as false. Only on
                // success is the delegate label updated; otherwise the server's "msg" is shown.
                if (model != null && model.getBooleanValue("success")) {
                    binding.trusteeItem.setRightLabel(user.getUserName());
                    showToast(AppResourceUtils.getResourceString(StringResourceIds.trusteeSetPrefix) + user.getUserName());
                } else {
                    String msg = "";
                    if (model != null) {
                        msg = model.getString("msg");
                    } else {
                        msg = result;
                    }
                    showToast(msg);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });

    }

    /**
     * 展示可操作提示
     */

    public final void showConfirmDialog(String title) {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(title);
        // The positive button carries the cancel text and resets the switch, while the negative
        // button carries the confirm text and submits the open request.
        dialog.setPositiveButton(AppResourceUtils.getResourceString(StringResourceIds.cancel),
                view -> onPositiveClick(dialog, view));
        dialog.setNegativeButton(AppResourceUtils.getResourceString(StringResourceIds.confirm),
                v -> onNegativeClick(dialog, v));
    }


}
