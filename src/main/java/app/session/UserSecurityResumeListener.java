/*
 * On every activity resume, with no interval limit, fetches the user from the server and replaces
 * the cached user, user ID and enterprise ID. It builds a prompt dialog for a weak password or,
 * failing that, for missing two-step verification, and hands the fresh user to onUserChecked. The
 * cached user is checked instead when the service is absent, the reply is not a User, or the
 * request fails with any code but 2101. Replies are dropped once the bound activity is null,
 * finishing or destroyed, or once the user entry has been removed.
 */
package app.session;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.altano.appresource.entity.User;
import com.altano.appresource.resume.ResumeListener;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.iot.R;
import com.galveza.view.AlertDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserSecurityResumeListener implements ResumeListener {

    /**
     * Used both as the dialog context and to decide whether a late reply still matters; assigned
     * by bindActivity.
     */
    public Activity activity;

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        // Every resume with a cached user sends a new getUserInfo request.
        fetchUserInfo();
    }

    public final void fetchUserInfo() {
        User user = (User) Cache.get("CacheKey_USER");
        // A missing user entry stops the whole check before any request is made.
        if (user == null) {
            return;
        }

        if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
            AyPrivateServiceUtil.getAyPrivateApiService().getUserInfo()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            // Guards against replies that arrive after the screen closed or after
                            // the user entry was cleared.
                            if (activity == null || activity.isFinishing() || activity.isDestroyed() || Cache.get("CacheKey_USER") == null) {
                                return;
                            }

                            if (object instanceof User) {
                                User checkedUser = (User) object;
                                // The enterprise ID written here is the value CurrentEntCookies
                                // compares the CURRENT_ENT cookie against.
                                Cache.put("CacheKey_USER", checkedUser);
                                Cache.put("CacheKey_USER_ID", checkedUser.getUserId());
                                Cache.put("CacheKey_USER_ENT_ID", checkedUser.getEntId());

                                promptSecurityRisk(checkedUser);
                                // Runs after the prompt is set up; subclasses may override it.
                                onUserChecked(checkedUser);
                            } else {
                                // onUserChecked is skipped on this path and on every failure path;
                                // it fires only for a User reply.
                                checkSecurityFromCache();
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if (activity == null || activity.isFinishing() || activity.isDestroyed() || Cache.get("CacheKey_USER") == null) {
                                return;
                            }


                            // Failures with code 2101 end here silently; others fall back to the
                            // cached flags.
                            if (2101 != e.code) {
                                checkSecurityFromCache();
                            }
                        }
                    });
        } else {
            checkSecurityFromCache();
        }

    }

    //刷新用户信息后的回调，本类未实现
    public void onUserChecked(User checkedUser) {
    }

    /**
     * Reads the user again at call time and does nothing if the entry has been removed.
     */
    public void checkSecurityFromCache() {
        User user = (User) Cache.get("CacheKey_USER");
        if (user == null) {
            return;
        }

        promptSecurityRisk(user);
    }

    public void promptSecurityRisk(User user) {
        //判断是否弱密码
        if (user.isWeakPassword()) {
            // Checked first, so a user flagged for both a weak password and two-step verification
            // gets only this dialog built.
            final AlertDialog dialog = new AlertDialog(activity);
            dialog.setCannotCancel();
            dialog.getMessageView().setGravity(Gravity.CENTER);
            dialog.getMessageView().setTextColor(Color.parseColor("#ff333333"));
            dialog.getMessageView().setTextSize(17);
            dialog.setMessage(AppResourceUtils.getResourceString(activity, R.string.qy_resource_account_security_risk));
            dialog.getMessageExtraView().setGravity(Gravity.START);
            dialog.getMessageExtraView().setTextColor(Color.parseColor("#ff666666"));
            dialog.getMessageExtraView().setTextSize(13);
            dialog.setMessageExtra(AppResourceUtils.getResourceString(activity, R.string.qy_resource_modify_pwd_msg));
            // Clicking the only button dismisses the dialog, then calls navigateModifyPasswordPage
            // with true.
            dialog.setNegativeButton(AppResourceUtils.getResourceString(activity, R.string.qy_resource_go_to_set), "#ff4680ff", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AyPrivateServiceUtil.navigateModifyPasswordPage(true);
                }
            });
        } else if (user.isNeedVerifyTwo()) { //判断是否需要开启两步验证
            final AlertDialog dialog = new AlertDialog(activity);
            dialog.setCannotCancel();
            dialog.getMessageView().setGravity(Gravity.CENTER);
            dialog.getMessageView().setTextColor(Color.parseColor("#ff333333"));
            dialog.getMessageView().setTextSize(17);
            dialog.setMessage(AppResourceUtils.getResourceString(activity, R.string.qy_resource_account_security_risk));
            dialog.getMessageExtraView().setGravity(Gravity.START);
            dialog.getMessageExtraView().setTextColor(Color.parseColor("#ff666666"));
            dialog.getMessageExtraView().setTextSize(13);
            dialog.setMessageExtra(AppResourceUtils.getResourceString(activity, R.string.qy_resource_two_verify_msg));
            dialog.setNegativeButton(AppResourceUtils.getResourceString(activity, R.string.qy_resource_go_to_open), "#ff4680ff", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Branches on the phone of the user this dialog was built for: an empty phone
                    // goes to navigateBindPhonePage, otherwise to navigateTwoStepVerityPage.
                    if (TextUtils.isEmpty(user.getPhone())) {
                        AyPrivateServiceUtil.navigateBindPhonePage("0", true);
                    } else {
                        AyPrivateServiceUtil.navigateTwoStepVerityPage("1", true);
                    }

                }
            });
        }
    }
}
