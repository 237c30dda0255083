/*
 * Settings screen for call reminders. Two switches store per-user flags in Cache, keyed by the
 * user id, and four rows either show or request the call log, contacts and overlay permissions or
 * open the app's system details page. onCreate styles the rows, then init wires the listeners and
 * calls refreshSettings. refreshSettings rebuilds every switch, label and row visibility from the
 * cached flags and the live permission checks. It runs again whenever a permission dialog or the
 * overlay settings screen returns, so access granted there updates the labels.
 */
package com.galveza.component_ayprivate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.proce.interfImpl.CallRemindServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.TimeUtils;
import com.galveza.component_ayprivate.databinding.SettingsMenuBinding;

public class CallRemindSettingActivity extends BaseActivity {

    /**
     * Assigned in onCreate before init runs; every handler reads it, so none of them may run
     * before onCreate.
     */
    public SettingsMenuBinding binding;

    /**
     * 自动同步开关
     */
    private void onContactsSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The signed-in User under "CacheKey_USER" supplies the id that every per-user flag key
        // ends with; without one there is nothing to store, so the switch is forced back off.
        User user = (User) Cache.get("CacheKey_USER");

        if (user == null) {

            // 设置开关状态为未选中
            binding.menuSecond.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
            return;
        }

        // Turning sync on needs both read and write contacts permission; if either is missing, the
        // stored flag is left as it was.
        if (isChecked) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            int resultWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
            // Below Android M runtime checks are skipped, because permissions are granted at
            // install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (result != PackageManager.PERMISSION_GRANTED || resultWrite != PackageManager.PERMISSION_GRANTED)) {
                showToast(StringResourceIds.CONTACTS_PERMISSION_TIP);

