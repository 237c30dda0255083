/*
 * On each resume of the bound activity, reloads the logged-in user and builds a prompt for a weak
 * password or pending two-step verification. refreshUserInfo does nothing without a cached user.
 * Otherwise it asks the private API service for fresh info, stores a returned User under the user,
 * user-id and ent-id cache keys and checks it. It falls back to checking the cached user when the
 * service is absent, the reply is not a User, or the request fails. bindActivity must run before
 * any dialog is built.
 */
package com.galveza.component_ayprivate.resume;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.altano.appresource.entity.User;
import com.altano.appresource.resume.ResumeListener;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.ColorRes;
import com.galveza.component_ayprivate.StringResourceIds;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.view.AlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserCheckResumeListener implements ResumeListener {
    /**
     * Set by bindActivity and used to build dialogs and read colours. Reply handlers check it for
     * null, finishing or destroyed before acting.
     */
    public Activity activity;

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        refreshUserInfo();
    }

    /**
     * The method is final, so subclasses extend it through onUserRefreshed rather than by
     * replacing the refresh flow.
     */
    public final void refreshUserInfo(){
        User cacheUser = (User) Cache.get("CacheKey_USER");
        if (cacheUser == null) return;
        if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
            AyPrivateServiceUtil.getAyPrivateApiService().getUserInfo()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // The reply arrives asynchronously, so it is dropped if the activity
                            // has gone or the cached user was cleared in the meantime.
                            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                            if (Cache.get("CacheKey_USER") == null)return;
                            // Only a User reply refreshes the cache, and any other object falls
                            // back to the previously cached user.
                            if (o instanceof User) {
                                User user = (User) o;
                                Cache.put("CacheKey_USER", user);
                                Cache.put("CacheKey_USER_ID", user.getUserId());
                                Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                                showSecurityAlert(user);
                                // Subclasses may override onUserRefreshed; the base does nothing.
                                onUserRefreshed(user);
                            } else {
                                // checkCachedUser reads the cache again rather than reusing
                                // cacheUser, so it sees whatever user is stored now.
                                checkCachedUser();
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                            if (Cache.get("CacheKey_USER") != null) {
                                // Error code 2101 is ignored with no prompt, while any other
                                // failure still checks the cached user.
                                if (e.code == 2101) {
                                    return;
                                }
                                checkCachedUser();
                            }
                        }
                    });
        } else {
            checkCachedUser();
        }

    }

    public void checkCachedUser(){
        User user = (User) Cache.get("CacheKey_USER"); // 从缓存中获取用户信息;
        if (user != null) {
            showSecurityAlert(user);
        }
    }


    /**
     * A weak password takes precedence, so a user flagged for both only gets the password dialog,
     * and a user with neither flag gets nothing. Each branch builds a non-cancellable dialog with
     * a centred size-17 message and a start-aligned size-13 extra line.
     */
    public void showSecurityAlert(User user){
        if(user.isWeakPassword()){
            AlertDialog alertDialog = new AlertDialog(activity);
            alertDialog.setCannotCancel();
            alertDialog.getMessageView().setGravity(Gravity.CENTER);
            alertDialog.getMessageView().setTextColor(activity.getColor(ColorRes.messageText));
            alertDialog.getMessageView().setTextSize(17f);
            alertDialog.setMessage(AppResourceUtils.getResourceString(StringResourceIds.securityAlertMessage));
            alertDialog.getMessageExtraView().setGravity(Gravity.START);
            alertDialog.getMessageExtraView().setTextColor(activity.getColor(ColorRes.messageExtraText));
            alertDialog.getMessageExtraView().setTextSize(13f);
            alertDialog.setMessageExtra(AppResourceUtils.getResourceString(StringResourceIds.weakPasswordNotice));
            alertDialog.setNegativeButton(AppResourceUtils.getResourceString(StringResourceIds.goModifyPassword), activity.getColor(ColorRes.negativeButtonText), v -> {
                alertDialog.dismiss();
                AyPrivateServiceUtil.navigateModifyPasswordPage(true);
            });
        } else if (user.isNeedVerifyTwo()) {
            AlertDialog alertDialog = new AlertDialog(activity);
            alertDialog.setCannotCancel();
            alertDialog.getMessageView().setGravity(Gravity.CENTER);
            alertDialog.getMessageView().setTextColor(activity.getColor(ColorRes.messageText));
            alertDialog.getMessageView().setTextSize(17f);
            alertDialog.setMessage(AppResourceUtils.getResourceString(StringResourceIds.securityAlertMessage));
            alertDialog.getMessageExtraView().setGravity(Gravity.START);
            alertDialog.getMessageExtraView().setTextColor(activity.getColor(ColorRes.messageExtraText));
            alertDialog.getMessageExtraView().setTextSize(13f);
            alertDialog.setMessageExtra(AppResourceUtils.getResourceString(StringResourceIds.verifyTwoTip));
            alertDialog.setNegativeButton(AppResourceUtils.getResourceString(StringResourceIds.goVerify), activity.getColor(ColorRes.negativeButtonText), v -> {
                alertDialog.dismiss();
                // A null or empty phone leads to phone binding first. Example: a null phone gives
                // status 0 and the bind-phone page, while any non-empty phone gives 1 and the
                // two-step verification page.
                String goto_verify_status;
                if (TextUtils.isEmpty(user.getPhone())) goto_verify_status = "0";
                else goto_verify_status = "1";
                if ("0".equals(goto_verify_status)) {
                    AyPrivateServiceUtil.navigateBindPhonePage("0", true);
                } else {
                    AyPrivateServiceUtil.navigateTwoStepVerityPage("1", true);
                }
            });
        }
    }


    //刷新用户信息后的回调，本类未实现
    public void onUserRefreshed(User user) {
    }
}
