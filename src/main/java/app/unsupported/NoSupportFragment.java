/*
 * Shows a title bar and, each time the fragment is revealed, a dialog saying the content is not
 * supported; the optional type argument picks the dialog's text and buttons. The factories store
 * arguments that onCreate reads, onCreateView sets the layout, and onActivityCreated renders the
 * title bar from the config, so that lifecycle order is required. Choosing upgrade runs a version
 * check that either opens an update dialog or shows a toast, and the "updatePrompt" flag in the
 * "ApkUpdate" MMKV store records the outcome. The fragment is also the progress-dialog callback
 * for that request and forwards show and hide calls to the host activity.
 */
package app.unsupported;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.CoreActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.appresource.view.UpdateDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.SystemUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.iot.R;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;

public class NoSupportFragment extends BaseFragment implements ProgressDialogCallBack {
    public AYTitleLayout titleLayout;
    public AlertDialog dialog;
    public TitleConfig titleConfig;
    public String noSupportType;

    public NoSupportFragment() {
    }

    /**
     * Without a type, noSupportType is null after onCreate, which selects the generic message and
     * the later/upgrade button pair.
     */
    public static NoSupportFragment newInstance(TitleConfig titleConfig) {
        NoSupportFragment fragment = new NoSupportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("titleConfig", titleConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * "iot" selects the plugin-not-found message; any other non-empty type sets no message but
     * still gets the single acknowledge button.
     */
    public static NoSupportFragment newInstanceWithType(TitleConfig titleConfig, String type) {
        NoSupportFragment fragment = new NoSupportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("titleConfig", titleConfig);
        bundle.putString("noSupportType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns without a request when the host activity fails the availability check, and otherwise
     * sends the installed version code; this fragment is handed to the callback as its
     * ProgressDialogCallBack.
     */
    public final void checkUpdate() {
        BaseActivity activity = getBaseActivity();
        if (!ContextUtil.activityAvaliable(activity)) {
            return;
        }
        int status_code = SystemUtil.getAppVersionCode(activity);
        ApkVersionServiceImpl.versionCheck(status_code).subscribe(new AyResponseCallback<Object[]>(this) {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(AppResourceUtils
                        .getResourceString(getBaseActivity(), R.string.qy_app_check_update_fail), ToastUtil.TOAST_TYPE.ERROR);
                // A failed check sets updatePrompt to false, the same value as the no-update
                // branch.
                MMKV.mmkvWithID("ApkUpdate").encode("updatePrompt", false);
            }

            @Override
            public void onSuccess(Object[] objects) {
                // The result must hold a Boolean at index 0 and, when that is true, a VersionInfo
                // at index 1; the casts fail otherwise.
                boolean needUpdate = (boolean) objects[0];
                if (needUpdate) {
                    VersionInfo versionInfo = (VersionInfo) objects[1];
                    showUpdateDialog(versionInfo);
                } else {
                    ToastUtil.getInstance().showToast(AppResourceUtils
                            .getResourceString(getBaseActivity(), R.string.qy_app_no_update), ToastUtil.TOAST_TYPE.NORMAL);
                    MMKV.mmkvWithID("ApkUpdate").encode("updatePrompt", false);
                }
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        // Skips the call when the activity fails ContextUtil's check, so a progress call arriving
        // after the host goes away does nothing.
        CoreActivity activity = getBaseActivity();
        if (!ContextUtil.activityAvaliable(activity)) {
            return;
        }
        activity.hideProgress();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view comes from the layout set in onCreateView, and titleConfig comes from onCreate.
        // Only the "个人" click type opens account settings; other types are ignored.
        titleLayout = (AYTitleLayout) findViewById(com.android.ayplatform.wulian.R.id.fragment_no_support_title_layout);
        titleLayout.renderingLayout(titleConfig);
        titleLayout.setOnViewClickListener((view, type) -> {
            switch (type) {
                case "个人":
                    AyPrivateServiceUtil.navigateAccountSettingsPage("");
                    break;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只对当前的 FragmentActivity 的 FragmentManager 管理的 非隐藏 Fragment 生效.
        if (getBaseActivity().getActivityCurrentFragment() instanceof NoSupportFragment) {
            // Results reach the base handling only while this class is the activity's current
            // fragment; otherwise they are dropped.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null, so the fragment has to be created through one of the
        // two factories and not the bare constructor.
        titleConfig = bundle.getParcelable("titleConfig");
        noSupportType = bundle.getString("noSupportType");
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(com.android.ayplatform.wulian.R.layout.layout_no_support_fragment);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The first time the fragment becomes visible, the dialog is built, which shows it;
        // later reveals show the reused instance. Hiding dismisses it so it never stays over
        // another fragment.
        if (!hidden) {
            // 防止弹出多个dialog
            if (dialog == null) {
                dialog = new AlertDialog(getActivity());
                dialog.setTipTextGravity(Gravity.CENTER);

                // TextUtils.isEmpty treats null and "" alike, so both select the generic message.
                if (TextUtils.isEmpty(noSupportType)) {
                    dialog.setMessage(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_app_no_support_dialog_msg));
                } else if ("iot".equals(noSupportType)) {
                    dialog.setMessage(R.string.qy_resource_unfound_plugin);
                }

                if (TextUtils.isEmpty(noSupportType)) {
                    // The positive button is labelled "later" and only dismisses; the negative
                    // button is labelled "upgrade now" and starts the version check.
                    dialog.setPositiveButton(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_app_upgrade_later), this::onLaterClicked);
                    dialog.setNegativeButton(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_app_upgrade_now), this::onUpgradeClicked);
                } else {
                    dialog.setPositiveButton(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_know), this::onKnowClicked);
                }
            } else {
                // Later reveals reuse the existing dialog, so at most one instance exists per
                // fragment.
                dialog.show();
            }
        } else {
            // Dismisses only when the dialog exists and is showing, so hiding the fragment before
            // the first reveal does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void onKnowClicked(View view) {
        // The click handlers are attached only to the built dialog, so the field is set whenever
        // they run.
        dialog.dismiss();
    }

    private void onLaterClicked(View view) {
        dialog.dismiss();
    }

    private void onUpgradeClicked(View view) {
        dialog.dismiss();
        // The prompt is dismissed first so it does not stay open under the progress indicator or
        // the update dialog.
        checkUpdate();
    }

    public final void showUpdateDialog(VersionInfo versionInfo) {
        UpdateDialog updateDialog = new UpdateDialog(getActivity());
        updateDialog.showDialog(versionInfo, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String cancelTips) {
                // Only the exact string "true" sets updatePrompt to true; any other value leaves
                // the stored flag unchanged.
                if (cancelTips.equals("true")) {
                    MMKV.mmkvWithID("ApkUpdate").encode("updatePrompt", true);
                }
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Uses the same activity check as hideProgressDialog, so show and hide both do nothing
        // once the host is gone.
        CoreActivity activity = getBaseActivity();
        if (!ContextUtil.activityAvaliable(activity)) {
            return;
        }
        activity.showProgress();
    }

    @Override
    public void updateUserAvatar() {
        super.updateUserAvatar();
        // titleLayout stays null until onActivityCreated, so avatar updates arriving earlier are
        // skipped.
        if (titleLayout != null) {
            titleLayout.updataAvatar();
        }
    }
}