                // 设置开关状态为未选中
                binding.menuSecond.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
                return;
            }

            // 记录用户
            Cache.put("auto_insert_user" + user.getUserId(), true);
        } else {

            // 关闭自动同步
            Cache.put("auto_insert_user" + user.getUserId(), false);
        }
    }

    /**
     * 通话记录提醒开关
     */
    private void onCallLogSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        User user = (User) Cache.get("CacheKey_USER");
        if (user == null) {
            binding.menuFourth.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
            return;
        }

        // Turning the reminder on needs READ_CALL_LOG and, on M and later, overlay permission,
        // checked in that order; a user missing both sees only the call log tip.
        if (isChecked) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && result != PackageManager.PERMISSION_GRANTED) {
                showToast(StringResourceIds.CALL_LOG_PERMISSION_TIP);
                binding.menuFourth.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CallRemindSettingActivity.this)) {
                showToast(StringResourceIds.OVERLAY_PERMISSION_TIP);
                binding.menuFourth.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
                return;
            }

            // 记录用户
            String loginUserId = Cache.get("CacheKey_login_userid", "");
            // The reminder flag is stored before the contacts flag and the layout are adjusted
            // below.
            Cache.put("can_user_call" + user.getUserId(), true);

            // 自动同步通讯录开关是否开启。未开启，默认开启，同时打开的话则判断权限，也是一样的默认开启，有权限则开启状态，没有则设置为关闭
            int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            int resultWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
            // The contacts flag is reset to match the current contacts permissions rather than
            // kept. Because the test includes the M check, below Android M the else branch runs
            // and stores false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && result2 == PackageManager.PERMISSION_GRANTED && resultWrite == PackageManager.PERMISSION_GRANTED) {

                // 记录用户
                Cache.put("auto_insert_user" + user.getUserId(), true);
                binding.menuSecond.getRightSwitchButton().setCheckedImmediatelyNoEvent(true);
            } else {

                // 关闭自动同步
                Cache.put("auto_insert_user" + user.getUserId(), false);
                binding.menuSecond.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
            }

            // Uses the login id cached under "CacheKey_login_userid" (empty string if absent)
            // together with the user id.
            CallRemindServiceImpl.checkOrgChangeCode(loginUserId, user.getUserId());

            // Defaults to 0 when no update time is stored; the value is formatted with the
            // yyyy-MM-dd hh:mm:ss pattern after the last-update prefix.
            long lastTime = Cache.get("call_remind_update_" + user.getUserId(), (long) 0);
            binding.menuThird.setLeftMultiLabel(AppResourceUtils.getResourceString(StringResourceIds.REMIND_LIST_LABEL), AppResourceUtils.getResourceString(StringResourceIds.LAST_UPDATE_PREFIX) + TimeUtils.formatDataOrTime(lastTime, "yyyy-MM-dd hh:mm:ss"));
            binding.menuThird.setShowRightArrow(true);
            // Only the top corners are rounded here because menuSecond (no corners) and menuThird
            // (bottom corners) now appear below it, so the three rows form one rounded card.
            binding.menuFourth.setCardBackgroundTopCorner(8);
            binding.menuThird.setVisibility(View.VISIBLE);
            binding.menuSecond.setVisibility(View.VISIBLE);
        } else {
            Cache.put("can_user_call" + user.getUserId(), false);
            // With the two rows below hidden, this row stands alone and gets all four corners
            // rounded.
            binding.menuFourth.setCardBackgroundAllCorner(8);
            binding.menuThird.setVisibility(View.GONE);
            binding.menuSecond.setVisibility(View.GONE);
        }
    }

    /**
     * 提醒列表点击事件
     */
    private void onRemindRowClick(View view) {
        // Repeats the check and the label refresh done when the reminder is switched on, without
        // touching the flags or the row visibility.
        String loginUserId = Cache.get("CacheKey_login_userid", "");
        User user = (User) Cache.get("CacheKey_USER");
        CallRemindServiceImpl.checkOrgChangeCode(loginUserId, user.getUserId());

        // Read after checkOrgChangeCode, so the label shows whatever value is stored at that
        // point.
        long lastTime = Cache.get("call_remind_update_" + user.getUserId(), (long) 0);
        binding.menuThird.setLeftMultiLabel(AppResourceUtils.getResourceString(StringResourceIds.REMIND_LIST_LABEL), AppResourceUtils.getResourceString(StringResourceIds.LAST_UPDATE_PREFIX) + TimeUtils.formatDataOrTime(lastTime, "yyyy-MM-dd hh:mm:ss"));
        binding.menuThird.setShowRightArrow(true);
    }

    /**
     * 读取通话记录权限点击事件
     */
    private void requestCallLogPermission(View view) {

        // 读取通话记录权限
        int result = ContextCompat.checkSelfPermission(CallRemindSettingActivity.this, Manifest.permission.READ_CALL_LOG);
        // Asks only when the permission is missing on M or later; otherwise the click does
        // nothing. The answer arrives in onRequestPermissionsResult, which refreshes the labels.
        if (result != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.READ_CALL_LOG};
            requestPermissions(permissions, 35);
        }
    }

    /**
     * 读写通讯录权限点击事件
     */
    private void requestContactsPermission(View view) {
        int result = ContextCompat.checkSelfPermission(CallRemindSettingActivity.this, Manifest.permission.READ_CONTACTS);
        int resultWrite = ContextCompat.checkSelfPermission(CallRemindSettingActivity.this, Manifest.permission.WRITE_CONTACTS);
        // Both contacts permissions are requested together whenever either one is missing.
        if ((result != PackageManager.PERMISSION_GRANTED || resultWrite != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
            requestPermissions(permissions, 35);
        }
    }

    /**
     * 悬浮窗权限点击事件
     */
    private void requestOverlayPermission(View view) {
        // Overlay access is not a runtime permission, so the system settings screen for this
        // package is opened instead; onActivityResult refreshes the labels when it returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CallRemindSettingActivity.this)) {
            Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent1, 51);
        }
    }

    /**
     * 打开应用设置点击事件
     */
    private void openAppSettings(View view) {
        // Started with startActivity rather than for a result, so returning from this screen does
        // not reach onActivityResult.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Rebuilds the whole screen from the cached per-user flags and the live permission checks, and
     * can be called repeatedly.
     */
    public final void refreshSettings() {
        User user = (User) Cache.get("CacheKey_USER");

        // 提醒列表名称
        long lastTime = Cache.get("call_remind_update_" + user.getUserId(), (long) 0);
        binding.menuThird.setLeftMultiLabel(AppResourceUtils.getResourceString(StringResourceIds.REMIND_LIST_LABEL), AppResourceUtils.getResourceString(StringResourceIds.LAST_UPDATE_PREFIX) + TimeUtils.formatDataOrTime(lastTime, "yyyy-MM-dd hh:mm:ss"));
        binding.menuThird.setShowRightArrow(true);

        // 通话记录提醒开关
        boolean canUserCall = Cache.get("can_user_call" + user.getUserId(), false);
        // Applies the same visibility and corner rules as onCallLogSwitchChanged, so a restored
        // screen matches one set by hand.
        if (canUserCall) {
            binding.menuFourth.getRightSwitchButton().setCheckedImmediatelyNoEvent(true);
            binding.menuFourth.setCardBackgroundTopCorner(8);
            binding.menuSecond.setVisibility(View.VISIBLE);
            binding.menuThird.setVisibility(View.VISIBLE);
        } else {
            binding.menuFourth.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
            binding.menuFourth.setCardBackgroundAllCorner(8);
            binding.menuSecond.setVisibility(View.GONE);
            binding.menuThird.setVisibility(View.GONE);
        }

        // 自动同步通讯录开关
        boolean canUserAdd = Cache.get("auto_insert_user" + user.getUserId(), false);
        // Taken from the cache as stored; the current contacts permission is not rechecked here.
        binding.menuSecond.getRightSwitchButton().setCheckedImmediatelyNoEvent(canUserAdd);

        // 读取通话记录权限状态
        int result = ContextCompat.checkSelfPermission(CallRemindSettingActivity.this, Manifest.permission.READ_CALL_LOG);
        // Checked on every Android version, unlike the overlay row below.
        if (result == PackageManager.PERMISSION_GRANTED) {
            binding.menuSeventh.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.PERMISSION_GRANTED_LABEL));
        } else {
            binding.menuSeventh.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.PERMISSION_DENIED_LABEL));
        }

        // 读写通讯录权限状态
        int result2 = ContextCompat.checkSelfPermission(CallRemindSettingActivity.this, Manifest.permission.READ_CONTACTS);
        int resultWrite = ContextCompat.checkSelfPermission(CallRemindSettingActivity.this, Manifest.permission.WRITE_CONTACTS);
        if (result2 == PackageManager.PERMISSION_GRANTED && resultWrite == PackageManager.PERMISSION_GRANTED) {
            binding.menuFifth.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.PERMISSION_GRANTED_LABEL));
        } else {
            binding.menuFifth.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.PERMISSION_DENIED_LABEL));
        }

        // 系统弹窗权限状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CallRemindSettingActivity.this)) {
            binding.menuSixth.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.PERMISSION_DENIED_LABEL));
        } else {
            binding.menuSixth.setRightLabel(AppResourceUtils.getResourceString(StringResourceIds.PERMISSION_GRANTED_LABEL));
        }
    }

    /**
     * Attaches the listeners to the two switches and five rows, then fills in their state.
     */
    public final void init() {
        binding.menuSecond.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> {
            onContactsSwitchChanged(buttonView, isChecked);
        });

        binding.menuFourth.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCallLogSwitchChanged(buttonView, isChecked);
        });

        binding.menuThird.setOnClickListener(v -> {
            onRemindRowClick(v);
        });

        binding.menuSeventh.setOnClickListener(v -> {
            requestCallLogPermission(v);
        });

        binding.menuFifth.setOnClickListener(v -> {
            requestContactsPermission(v);
        });

        binding.menuSixth.setOnClickListener(v -> {
            requestOverlayPermission(v);
        });

        binding.menuFirst.setOnClickListener(v -> {
            openAppSettings(v);
        });

        // Runs last so the switches and labels reflect the cache and the permissions once the
        // listeners are attached.
        refreshSettings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes for any request code, since the overlay screen is the only one started for a
        // result.
        refreshSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView and before any row is styled.
        binding = SettingsMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), AppResourceUtils.getResourceString(StringResourceIds.CALL_REMIND_SETTING_TITLE));

        // Starts with all corners rounded; refreshSettings switches it to top corners only if the
        // reminder is on.
        binding.menuFourth.setCardBackgroundAllCorner(8);
        binding.menuFourth.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.CALL_REMIND_SWITCH_LABEL));
        binding.menuFourth.setShowRightSwitchButton(true);

        binding.menuSecond.setCardBackgroundNoCorner();
        binding.menuSecond.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.AUTO_INSERT_CONTACTS_LABEL));
        binding.menuSecond.setShowRightSwitchButton(true);

        binding.menuThird.setCardBackgroundBottomCorner(8);
        // Only the prefix is shown at first; refreshSettings appends the formatted update time.
        binding.menuThird.setLeftMultiLabel(AppResourceUtils.getResourceString(StringResourceIds.REMIND_LIST_LABEL), AppResourceUtils.getResourceString(StringResourceIds.LAST_UPDATE_PREFIX));

        binding.menuThird.setShowRightArrow(true);
        binding.menuSeventh.setCardBackgroundTopCorner(8);
        binding.menuSeventh.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.CALL_LOG_PERMISSION_LABEL));
        binding.menuSeventh.setShowRightArrow(true);

        binding.menuSixth.setCardBackgroundNoCorner();
        binding.menuSixth.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.OVERLAY_PERMISSION_LABEL));
        binding.menuSixth.setShowRightArrow(true);

        binding.menuFifth.setCardBackgroundBottomCorner(8);
        binding.menuFifth.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.CONTACTS_PERMISSION_LABEL));
        binding.menuFifth.setShowRightArrow(true);

        binding.menuFirst.setCardBackgroundAllCorner(8);
        binding.menuFirst.setLeftLabel(AppResourceUtils.getResourceString(StringResourceIds.APP_SETTINGS_LABEL));
        binding.menuFirst.setShowRightArrow(true);
        // Called after every row is styled, so refreshSettings only has to set state, labels and
        // visibility.
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whichever permission was asked for, all three permission labels and both switches are
        // recomputed.
        refreshSettings();
    }

}
