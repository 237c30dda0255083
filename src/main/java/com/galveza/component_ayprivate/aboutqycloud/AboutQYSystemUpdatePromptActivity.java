/*
 * Shows a prompt screen about offline enterprises or a system update, and decides on each resume
 * whether to stay open. onResume calls checkUpdateStatus, which queries the offline status
 * service. Depending on the reply it either leaves through onBackPressed or calls loadData, which
 * fetches the offline list and fills the views. loadData switches between an update layout (exit
 * icon, centred status, end time) and an offline layout (login button, list filled through
 * OffLineAdapter). Leaving by back, by the login button or by the exit icon each sets
 * AppManager.needLoadOfflineData to true first.
 */
package com.galveza.component_ayprivate.aboutqycloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.adapter.OffLineAdapter;
import com.galveza.component_ayprivate.bean.OffLineBean;
import com.galveza.component_ayprivate.ColorRes;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.StringResourceIds;
import com.galveza.fontlib.IconTextView;

import app.fold.ids.ColorIds;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ayprivate/AboutQYSystemUpdatePromptActivity")
public class AboutQYSystemUpdatePromptActivity extends BaseActivity
{
    /**
     * These views are bound in onCreate. The network callbacks in loadData use them directly, so
     * they must be set before checkUpdateStatus runs; onResume always follows onCreate, which
     * guarantees this.
     */
    public RecyclerView recyclerView;
    public Button loginButton;
    public TextView statusText;
    public TextView endTimeText;
    public IconTextView exitIcon;

    public OffLineAdapter offLineAdapter;
    /**
     * The activity owns this list. loadData clears and refills it, then passes it to
     * OffLineAdapter.setData, which copies the items into the adapter's own list rather than
     * keeping this reference.
     */
    public final List<OffLineBean> offLineBeans = new ArrayList<>();

    private void exitApp(View view)
    {
        // 点击退出应用按钮
        AppManager.needLoadOfflineData = true;
        // 退出应用
        AppManager.getAppManager().AppExit(AboutQYSystemUpdatePromptActivity.this, false);
    }

    /**
     * Shows progress first. The progress is hidden on the leave branch here, or by loadData's
     * callbacks on every other branch. Examples: {"result":{"updating":"false"}} goes back;
     * {"result":[]} calls loadData; {"result":{"updating":"true"}} calls loadData.
     */
    public final void checkUpdateStatus()
    {
        showProgress();

        ApkVersionServiceImpl.getAppOffLineSatusInfo(new AyResponseCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                try
                {
                    JSONObject jsonObject = JSON.parseObject(result);

                    String resultObj = jsonObject.getString("result");
                    // An empty result, or the literal text of an empty JSON array, counts as no
                    // status, so the list is still loaded instead of leaving.
                    if (TextUtils.isEmpty(resultObj) || (resultObj.equals("[]")))
                    {
                        loadData();
                    }
                    else
                    {
                        JSONObject resultData = jsonObject.getJSONObject("result");

                        String updating = resultData.getString("updating");
                        // Only a missing, empty or exact "false" value counts as not updating. Any
                        // other string, such as "true" or "0", goes to loadData.
                        if (TextUtils.isEmpty(updating) || "false".equals(updating))
                        {
                            // Progress is hidden here because loadData, which normally hides it,
                            // is not called on this branch.
                            AboutQYSystemUpdatePromptActivity.this.hideProgress();
                            // Because onBackPressed is overridden below, leaving this way also
                            // sets needLoadOfflineData.
                            AboutQYSystemUpdatePromptActivity.this.onBackPressed();
                        }
                        else
                        {
                            loadData();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A parse failure still loads the list, so the screen is not left blank behind
                    // the progress indicator.
                    loadData();
                }
            }

            @Override
            public void onFail(ApiException e)
            {
                super.onFail(e);

                // A failed request is treated the same as a reply that asks for the list.
                loadData();
            }
        });
    }

    @Override
    public boolean isNeedLoadUserInfo()
    {
        return false;
    }

    @Override
    public boolean hideHeadView()
    {
        return true;
    }

