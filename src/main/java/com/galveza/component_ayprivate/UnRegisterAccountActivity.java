/*
 * Lets the user unregister their account. A button opens a confirmation dialog, and confirming
 * sends a disable request for the current user in the current enterprise. On success every open
 * activity is finished and the login flow starts; on failure an error toast appears and the page
 * stays open.
 */
package com.galveza.component_ayprivate;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.databinding.ButtonBarBinding;
import com.galveza.component_ayprivate.impl.SpaceUserHelper;
import com.galveza.view.AlertDialog;

public class UnRegisterAccountActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButtonBarBinding binding = ButtonBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), getResources().getString(StringResourceIds.unregisterAccount));
        // Replaces the button's tint with one color for all states; SRC_ATOP draws it over the
        // existing background shape.
        binding.button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(ColorRes.unregisterButton)));
        binding.button.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        binding.button.setOnClickListener(v -> onUnregisterClick(v));
    }

    private void onUnregisterClick(View view) {
        showUnregisterDialog();
    }

    /**
     * 注销账号提示框
     */
    public final void showUnregisterDialog() {
        AlertDialog publishDialog = new AlertDialog(this);
        publishDialog.setTipTextGravity(Gravity.CENTER);
        publishDialog.setTipTextExtraGravity(Gravity.CENTER);
        publishDialog.setMessage(StringResourceIds.unregisterAccount);
        publishDialog.setMessageExtra(getString(StringResourceIds.unregisterAccountTip), 15);
        publishDialog.setPositiveButton(getResources().getString(StringResourceIds.cancel), (v) -> publishDialog.dismiss());
        publishDialog.setPositiveButton(getResources().getString(StringResourceIds.confirm), (v) -> onConfirmUnregister(publishDialog, v));
        publishDialog.show();
    }

    private void onConfirmUnregister(AlertDialog publishDialog, View view) {
        publishDialog.dismiss();
        unregisterAccount();
    }

    /**
     * 注销账号
     */
    public final void unregisterAccount() {
        showProgress();
        // The enterprise id and the user id come from Cache under CacheKey_USER_ENT_ID and
        // CacheKey_USER_ID.
        SpaceUserHelper.disableOrgUser((String) Cache.get("CacheKey_USER_ENT_ID"),
                (String) Cache.get("CacheKey_USER_ID"), new AyResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean obj) {
                        super.onSuccess(obj);
                        ToastUtil.getInstance().showToast(StringResourceIds.unregisterSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
                        hideProgress();
                        // All activities are closed before the login page opens, so no screen from
                        // the unregistered session stays on the back stack.
                        AppManager.getAppManager().finishAllActivity();
                        LoginServiceUtil.goLogin(1);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // Shows the server's message, or falls back to the unregister-failed text
                        // when that message is null or empty; the page stays open for another
                        // attempt.
                        ToastUtil.getInstance().showToast(TextUtils.isEmpty(e.message)?getResources().getString(StringResourceIds.unregisterFailed):e.message, ToastUtil.TOAST_TYPE.ERROR);
                        hideProgress();
                    }
                });
    }
}
