/*
 * On activity resume, at most once per two minutes across all instances, fetches the user from the
 * server and caches it along with its user and enterprise IDs. It then builds a prompt dialog for
 * a weak password or, failing that, for missing two-step verification. When the service is absent,
 * the reply is not a User, or the request fails with a code other than 2101, the cached user is
 * checked instead. Replies are dropped if the bound activity is gone or the user entry was
 * removed.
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

public class UserSecurityCheckListener implements ResumeListener {

    /**
     * Context for the dialogs and for the lifecycle checks in the callbacks; set by bindActivity.
     */
    public Activity activity;
    /**
     * Static, so the 120 × 1000 = 120000 ms interval is shared by every instance rather than
     * tracked per activity.
     */
    public static long checkIntervalMillis = 120 * 1000;
    /**
     * Starting at zero makes the first onResume pass the interval check.
     */
    public static long lastCheckTime = 0;

    @Override
    public void onResume() {
        long now = System.currentTimeMillis();
        if ((now - lastCheckTime) > checkIntervalMillis) {
            // The time is recorded before the request, so even a failed fetch blocks the next
            // check for two minutes. A resume 60000 ms later gives 60000, which is not above
            // 120000, so it is skipped.
            lastCheckTime = now;

            fetchUserInfo();
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public final void fetchUserInfo() {
        User user = (User) Cache.get("CacheKey_USER");
        // Without a cached user nothing is fetched or prompted.
        if (user == null) {
            return;
        }

        if (AyPrivateServiceUtil.getAyPrivateApiService() != null) {
            AyPrivateServiceUtil.getAyPrivateApiService().getUserInfo()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            // The reply can arrive after the activity closed or after the user
                            // cache was cleared; in that case nothing is cached and no dialog is
                            // built.
                            if(activity == null || activity.isFinishing() || activity.isDestroyed() || Cache.get("CacheKey_USER") == null) {
                                return;
                            }

                            if(object instanceof User) {
                                User checkedUser = (User) object;
                                // Refreshing these entries also updates the enterprise ID that
                                // CurrentEntCookies matches against.
                                Cache.put("CacheKey_USER", checkedUser);
                                Cache.put("CacheKey_USER_ID", checkedUser.getUserId());
                                Cache.put("CacheKey_USER_ENT_ID", checkedUser.getEntId());

                                promptSecurityRisk(checkedUser);
                            } else {
                                // A payload that is not a User falls back to the cached user's
                                // flags.
                                checkSecurityFromCache();
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if(activity == null || activity.isFinishing() || activity.isDestroyed() || Cache.get("CacheKey_USER") == null) {
                                return;
                            }


                            // Code 2101 skips the check entirely; any other failure prompts from
                            // the cached user.
                            if (2101 != e.code) {
                                checkSecurityFromCache();
                            }
                        }
                    });
        } else {
            checkSecurityFromCache();
        }

    }

    /**
     * Fallback when no fresh user is available; returns quietly if the user entry is gone.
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
        if(user.isWeakPassword()) {
            // The weak-password dialog takes precedence, so when both flags are set only this one
            // is built.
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
            // The dialog's single button is the negative one; clicking it dismisses the dialog
            // before navigating.
            dialog.setNegativeButton(AppResourceUtils.getResourceString(activity, R.string.qy_resource_go_to_set), "#ff4680ff", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AyPrivateServiceUtil.navigateModifyPasswordPage(true);
                }
            });
        } else if(user.isNeedVerifyTwo()) { //判断是否需要开启两步验证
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
                    // The phone is read from the user passed in when the dialog was built, not
                    // from the cache at click time.
                    if(TextUtils.isEmpty(user.getPhone())) {
                        AyPrivateServiceUtil.navigateBindPhonePage("0", true);
                    } else {
                        AyPrivateServiceUtil.navigateTwoStepVerityPage("1", true);
                    }

                }
            });
        }
    }
}
