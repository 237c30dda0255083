/*
 * Builds the About screen. On creation it inflates the header layout, and init fills in the
 * version label, the menu rows and the app icon. It then asks the version service whether a newer
 * build exists. That answer is stored in the MMKV store "ApkUpdate" under "updatePrompt", and init
 * runs again so the version-update row reflects the stored flag. The rows open an introduction
 * screen, a web page or privacy pages. The title opens the dialer, and tapping the logo five times
 * quickly toggles SDK logcat and JS console debugging.
 */
package com.galveza.component_ayprivate.aboutqycloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.DebugUtils;
import com.altano.appresource.util.Utils;
import com.altano.appresource.util.js.JSRegister;
import com.altano.appresource.view.UpdateDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.base.utils.SystemUtil;
import com.galveza.component_ayprivate.databinding.ProfileHeaderBinding;
import com.galveza.component_ayprivate.StringResourceIds;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.tencent.mmkv.MMKV;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

/**
 * Implements ProgressDialogCallBack so the version-check callbacks, which are given this activity,
 * can show and hide the base class's progress indicator.
 */
public class AboutAppActivity extends BaseActivity implements ProgressDialogCallBack {

    /**
     * Created in onCreate before init runs; init and every click handler read it.
     */
    public ProfileHeaderBinding binding;

    /**
     * Start time in milliseconds of the current burst of logo taps; it is reset only when a tap
     * comes 2000 ms or more after it, not after each tap.
     */
    public long  lastClickTime = 0;
    /**
     * Number of taps in the current burst; onLogoClick acts only on the fifth and sixth.
     */
    public int clickCount = 0;