    @Override
    public void configStatusBar()
    {
        // The status bar font is dark only outside night mode, so it contrasts with the configured
        // status bar colour.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(ColorRes.statusBarColor)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .keyboardEnable(true)
                .navigationBarColor(ColorIds.primaryColor)
                .navigationBarEnable(true)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    /**
     * Progress is hidden as soon as either callback runs. Success parses "result" and picks the
     * update layout or the offline layout. Failure shows the exit icon and the server message.
     */
    public final void loadData()
    {
        ApkVersionServiceImpl.getAppOffLineListInfo(new AyResponseCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                AboutQYSystemUpdatePromptActivity.this.hideProgress();
                try
                {
                    // The shared list is cleared before parsing, so repeated resumes do not pile
                    // up duplicates. The adapter keeps its own copy until setData is called again.
                    if (!offLineBeans.isEmpty())
                    {
                        offLineBeans.clear();
                    }

                    JSONObject jsonObject = JSON.parseObject(result);

                    String resultObj = jsonObject.getString("result");
                    if (TextUtils.isEmpty(resultObj) || (resultObj.equals("[]")))
                    {
                        // When the result is empty, only a toast is shown and the views keep
                        // whatever state they already had.
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(StringResourceIds.offlineInfoEmpty), ToastUtil.TOAST_TYPE.ERROR);
                    }
                    else
                    {
                        JSONObject resultObj1 = jsonObject.getJSONObject("result");
                        String dataArr = resultObj1.getString("data");
                        List<OffLineBean> offLineBeans = JSON.parseArray(dataArr, OffLineBean.class);

                        String isSysUpd = resultObj1.getString("isSysUpdating");
                        // This key is "isSysUpdating", not the "updating" key read in
                        // checkUpdateStatus. Any non-empty value other than "false" selects the
                        // update layout, and in that layout the parsed list is not displayed.
                        if (!TextUtils.isEmpty(isSysUpd) && !("false".equals(isSysUpd)))
                        {
                            // 在系统升级中
                            exitIcon.setVisibility(View.VISIBLE);
                            statusText.setGravity(Gravity.CENTER);
                            statusText.setTextSize(19);
                            statusText.setText(AppResourceUtils.getResourceString(StringResourceIds.systemUpdating));

                            String sysUpdateEndTime = resultObj1.getString("sysUpdateEndTime");
                            endTimeText.setVisibility(View.VISIBLE);
                            endTimeText.setText(AppResourceUtils.getResourceString(StringResourceIds.endTimePrefix) + sysUpdateEndTime);
                        }
                        else
                        {
                            // 非系统升级
                            statusText.setText(StringResourceIds.offlineNotice);
                            exitIcon.setVisibility(View.GONE);
                            loginButton.setVisibility(View.VISIBLE);
                            // Rows are added only when parseArray produced a non-empty list.
                            // Otherwise the list view keeps its previous rows.
                            if (offLineBeans != null && !offLineBeans.isEmpty())
                            {
                                AboutQYSystemUpdatePromptActivity.this.offLineBeans.addAll(offLineBeans);
                                // setData copies the items into the adapter's list and refreshes
                                // every row.
                                offLineAdapter.setData(AboutQYSystemUpdatePromptActivity.this.offLineBeans);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    AboutQYSystemUpdatePromptActivity.this.hideProgress();
                    // On any parse error the exit icon is shown, so the user still has a way out
                    // of the screen.
                    exitIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(ApiException e)
            {
                super.onFail(e);
                AboutQYSystemUpdatePromptActivity.this.hideProgress();

                exitIcon.setVisibility(View.VISIBLE);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        // The flag is set before super so it is already in place when the activity finishes.
        AppManager.needLoadOfflineData = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(AyPrivateLayouts.systemUpdatePromptActivity);

        recyclerView = findViewById(ViewResourceIds.offlineList);
        loginButton = findViewById(ViewResourceIds.loginButton);
        statusText = findViewById(ViewResourceIds.statusText);
        endTimeText = findViewById(ViewResourceIds.endTimeText);
        exitIcon = findViewById(ViewResourceIds.exitIcon);

        // A vertical linear list of offline enterprises. It stays empty until loadData calls
        // setData.
        offLineAdapter = new OffLineAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(offLineAdapter);

        loginButton.setOnClickListener((view) ->
        {
            // The flag is set before login is opened, so it is already true on return.
            AppManager.needLoadOfflineData = true;
            LoginServiceUtil.goLogin(1);
        });
        exitIcon.setOnClickListener((view) -> exitApp(view));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The status is re-checked on every resume. Returning from login can therefore close this
        // screen or reload the list.
        checkUpdateStatus();
    }
}
