/*
 * Shows an "about" page for a mini-app, with its icon, name, description, system name, product
 * version, up to three administrators and a help-centre entry. onCreate reads a WebBrowserParam
 * from the intent and finishes at once if it is missing. If the param already holds an AppletInfo
 * the views are filled straight away. Otherwise loadAppletInfo fetches it and then calls
 * refreshInfoViews, which also runs on failure so the page still shows its defaults. The help row
 * opens WebBrowserActivity with a help URL built from the loaded info.
 */
package com.android.ayplatform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.ayplatform.wulian.R;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.fontlib.IconTextView;

import app.remote.config.AppletInfoLoader;
import app.ui.binding.QyAppletAppAboutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于应用
 */
public class AboutAppletAppActivity extends BaseActivity {

    /**
     * Read from the "webBrowserParam" intent extra; supplies the enterprise id, app type and app
     * id for the fetch, and caches the fetched AppletInfo.
     */
    public WebBrowserParam browserParam;
    /**
     * Null until it is either taken from browserParam or fetched; refreshInfoViews and
     * openHelpPage both tolerate null.
     */
    public AppletInfo appletInfo;

    public QyAppletAppAboutBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QyAppletAppAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), getString(com.galveza.iot.R.string.qy_resource_about));
        browserParam = getIntent().getParcelableExtra("webBrowserParam");
        // Without the param there is nothing to load or show, and the early return keeps the
        // getAppletInfo call below from running on null.
        if (browserParam == null) {
            finishWithNoAnim();
            return;
        }
        appletInfo = browserParam.getAppletInfo();
        if (appletInfo == null) {
            loadAppletInfo();
        } else {
            refreshInfoViews();
        }
    }


    /**
     * 获取应用信息
     */
    public final void loadAppletInfo() {
        if (browserParam == null) {
            return;
        }
        showProgress();
        // Results come back through AyResponseCallback; progress is shown before the request and
        // hidden in both outcomes.
        AppletInfoLoader.loadAppletInfo(browserParam.getEntId(), browserParam.getAppType(), browserParam.getAppId(), new AyResponseCallback<AppletInfo>() {

            @Override
            public void onSuccess(AppletInfo result) {
                super.onSuccess(appletInfo);
                hideProgress();
                // A null result only hides the progress indicator; the views are not refreshed in
                // that case.
                if (result != null) {
                    appletInfo = result;
                    // Writing the result back into browserParam keeps the param in step with the
                    // field for any later use of it.
                    browserParam.setAppletInfo(appletInfo);
                    refreshInfoViews();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                // Refreshing after a failure fills the page with empty text and the default icon
                // rather than leaving it blank.
                refreshInfoViews();
            }
        });
    }


    /**
     * 刷新信息view
     */
    public final void refreshInfoViews() {
        // 标题栏
        getHeadParent().findViewById(com.galveza.iot.R.id.top_bg).setBackgroundColor(getResources().getColor(R.color.qy_app_applet_about_title_bg));
        getTitleView().setTextColor(getResources().getColor(com.galveza.iot.R.color.text_content_level1));
        if (getBackView() instanceof IconTextView) {
            ((IconTextView) backView).setTextColor(getResources().getColor(com.galveza.iot.R.color.text_content_level1));
        }
        // Every value defaults to an empty string, so all the view setters below get non-null text
        // even when appletInfo is null.
        String iconColor = "";
        String name = "";
        String desc = "";
        String systemName = "";
        // iconName默认qy-earth
        String iconName = "";
        String productVersion = "";
        String admin = "";
        String saasEntName = "";
        if (appletInfo != null) {
            iconName = appletInfo.getIconName();
            iconColor = appletInfo.getIconColor();
            name = appletInfo.getName();
            desc = appletInfo.getDescription();
            systemName = appletInfo.getSysName();
            productVersion = appletInfo.getPackageVersionCode();
            saasEntName = appletInfo.getSaasEntName();
            List<AppletInfo.AppletManager> list = null;
            // Only the first three managers are considered; subList gives a view of the first
            // three elements, not a copy.
            if (appletInfo.getManagers() != null) {
                if (appletInfo.getManagers().size() > 3) {
                    list = appletInfo.getManagers().subList(0, 3);
                } else {
                    list = appletInfo.getManagers();
                }
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            // size counts list entries, which is 0 to 3, not the number of names actually
            // appended.
            int size = list.size();
            StringBuilder sb = new StringBuilder();
            // One manager: just that real name, or an empty string if the name is blank.
            if (list.size() == 1 && list.get(0) != null) {
                if (!TextUtils.isEmpty(list.get(0).getRealName())) {
                    sb.append(list.get(0).getRealName());
                }
            } else if (list.size() == 2) {
                // Two managers are joined with "、", which is added only after the first entry and
                // only if that entry had a name; for example "A" and "B" give "A、B".
                for (int i = 0; i < list.size(); i++) {
                    AppletInfo.AppletManager appletManager = list.get(i);
                    if (appletManager == null || TextUtils.isEmpty(appletManager.getRealName())) {
                        continue;
                    }
                    sb.append(appletManager.getRealName());
                    if (i == 0) {
                        sb.append("、");
                    }
                }
            } else {
                // This branch handles zero or three entries. i counts names actually appended, so
                // blank or null managers do not consume a position. With names A, B and C,
                // separators follow A and B (i is 0, then 1), and at i == 2 the "etc" resource
                // string is appended, giving "A、B、C" followed by that string.
                int i = 0;
                for (int i2 = 0; i2 < list.size(); i2++) {
                    AppletInfo.AppletManager appletManager = list.get(i2);
                    if (appletManager == null || TextUtils.isEmpty(appletManager.getRealName())) {
                        continue;
                    }
                    sb.append(appletManager.getRealName());
                    if (size != 1 && i < size - 1) {
                        sb.append("、");
                    }
                    if (size != 1 && i == size - 1) {
                        sb.append(AppResourceUtils.getResourceString(com.galveza.iot.R.string.qy_app_applet_about_etc));
                        break;
                    }
                    i++;
                }
            }
            admin = sb.toString();
        }
        // 扩展图标和颜色
        iconName = TextUtils.isEmpty(iconName) ? "qy-earth" : iconName;
        // The glyph is drawn in white at size 28 over the coloured background set next.
        binding.appIcon.setIconWithColor(iconName, 28, ColorParseUtil.toColorStr(getResources().getColor(com.galveza.iot.R.color.color_ffffff)));
        int color = getResources().getColor(com.galveza.component.lego.R.color.qy_app_theme_value);
        if (binding.appIcon.getBackground() instanceof GradientDrawable) {
            // mutate() gives this view its own drawable state, so recolouring does not change
            // other views that share the same drawable resource.
            GradientDrawable gradientDrawable = (GradientDrawable) binding.appIcon.getBackground().mutate();
            try {
                // Color.parseColor throws on empty or malformed input, so the default empty
                // iconColor falls back to the theme colour.
                gradientDrawable.setColor(Color.parseColor(iconColor));
            } catch (Exception e) {
                gradientDrawable.setColor(color);
            }
        } else {
            binding.appIcon.setBackgroundColor(color);
        }
        // 名称
        name = TextUtils.isEmpty(name) ? "" : name;
        binding.titleText.setText(name);
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        binding.descText.setText(desc);
        // 系统名称
        binding.systemName.setCardBackgroundNoCorner();
        binding.systemName.setLeftLabel(com.galveza.iot.R.string.qy_app_applet_about_system_name);
        binding.systemName.setRightLabel(systemName);
        // 产品版本
        if (TextUtils.isEmpty(productVersion) || TextUtils.isEmpty(saasEntName)) {
            binding.productVersion.setVisibility(View.GONE);
        } else {
            binding.productVersion.setVisibility(View.VISIBLE);
            binding.productVersion.setCardBackgroundNoCorner();
            binding.productVersion.setLeftLabel(com.galveza.iot.R.string.qy_app_applet_about_product_version);
            binding.productVersion.setRightLabel(productVersion);
        }
        // 管理员
        binding.administrator.setCardBackgroundNoCorner();
        binding.administrator.setLeftLabel(com.galveza.iot.R.string.qy_app_applet_about_admin);
        binding.administrator.setRightLabel(admin);
        // 帮助中心
        binding.help.setCardBackgroundNoCorner();
        binding.help.setLeftLabel(com.galveza.iot.R.string.qy_app_applet_about_help);
        binding.help.setShowRightArrow(true);
        binding.help.setOnClickListener(this::openHelpPage);
    }

    /**
     * 打开帮助中心页
     */
    private void openHelpPage(View view) {
        // Repeated taps in quick succession are ignored, so only one browser page opens.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        // With no AppletInfo loaded the tap does nothing, because the URL needs its app type and
        // id.
        if (appletInfo != null) {
            String entId = appletInfo.getEntId();
            if (TextUtils.isEmpty(entId)) {
                // When the info has no enterprise id, the one cached under "CacheKey_USER_ENT_ID"
                // is used, or an empty string if nothing is cached.
                entId = Cache.get("CacheKey_USER_ENT_ID", "");
            }
            String helpUrl;
            // Example: app type T, app id 9 and enterprise id E give BaseInfo.URL +
            // "/microapp/h5/help/T/9/E".
            helpUrl = BaseInfo.URL + "/microapp/h5/help/" + appletInfo.getAppType() + "/" + appletInfo.getAppId() + "/" + entId;
            // This local param shadows the field and carries only the help URL.
            WebBrowserParam browserParam = new WebBrowserParam();
            browserParam.setUrl(helpUrl);
            Intent intent = new Intent(AboutAppletAppActivity.this, WebBrowserActivity.class);
            intent.putExtra("webBrowserParam", browserParam);
            // Passes false under "support_float" so WebBrowserActivity receives that flag for this
            // page.
            intent.putExtra("support_float", false);
            startActivity(intent);
        }
    }

    @Override
    public void configStatusBar() {
        // The status bar uses the same colour as the title-bar background set in refreshInfoViews,
        // with dark icons outside night mode.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .statusBarColorInt(getResources().getColor(R.color.qy_app_applet_about_title_bg))
                .navigationBarColorInt(getResources().getColor(com.galveza.iot.R.color.bg_main))
                .init();
    }

}