    @SuppressLint("SetTextI18n")
    public final void init() {
        // init also runs from the version-check callback, which can arrive after the activity is
        // no longer usable, so it returns before touching any views.
        if (!ContextUtil.activityAvaliable(this)){
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID("ApkUpdate");
        // Defaults to false, so until a check has stored a result the row reads as latest version
        // and gets no click handler.
        boolean updatePrompt = mmkv.decodeBool("updatePrompt", false);

        String versionStr = Utils.getPackage(this).versionName;
        // A versionName of 2.3.1 is shown as V2.3.1.
        binding.subtitleText.setText("V" + versionStr);
        binding.iconText.setText(AppResourceUtils.getResourceString(StringResourceIds.contact_text_start) + " "
                + AppResourceUtils.getResourceString(StringResourceIds.contact_text_end));

        // Rows three, five and six and the title and contact texts appear only when the config
        // asks for app info; the corner calls make three the top card, five the middle and six the
        // bottom of one grouped block.
        if (QYConfigUtils.needAppInfo()){
            binding.menuThree.setVisibility(View.VISIBLE);
            binding.menuThree.setCardBackgroundTopCorner(8);
            binding.menuThree.setLeftLabel(StringResourceIds.about_introduce);
            binding.menuThree.setShowRightArrow(true);

            binding.menuFive.setVisibility(View.VISIBLE);
            binding.menuFive.setCardBackgroundNoCorner();
            binding.menuFive.setLeftLabel(StringResourceIds.version_update);
            binding.menuFive.setShowRightArrow(updatePrompt);
            binding.menuFive.setShowRedPoint(updatePrompt);
            binding.menuFive.setRightLabel(updatePrompt?StringResourceIds.has_new_version:StringResourceIds.is_latest_version);
            // The handler is attached only when an update is flagged; tapping runs a fresh check
            // that opens the update dialog.
            if (updatePrompt){
                binding.menuFive.setOnClickListener(this::onUpdateClick);
            }

            binding.menuSix.setVisibility(View.VISIBLE);
            binding.menuSix.setCardBackgroundBottomCorner(8);
            binding.menuSix.setLeftLabel(StringResourceIds.official_website);
            binding.menuSix.setShowRightArrow(true);

            binding.titleText.setVisibility(View.VISIBLE);
            binding.iconText.setVisibility(View.VISIBLE);
        }else {
            binding.menuThree.setVisibility(View.GONE);
            binding.menuSix.setVisibility(View.GONE);
            binding.menuFive.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.iconText.setVisibility(View.GONE);
        }

        // Rows one, four and two form a second grouped block (top, middle, bottom corners) for the
        // agreement, privacy and version-detail pages; this code never makes them visible, it only
        // hides them when the config does not require them.
        if (QYConfigUtils.needUserAgreement()){
            binding.menuOne.setCardBackgroundTopCorner(8);
            binding.menuOne.setLeftLabel(StringResourceIds.user_agreement);
            binding.menuOne.setShowRightArrow(true);


            binding.menuFour.setCardBackgroundNoCorner();
            binding.menuFour.setLeftLabel(StringResourceIds.privacy_policy);
            binding.menuFour.setShowRightArrow(true);


            binding.menuTwo.setCardBackgroundBottomCorner(8);
            binding.menuTwo.setLeftLabel(StringResourceIds.version_detail);
            binding.menuTwo.setShowRightArrow(true);

        }else {
            binding.menuOne.setVisibility(View.GONE);
            binding.menuFour.setVisibility(View.GONE);
            binding.menuTwo.setVisibility(View.GONE);
        }

        // The app's own icon is loaded through Glide and cropped to a circle for the avatar.
        Drawable appIcon = SystemUtil.getAppIcon(getApplicationContext());

        Glide.with(this)
                .load(appIcon)
                .circleCrop()
                .into(binding.avatarImage);


        // Listeners are set even on hidden rows, since a gone view cannot be tapped; running init
        // again simply replaces them.
        binding.menuThree.setOnClickListener(this::onIntroduceClick);

        // 官网链接
        binding.menuSix.setOnClickListener(v->{
            // Routes through ARouter to the shared web browser screen, passing the site address in
            // a parcelable WebBrowserParam under the key webBrowserParam.
            WebBrowserParam param = new WebBrowserParam();
            param.setUrl("https://www.company.example");
            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                    .withParcelable("webBrowserParam",param)
                    .navigation();
        });
        binding.menuOne.setOnClickListener(this::onUserAgreementClick);
        binding.menuFour.setOnClickListener(this::onPrivacyClick);
        binding.menuTwo.setOnClickListener(this::onVersionDetailClick);

        binding.titleText.setOnClickListener(this::onPhoneClick);

        binding.avatarImage.setOnClickListener(this::onLogoClick);
    }

    private void onUpdateClick(View view){
        checkUpdate();
    }

    private void onIntroduceClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, AboutGalveZaIntroduceActivity.class);
        startActivity(intent);

    }

    private void onUserAgreementClick(View view) {
        // Each agreement-style row passes its localized title and a page key (useragreement,
        // privacy, versionDetail) to the shared privacy-page navigator.
        AyPrivateServiceUtil.navigatePrivacyPage(getString(StringResourceIds.user_agreement), "useragreement");
    }

    private void onPrivacyClick(View view) {
        AyPrivateServiceUtil.navigatePrivacyPage(getString(StringResourceIds.privacy_policy), "privacy");
    }

    private void onVersionDetailClick(View view) {
        AyPrivateServiceUtil.navigatePrivacyPage(getString(StringResourceIds.version_detail),
                "versionDetail");
    }

    private void onPhoneClick(View view){
        // ACTION_DIAL only fills in the dialer and places no call; on a device without a dialer
        // the ActivityNotFoundException is swallowed and nothing happens.
        try {
            Uri uri = Uri.parse("tel:" + "4000000000");
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {

        }
    }

    private void onLogoClick( View view){
        // 点击 logo 图标，2 秒内连续点击 5 次切换日志开关
        if (System.currentTimeMillis()-lastClickTime >= 2000) {
            // A tap 2000 ms or more after the burst start begins a new burst that counts as one.
            // For example, taps at 0, 400, 800, 1200 and 1600 ms give counts 1 to 5 and toggle
            // debugging at 1600 ms, while a tap at 2100 ms starts over at 1.
            lastClickTime = System.currentTimeMillis();
            clickCount = 1;
        }else {
            // Within the window, the fifth tap toggles both switches, the sixth only shows a hint,
            // and later taps in the same window do nothing.
            clickCount++;
            if (clickCount==5){
                // 打开或者关闭 sdk 日志
                DebugUtils.getInstance().setShowLogcat(!DebugUtils.getInstance().isShowLogcat());
                boolean consoleDebug = JSRegister.getInstance().isConsoleDebug();
                JSRegister.getInstance().setConsoleDebug(!consoleDebug);
                // consoleDebug holds the state from before the toggle, so true means debugging was
                // just turned off.
                showToast(getString(consoleDebug? StringResourceIds.debug_mode_off: StringResourceIds.debug_mode_on));
            }else if (clickCount==6){
                showToast(getString(StringResourceIds.debug_mode_hint));
            }
        }
    }



    /**
     * Runs a version check when the user asks for one. objects[0] is a Boolean new-version flag,
     * and when it is true objects[1] is the VersionInfo handed to UpdateDialog, whose callback
     * reports a finished update.
     */
    public final void checkUpdate() {
        int version = SystemUtil.getAppVersionCode(this);

        ApkVersionServiceImpl.versionCheck(version).subscribe(new AyResponseCallback<Object[]>(this) {
                    @Override
                    public void onSuccess(Object[] objects) {
                        boolean hasNewVersion = (Boolean) objects[0];
                        if (hasNewVersion) {
                            VersionInfo versionInfo = (VersionInfo) objects[1];
                            new UpdateDialog(AboutAppActivity.this).showDialog(versionInfo,new AyResponseCallback<String>(){
                                @Override
                                public void onSuccess(String s) {
                                    showToast(AppResourceUtils.getResourceString(StringResourceIds.update_finished));
                                }
                            });
                        } else {
                                showToast(AppResourceUtils.getResourceString(StringResourceIds.no_new_version));
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // After the base failure handling, a failed check is shown to the user
                        // just as if no newer version existed.
                        super.onFail(e);
                      showToast(AppResourceUtils.getResourceString(StringResourceIds.no_new_version));
                    }
                });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView and init, since both read it.
        binding = ProfileHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.about_app));
        init();
        // Runs after the first init, so the screen shows the stored flag at once and is refreshed
        // when the network answer arrives.
        checkUpdatePrompt();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }


    /**
     * Background check on opening the screen. It stores the new-version flag for later reads, here
     * and in the version-update screen, then rebuilds the rows with init; on failure the stored
     * flag stays as it was and init still runs.
     */
    public final void checkUpdatePrompt(){
        int version = SystemUtil.getAppVersionCode(this);
        ApkVersionServiceImpl.versionCheck(version).subscribe(new AyResponseCallback<Object[]>(this) {
                    @Override
                    public void onSuccess(Object[] objects) {
                        boolean hasNewVersion = (Boolean) objects[0];
                        MMKV mmkv = MMKV.mmkvWithID("ApkUpdate");
                        mmkv.encode("updatePrompt", hasNewVersion);
                        init();
                    }

                    @Override
                    public void onFail(ApiException e) {
                       init();
                    }
                });
    }

}
