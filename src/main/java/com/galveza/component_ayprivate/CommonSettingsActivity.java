/*
 * Builds the general settings screen: permission rows for location, camera and microphone, a
 * call-reminder row, chat-related rows, text size, storage, theme and optional logcat and
 * account-removal rows. onCreate inflates the layout, styles the rows in initView and wires clicks
 * in setClickListeners; onResume refreshes the permission labels. Each permission row keeps a
 * Boolean view tag that says whether tapping it may still start a request. The theme choice is
 * persisted under "app_theme" (0 light, 1 dark, 2 follow system) and drives both the row label and
 * the dialog's preselected item.
 */
package com.galveza.component_ayprivate;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.DebugUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.QYConfigUtils;
import com.altano.base.utils.ThemeUtil;
import com.altano.permission.PermissionXUtil;
import com.galveza.component_ayprivate.databinding.ScrollMenuBinding;
import com.galveza.export.ayprivate.AppStoreReviewUtil;
import com.galveza.export.chat.ChatServiceUtil;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.util.TextInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonSettingsActivity extends BaseActivity {

    /**
     * View binding for the scrolling menu; it is only valid after onCreate has inflated it, and
     * every other method reads rows from it.
     */
    public ScrollMenuBinding binding;
    /**
     * Last theme value read from the app config by updateThemeLabel; showThemeDialog uses it to
     * preselect an item.
     */
    public int themeMode;
    /**
     * True only when a chat service exists, the config allows chat and the cached "hasChat" flag
     * is set; it decides the push and conversation rows' visibility and the call-reminder row's
     * corners.
     */
    public boolean hasChat;

    /**
     * Both location permissions are requested and checked together, so the row counts as enabled
     * only when both are held.
     */
    public final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private void onTextSizeClick(View view) {
        if (checkDoubleClick()) {
            startActivity(new Intent(this, GlobalTextSizeActivity.class));
        }
    }

    private void onStorageSpaceClick(View view) {
        if (checkDoubleClick()) {
            startActivity(new Intent(this, StorageSpaceActivity.class));
        }
    }

    private void onThemeClick(View view) {
        if (checkDoubleClick()) {
            showThemeDialog();
        }
    }

    private void onConversationSettingClick(View view) {
        if (checkDoubleClick()) {
            ChatServiceUtil.navigateConversationSettingPage();
        }
    }

    private void onUnregisterClick(View view) {
        if (checkDoubleClick()) {
            startActivity(new Intent(this, UnRegisterAccountActivity.class));
        }
    }

    /**
     * Writes the request outcome back to the location row: label shows enabled or disabled, and
     * the tag becomes false when granted so later taps do nothing, or true so another tap can
     * request again.
     */
    private void onLocationPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (!allGranted) {
            binding.menuItem3.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_disabled));
            binding.menuItem3.setTag(true);
        } else {
            binding.menuItem3.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_enabled));
            binding.menuItem3.setTag(false);
        }
    }

    private void onLocationClick(View view) {
        // A tag that is missing or not a Boolean counts as true, so a row whose status has not
        // been refreshed yet still allows a request.
        boolean isOpen = view.getTag() instanceof Boolean ? (Boolean) view.getTag() : true;

        if (checkDoubleClick()) {
            // When the tag is false the permissions are already held and the tap is ignored.
            if (isOpen) {
                // The request helper can forward the user to system settings; onResume later
                // re-reads the real permission state through refreshPermissionStatus.
                PermissionXUtil.progressForwardToSettings(this, locationPermissions)
                        .request((allGranted, grantedList, deniedList) -> onLocationPermissionResult(allGranted, grantedList, deniedList));
            }
        }
    }

    /**
     * Same label-and-tag update as the location result, applied to the camera row.
     */
    private void onCameraPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            binding.menuItem1.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_enabled));
            binding.menuItem1.setTag(false);
        } else {
            binding.menuItem1.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_disabled));
            binding.menuItem1.setTag(true);
        }
    }

    private void onCameraClick(View view) {
        // Same tag rule as the location row: a non-Boolean tag is treated as "may request".
        boolean isOpen = view.getTag() instanceof Boolean ? (Boolean) view.getTag() : true;

        if (checkDoubleClick()) {
            if (isOpen) {
                PermissionXUtil.progressForwardToSettings(this, Manifest.permission.CAMERA)
                        .request((allGranted, grantedList, denied) -> onCameraPermissionResult(allGranted, grantedList, denied));
            }
        }
    }

    /**
     * Same label-and-tag update, applied to the microphone row.
     */
    private void onRecordAudioPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            binding.menuItem7.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_enabled));
            binding.menuItem7.setTag(false);
        } else {
            binding.menuItem7.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_disabled));
            binding.menuItem7.setTag(true);
        }
    }

    private void onRecordAudioClick(View view) {
        boolean isOpen = view.getTag() instanceof Boolean ? (Boolean) view.getTag() : true;

        if (checkDoubleClick()) {
            if (isOpen) {
                PermissionXUtil.progressForwardToSettings(this, Manifest.permission.RECORD_AUDIO)
                        .request((allGranted, grantedList, deniedList) -> onRecordAudioPermissionResult(allGranted, grantedList, deniedList));
            }
        }
    }

    private void onCallRemindClick(View view) {
        if (checkDoubleClick()) {
            startActivity(new Intent(this, CallRemindSettingActivity.class));
        }
    }

    private void onPushSettingClick(View view) {
        if (checkDoubleClick()) {
            ChatServiceUtil.navigatePushSettingPage();
        }
    }

    /**
     * Stores the chosen index as the theme, refreshes the row label, switches the AppCompat night
     * mode and passes the matching UI mode to ThemeUtil, where 1 goes with light and 2 with dark.
     * For "follow system" the UI mode is taken from the current system setting, e.g. 2 when the
     * device is in night mode. Indices other than 0 to 2 change nothing.
     */
    private boolean onThemeSelected(BottomMenu dialog, CharSequence text, int index) {
        switch (index) {
            case 0:
                Cache.getAppConfig().encode("app_theme", 0);
                updateThemeLabel();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                ThemeUtil.updateAppConfigurationUIMode(1);
                break;
            case 1:
                Cache.getAppConfig().encode("app_theme", 1);
                updateThemeLabel();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                ThemeUtil.updateAppConfigurationUIMode(2);
                break;
            case 2:
                Cache.getAppConfig().encode("app_theme", 2);
                updateThemeLabel();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                ThemeUtil.updateAppConfigurationUIMode(ThemeUtil.isSysNightMode(this) ? 2 : 1);
                break;
        }
        return false;
    }

    /**
     * Recomputes every status label from current state rather than from earlier results, so it
     * also covers permissions changed in system settings.
     */
    public final void refreshPermissionStatus() {
        boolean isPermission = false;
        // The call-reminder flag is cached per user under "can_user_call" plus the user id; with
        // no cached user it stays false and the row shows disabled.
        User user = (User) Cache.get("CacheKey_USER");
        if (user != null) {
            isPermission = Cache.get("can_user_call" + user.getUserId(), false);
        }

        if (isPermission) {
            binding.menuItem8.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_enabled));
        } else {
            binding.menuItem8.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_disabled));
        }

        // For each permission row the tag is set opposite to the granted state: false when held,
        // so taps are ignored, and true when missing, so a tap starts a request.
        if (PermissionXUtil.hasPermissions(CommonSettingsActivity.this, locationPermissions)) {
            binding.menuItem3.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_enabled));
            binding.menuItem3.setTag(false);
        } else {
            binding.menuItem3.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_disabled));
            binding.menuItem3.setTag(true);
        }

        if (PermissionXUtil.hasPermissions(CommonSettingsActivity.this, Manifest.permission.CAMERA)) {
            binding.menuItem1.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_enabled));
            binding.menuItem1.setTag(false);
        } else {
            binding.menuItem1.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_disabled));
            binding.menuItem1.setTag(true);
        }

        if (PermissionXUtil.hasPermissions(CommonSettingsActivity.this, Manifest.permission.RECORD_AUDIO)) {
            binding.menuItem7.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_enabled));
            binding.menuItem7.setTag(false);
        } else {
            binding.menuItem7.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.status_disabled));
            binding.menuItem7.setTag(true);
        }
    }

    /**
     * Attaches the row handlers; it must run after onCreate has inflated the binding. The
     * account-removal row is only shown and clickable while the app store review flag is on, and
     * it is hidden otherwise.
     */
    public final void setClickListeners() {
        binding.menuItem3.setOnClickListener(this::onLocationClick);
        binding.menuItem1.setOnClickListener(this::onCameraClick);
        binding.menuItem7.setOnClickListener(this::onRecordAudioClick);
        binding.menuItem8.setOnClickListener(this::onCallRemindClick);
        binding.menuItem5.setOnClickListener(this::onPushSettingClick);
        binding.menuItem10.setOnClickListener(this::onTextSizeClick);
        binding.menuItem9.setOnClickListener(this::onStorageSpaceClick);
        binding.menuItem11.setOnClickListener(this::onThemeClick);
        binding.menuItem2.setOnClickListener(this::onConversationSettingClick);
        if (AppStoreReviewUtil.getInstance().isDuringReview()) {
            binding.menuItem12.setVisibility(View.VISIBLE);
            binding.menuItem12.setCardBackgroundAllCorner(8.0F);
            binding.menuItem12.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.unregister_account));
            binding.menuItem12.getLeftLabelTextView().setTextColor(getResources().getColor(ColorRes.unregister_text));
            binding.menuItem12.setShowRightArrow(true);
            binding.menuItem12.setOnClickListener(this::onUnregisterClick);
        } else {
            binding.menuItem12.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onResume, so permission labels are fresh each time the screen returns to the
     * foreground.
     */
    public final void configViews() {

        refreshPermissionStatus();


    }

    public final void initView() {
        // All three conditions must hold; the service check comes first, so the config and cache
        // are only consulted when a chat service exists.
        hasChat = ChatServiceUtil.getChatApiService() != null
                && QYConfigUtils.hasChat()
                && Cache.get("hasChat", false);

        // Location, camera and microphone form one card: top corners on the first row, none on the
        // middle row and bottom corners on the last.
        binding.menuItem3.setCardBackgroundTopCorner(8.0F);
        binding.menuItem3.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.location_permission));
        binding.menuItem3.setShowRightArrow(true);

        binding.menuItem1.setCardBackgroundNoCorner();
        binding.menuItem1.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.camera_permission));
        binding.menuItem1.setShowRightArrow(true);

        binding.menuItem7.setCardBackgroundBottomCorner(8.0F);
        binding.menuItem7.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.microphone_permission));
        binding.menuItem7.setShowRightArrow(true);

        binding.menuItem8.setVisibility(View.VISIBLE);
        // With chat, the call-reminder row opens a card that continues through the push row and
        // ends with the conversation row's bottom corners. Without chat it stands alone with all
        // corners rounded.
        if (hasChat) {
            binding.menuItem8.setCardBackgroundTopCorner(8.0F);
            binding.menuItem5.setCardBackgroundNoCorner();
        } else {
            binding.menuItem8.setCardBackgroundAllCorner(8.0F);
        }
        binding.menuItem8.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.call_remind));
        binding.menuItem8.setShowRightArrow(true);

        binding.menuItem5.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.push_setting));
        binding.menuItem5.setShowRightArrow(true);

        binding.menuItem2.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.conversation_setting));
        binding.menuItem2.setCardBackgroundBottomCorner(8.0F);
        binding.menuItem2.setShowRightArrow(true);

        binding.menuItem10.setCardBackgroundTopCorner(8.0F);
        binding.menuItem10.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.text_size));
        binding.menuItem10.setShowRightArrow(true);

        binding.menuItem9.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.storage_space));
        binding.menuItem9.setShowRightArrow(true);
        // Overridden a few lines below by the bottom-corner call, which is the one in effect for
        // the storage row.
        binding.menuItem9.setCardBackgroundNoCorner();

        binding.menuItem6.setVisibility(View.GONE);
        // The theme row is hidden here even though setClickListeners gives it a handler and
        // updateThemeLabel keeps its label current.
        binding.menuItem11.setVisibility(View.GONE);

        binding.menuItem9.setCardBackgroundBottomCorner(8.0F);

        // The logcat row appears only when the debug flag allows it, and it opens the logcat
        // screen through the ARouter path.
        if (DebugUtils.getInstance().isShowLogcat()) {
            binding.menuItem4.setVisibility(View.VISIBLE);
            binding.menuItem4.setLeftLabel("Logcat");
            binding.menuItem4.setShowRightArrow(true);
            binding.menuItem4.setCardBackgroundAllCorner(8.0F);
            binding.menuItem4.setOnClickListener(v -> {
                ARouter.getInstance().build("/logcat/LogcatActivity").navigation();
            });
        } else {
            binding.menuItem4.setVisibility(View.GONE);
        }
        // Reads the stored theme so themeMode is set before the theme dialog can be opened.
        updateThemeLabel();
    }

    public final void updateThemeLabel() {
        // 主题处理
        themeMode = Cache.getAppConfig().decodeInt("app_theme", 0);
        // Any stored value outside 0 to 2 is shown as the light theme.
        switch (themeMode) {
            case 0:
                binding.menuItem11.setRightLabel(getString(StringResourceIds.theme_light));
                break;
            case 1:
                binding.menuItem11.setRightLabel(getString(StringResourceIds.theme_dark));
                break;
            case 2:
                binding.menuItem11.setRightLabel(getString(StringResourceIds.theme_follow_system));
                break;
            default:
                binding.menuItem11.setRightLabel(getString(StringResourceIds.theme_light));
                break;
        }
    }

    /**
     * Shows a single-choice bottom menu in the order light, dark, follow system, so each item
     * index equals the stored theme value handled by onThemeSelected.
     */
    public final void showThemeDialog() {
        List<CharSequence> modeList = new ArrayList<>();
        modeList.add(getString(StringResourceIds.theme_light));
        modeList.add(getString(StringResourceIds.theme_dark));
        modeList.add(getString(StringResourceIds.theme_follow_system));

        int checkeedIndex = 0;
        // themeMode values 0, 1 and 2 preselect the same index; anything else preselects light,
        // matching the label fallback.
        switch (themeMode) {
            case 0:
                checkeedIndex = 0;
                break;
            case 1:
                checkeedIndex = 1;
                break;
            case 2:
                checkeedIndex = 2;
                break;
            default:
                checkeedIndex = 0;
                break;
        }

        TextInfo normalStyle = new TextInfo();
        normalStyle.setFontSizeUnit(TextInfo.FONT_SIZE_UNIT.SP);
        normalStyle.setFontSize(14);
        normalStyle.setFontColor(getResources().getColor(ColorRes.dialog_item_text));
        BottomMenu singleChooseDialog = BottomMenu.build();
        // The dialog theme follows the app's current night state rather than the stored choice.
        singleChooseDialog.setTheme(ThemeUtil.isAppNightMode(this) ? DialogX.THEME.DARK : DialogX.THEME.LIGHT);
        singleChooseDialog.setMenuList(modeList);
        singleChooseDialog.setSingleSelection();
        singleChooseDialog.setMenuTextInfo(normalStyle);
        singleChooseDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
            @Override
            public void onShow(BottomDialog dialog) {
                super.onShow(dialog);
                if (dialog != null && dialog.getDialogImpl() != null) {
                    // Hides the dialog's extra select button, leaving only the menu items.
                    dialog.getDialogImpl().btnSelectOther.setVisibility(View.GONE);
                }
            }
        });
        singleChooseDialog.setOnMenuItemClickListener((dialog, text, index) -> {
            return onThemeSelected(dialog, text, index);
        });
        singleChooseDialog.setSelection(checkeedIndex);
        singleChooseDialog.show();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a definite day or night mode rebuilds the screen; an undefined night mode leaves it
        // as is.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_YES:
                // Recreates through the app manager, starts a fresh copy of this screen with a
                // slide animation and finishes this one without animation, so the rows are drawn
                // again with the new theme colours.
                AppManager.getAppManager().recreateActivity(this);
                startActivity(new Intent(this, CommonSettingsActivity.class));
                CommonSettingsActivity.this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                finishWithNoAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScrollMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.common_settings));
        // initView must run before the two visibility lines below, because it is where hasChat is
        // computed.
        initView();
        binding.menuItem5.setVisibility(hasChat ? View.VISIBLE : View.GONE);
        binding.menuItem2.setVisibility(hasChat ? View.VISIBLE : View.GONE);
        // Listeners are attached last, after the rows have been styled and shown or hidden.
        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from system permission
        // settings.
        configViews();
    }
}
