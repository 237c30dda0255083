/*
 * Builds the chat notification settings screen: on open it asks the Rong IM SDK for the current
 * quiet hours and treats a 1439-minute span as whole-day silence, which turns the new-message
 * switch off. Switch and row handlers send set or remove requests through the chat API service,
 * and each result callback updates the rows and toasts. The shared state lives in the Cache key
 * "push_setting_check" and the cached QuietHours under "quiet_hours", which configNoticeQuiet
 * reads to rebuild the rows. The reminder style is stored per user in MMKV as a menu index from 0
 * to 3.
 */
package com.galveza.component_chat;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component_ayprivate.bean.QuietHours;
import com.galveza.component_chat.binding.ScrollMenuBinding;
import com.galveza.export.chat.ChatServiceUtil;
import com.tencent.mmkv.MMKV;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.util.TextInfo;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.notification.NotificationConfig;
import io.rong.imlib.RongIMClient;
import io.rong.push.common.PushCacheHelper;

@Route(path = "/chat/PushSettingActivity")
public class PushSettingActivity extends BaseActivity {

    private static final String TAG = PushSettingActivity.class.getSimpleName();
    /**
     * Switch state that onRemoveDialogDismissed puts back on the new-message switch; the all-day
     * confirm result and the cancel button set it before the dialog closes.
     */
    public boolean value = true;
    private ScrollMenuBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title window feature is requested after super.onCreate but before setContentView,
        // which is the order Android accepts for window features.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ScrollMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(),
            AppResourceUtils.getResourceString(this, R.string.qy_resource_message_broadcast));
        // init() runs before the quiet-hours query so the rows and their listeners exist when the
        // async callback writes into them.
        init();
        RongIM.getInstance()
            .getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
                @Override
                public void onSuccess(String s, int spanMinutes) {
                    // A span of exactly 1439 minutes is how this screen stores "silent all day"
                    // (00:00:00 through 23:59), so any other span leaves new-message notices on.
                    boolean checked = spanMinutes != 1439;
                    // The NoEvent setter updates the switch without firing onNewMsgNoticeChanged,
                    // so restoring state here sends no new request.
                    binding.menuEight.getRightSwitchButton().setCheckedImmediatelyNoEvent(checked);
                    Cache.put("push_setting_check", checked);
                    // The flag is cached first because configNoticeQuiet reads it back to decide
                    // whether the quiet-hours rows are shown.
                    configNoticeQuiet();
                    changeConversationRemindLayout(checked);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // When the query fails the screen falls back to notices on, so the quiet-hours
                    // and reminder rows stay reachable.
                    binding.menuEight.getRightSwitchButton().setCheckedImmediatelyNoEvent(true);
                    Cache.put("push_setting_check", true);
                    configNoticeQuiet();
                    changeConversationRemindLayout(true);
                }
            });
    }

    private void init() {
        // Each card's corner call groups rows into rounded blocks: top-corner starts a block,
        // no-corner sits in the middle, bottom-corner ends it, and all-corner stands alone.
        binding.menuEight.setCardBackgroundTopCorner(8);
        binding.menuEight.setLeftLabel(R.string.qy_chat_new_msg_notice);
        binding.menuEight.setShowRightSwitchButton(true);
        binding.menuTwo.setCardBackgroundNoCorner();
        binding.menuTwo.setLeftLabel(R.string.qy_resource_no_disturb);
        binding.menuTwo.setShowRightSwitchButton(true);
        // The start-time row (menuThree) and end-time row (menuOne) start hidden; only
        // configNoticeQuiet and the quiet-hours result handlers make them visible.
        binding.menuThree.setVisibility(View.GONE);
        binding.menuThree.setCardBackgroundNoCorner();
        binding.menuThree.setLeftLabel(R.string.qy_resource_start_time);
        binding.menuThree.setShowRightArrow(true);
        binding.menuOne.setVisibility(View.GONE);
        binding.menuOne.setCardBackgroundNoCorner();
        binding.menuOne.setLeftLabel(R.string.qy_resource_end_time);
        binding.menuOne.setShowRightArrow(true);

        binding.menuFour.setCardBackgroundBottomCorner(8);
        binding.menuFour.getRightLabelTextView().setTextColor(getResources().getColor(R.color.qy_chat_theme_value));
        binding.menuFour.setLeftLabel(R.string.qy_chat_show_msg_notice_type);

        // Per-app notification settings open only on Android O and later, so the row is hidden
        // below O and the header text is picked to match.
        binding.menuSix.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);
        binding.menuSix.setCardBackgroundAllCorner(8);
        binding.menuSix.setLeftLabel(AppResourceUtils.getResourceString(R.string.qy_chat_cannot_receiver_msg_tips));
        binding.menuSix.setRightLabel(AppResourceUtils.getResourceString(R.string.qy_chat_push_settings_system_notice_settings));
        binding.menuSix.getRightLabelTextView().setTextColor(getResources().getColor(R.color.qy_chat_theme_value));
        binding.menuSix.getRightLabelTextView().setOnClickListener(v -> openSystemNotificationSettings(v));

        String noticeText = AppResourceUtils.getResourceString(this, android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                ? R.string.qy_chat_push_settings_notice_text_under_o : R.string.qy_chat_push_settings_notice_text_over_o);
        binding.headerText.setText(noticeText);

        binding.menuNine.setCardBackgroundTopCorner(8);
        binding.menuNine.setLeftLabel(R.string.qy_chat_huawei);
        binding.menuNine.setShowRightArrow(true);
        // The four device push rows all open PushSettingTypeActivity and differ only in the "type"
        // extra they pass.
        binding.menuNine.setOnClickListener(v -> openHuaweiPushSetting(v));

        binding.menuThirteen.setCardBackgroundNoCorner();
        binding.menuThirteen.setLeftLabel(R.string.qy_chat_xiaomi);
        binding.menuThirteen.setShowRightArrow(true);
        binding.menuThirteen.setOnClickListener(v -> openXiaomiPushSetting(v));

        binding.menuEleven.setCardBackgroundNoCorner();
        binding.menuEleven.setLeftLabel(R.string.qy_chat_oppo);
        binding.menuEleven.setShowRightArrow(true);
        binding.menuEleven.setOnClickListener(v -> openOppoPushSetting(v));

        binding.menuTwelve.setCardBackgroundBottomCorner(8);
        binding.menuTwelve.setLeftLabel(R.string.qy_chat_vivo);
        binding.menuTwelve.setShowRightArrow(true);
        binding.menuTwelve.setOnClickListener(v -> openVivoPushSetting(v));

        binding.menuTen.setCardBackgroundAllCorner(8);
        binding.menuTen.setLeftLabel(R.string.qy_chat_more_setting);
        binding.menuTen.setShowRightArrow(true);
        binding.menuTen.setOnClickListener(v -> openMorePushSetting(v));

        // Change listeners are attached only after the initial states are set with NoEvent
        // setters, so setting those states starts no request.
        binding.menuEight.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> onNewMsgNoticeChanged(buttonView, isChecked));
        binding.menuTwo.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> onQuietHoursSwitchChanged(buttonView, isChecked));
        binding.menuThree.setOnClickListener(v -> onStartTimeClicked(v));
        binding.menuOne.setOnClickListener(v -> onEndTimeClicked(v));

        boolean show = PushCacheHelper.getInstance().getPushContentShowStatus(this);
        binding.menuSeven.setCardBackgroundAllCorner(8);
        binding.menuSeven.setLeftLabel(R.string.qy_chat_show_msg_content);
        binding.menuSeven.setShowRightSwitchButton(true);
        // Whether push notifications show message content is read from and written to the Rong
        // push cache, not the app Cache.
        binding.menuSeven.getRightSwitchButton().setCheckedImmediatelyNoEvent(show);
        binding.menuSeven.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> onPushContentShowChanged(buttonView, isChecked));

        boolean canClearUnread = Cache.get("canClearUnread", false);
        binding.menuFive.setCardBackgroundAllCorner(8);
        binding.menuFive.setLeftLabel(R.string.qy_chat_quick_mark_read);
        binding.menuFive.setShowRightSwitchButton(true);
        binding.menuFive.getRightSwitchButton().setCheckedImmediatelyNoEvent(canClearUnread);
        // The quick mark-read flag is only stored in Cache; this screen does nothing else with it.
        binding.menuFive.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> Cache.put("canClearUnread", isChecked));
    }

    //保存推送中是否展示消息内容
    private void onPushContentShowChanged(CompoundButton buttonView, boolean isChecked) {
        // The new value is written at once and the switch does not wait for any result.
        PushCacheHelper.getInstance().setPushContentShowStatus(this, isChecked);
    }

    private void onEndTimeClicked(View v) {
        // checkDoubleClick gates the picker so quick repeated taps open one time picker.
        if (checkDoubleClick()) {
            showSelectEndTime();
        }
    }

    private void onStartTimeClicked(View v) {
        if (checkDoubleClick()) {
            showSelectStartTime();
        }
    }

    /**
     * Turning notices off only opens a confirm sheet; the all-day quiet request is sent from that
     * sheet, and dismissing the sheet restores the switch from value.
     */
    private void onNewMsgNoticeChanged(CompoundButton buttonView, boolean isChecked) {
        //关闭
        if (!isChecked) {
            showRemoveDialog();
        } else {
            // Turning notices back on clears quiet hours entirely, which also ends any whole-day
            // silence, and handleQuietHoursSetResult handles the result.
            ChatServiceUtil.getChatApiService().removeNotificationQuietHours(this::handleQuietHoursSetResult);
        }
    }

    private void handleQuietHoursSetResult(boolean success) {
        if (success) {
            // The top-corner card shape fits the rows shown below it again once notices are on.
            binding.menuEight.setCardBackgroundTopCorner(8);
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_chat_set_success), ToastUtil.TOAST_TYPE.SUCCESS);
            Cache.put("push_setting_check", true);
            configNoticeQuiet();
            changeConversationRemindLayout(true);
        } else {
            binding.menuEight.setCardBackgroundAllCorner(8);
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_chat_set_failed), ToastUtil.TOAST_TYPE.ERROR);
            // On failure the switch is forced back off without an event, so the UI matches the
            // unchanged server state.
            binding.menuEight.getRightSwitchButton().setCheckedNoEvent(false);
            Cache.put("push_setting_check", false);
            configNoticeQuiet();
            changeConversationRemindLayout(false);
        }
    }

    /**
     * Handles the result of turning off the quiet-hours switch; the cached QuietHours is deleted
     * only when the removal worked.
     */
    private void handleQuietHoursRemoveResult(boolean success) {
        if (success) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_close_mdr_success), ToastUtil.TOAST_TYPE.SUCCESS);
            Cache.delete("quiet_hours");
        } else {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_close_mdr_error), ToastUtil.TOAST_TYPE.ERROR);
        }
        // Setting !success leaves the switch off after a successful removal and back on after a
        // failed one, and the time rows follow the same rule.
        binding.menuTwo.getRightSwitchButton().setCheckedNoEvent(!success);
        binding.menuThree.setVisibility(success ? View.GONE : View.VISIBLE);
        binding.menuOne.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    /**
     * Handles the result of the all-day quiet request sent from the confirm sheet, where success
     * means new-message notices are now off.
     */
    private void handleAllDayQuietResult(BottomSheetDialog dialog, boolean success) {
        if (success) {
            binding.menuEight.setCardBackgroundAllCorner(8);
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_chat_set_success), ToastUtil.TOAST_TYPE.SUCCESS);
            Cache.put("push_setting_check", false);
            configNoticeQuiet();
            changeConversationRemindLayout(false);
            // value is set before dialog.dismiss() below, because the dismiss listener reads it to
            // set the switch: false after success, true after failure.
            this.value = false;
        } else {
            binding.menuEight.setCardBackgroundTopCorner(8);
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(this, R.string.qy_chat_set_failed), ToastUtil.TOAST_TYPE.ERROR);
            Cache.put("push_setting_check", true);
            configNoticeQuiet();
            changeConversationRemindLayout(true);
            this.value = true;
        }
        dialog.dismiss();
    }

    private void onAllDayQuietConfirmed(BottomSheetDialog dialog, View v) {
        // Start "00:00:00" with 1439 minutes covers the whole day up to 23:59; this is the same
        // span onCreate and handleSetQuietHoursResult take to mean notices off.
        ChatServiceUtil.getChatApiService().setNotificationQuietHours("00:00:00", 1439,
            success -> handleAllDayQuietResult(dialog, success));
    }

    private void onAllDayQuietCancelled(BottomSheetDialog dialog, View v) {
        // Cancelling sets value to true so the dismiss listener turns the switch back on.
        value = true;
        dialog.dismiss();
    }

    private void onQuietHoursSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // With nothing cached, a new QuietHours supplies default start and end times, and the
            // span is worked out from them.
            QuietHours quietHours = Cache.get("quiet_hours", new QuietHours());
            int spanMinutes = QuietHours.getSpanMinutes(quietHours.getStartTimeFormat(), quietHours.getEndTimeFormat());
            // setNotificationQuietHours checks the span and shows a warning instead of sending a
            // request when it falls outside 1 to 1439.
            setNotificationQuietHours(quietHours.getStartTimeFormat(), spanMinutes);
        } else {
            removeNotificationQuietHours();
        }
    }

    private void handleSetQuietHoursResult(int spanMinutes, String startTime, boolean success) {
        if (success) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_open_mdr_success), ToastUtil.TOAST_TYPE.SUCCESS);
            // A 1439-minute result means whole-day silence, so the new-message flag goes off, the
            // cached hours are dropped and the quiet-hours row is hidden.
            if (spanMinutes == 1439) {
                Cache.put("push_setting_check", false);
                Cache.delete("quiet_hours");
                binding.menuTwo.setVisibility(View.GONE);
            } else {
                // Updates the cached QuietHours in place and sets its flag so configNoticeQuiet
                // shows these hours the next time it runs.
                QuietHours quietHours = Cache.get("quiet_hours", new QuietHours());
                quietHours.startTime = startTime;
                quietHours.spanMinutes = spanMinutes;
                quietHours.isDonotDistrab = true;
                Cache.put("quiet_hours", quietHours);
                binding.menuTwo.getRightSwitchButton().setCheckedNoEvent(true);
                binding.menuThree.setVisibility(View.VISIBLE);
                binding.menuOne.setVisibility(View.VISIBLE);
                // substring(0, 5) keeps hours and minutes, so a time such as "22:30:00" shows as
                // "22:30".
                binding.menuThree.setRightLabel(quietHours.getStartTimeFormat().substring(0, 5));
                binding.menuOne.setRightLabel(quietHours.getEndTimeFormat().substring(0, 5));
                // The early return keeps the time rows visible; the other paths fall through to
                // hide them.
                return;
            }
        } else {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_open_mdr_error), ToastUtil.TOAST_TYPE.ERROR);
            binding.menuTwo.getRightSwitchButton().setCheckedNoEvent(false);
        }

        binding.menuThree.setVisibility(View.GONE);
        binding.menuOne.setVisibility(View.GONE);
    }

    /**
     * The index which maps to a foreground reminder action in the same order as the menu built in
     * showConversationRemindDialog; any index outside 0 to 3 maps to NONE.
     */
    private boolean onConversationRemindSelected(BottomMenu bottomSheetDialog, CharSequence text, int which) {
        NotificationConfig.ForegroundOtherPageAction foregroundOtherPageAction;
        switch (which) {
            case 0:
                foregroundOtherPageAction = NotificationConfig.ForegroundOtherPageAction.Silent;
                RongConfigCenter.notificationConfig().setForegroundOtherPageAction(foregroundOtherPageAction);
                break;
            case 1:
                foregroundOtherPageAction = NotificationConfig.ForegroundOtherPageAction.Sound;
                RongConfigCenter.notificationConfig().setForegroundOtherPageAction(foregroundOtherPageAction);
                break;
            case 2:
                foregroundOtherPageAction = NotificationConfig.ForegroundOtherPageAction.Notification;
                RongConfigCenter.notificationConfig().setForegroundOtherPageAction(foregroundOtherPageAction);
                break;
            case 3:
                foregroundOtherPageAction = NotificationConfig.ForegroundOtherPageAction.PopTip;
                RongConfigCenter.notificationConfig().setForegroundOtherPageAction(foregroundOtherPageAction);
                break;
            default:
                RongConfigCenter.notificationConfig().setForegroundOtherPageAction(NotificationConfig.ForegroundOtherPageAction.NONE);
                break;
        }
        binding.menuFour.setRightLabel((String) text);
        // The index is saved under the per-user key so changeConversationRemindLayout and the next
        // menu can preselect it.
        MMKV.mmkvWithID("ConversationRemind").encode(genConversationRemindKey(), which);
        return false;
    }

    private void onRemoveDialogDismissed(DialogInterface dialog) {
        // Runs on every dismissal, whether from the buttons, a result callback or a tap outside,
        // so the switch always ends at the last stored value.
        binding.menuEight.getRightSwitchButton().setCheckedNoEvent(this.value);
    }

    /**
     * quietHours is the instance captured when the picker opened, and the span runs from its
     * stored start to the picked end.
     */
    private void onEndTimePicked(QuietHours quietHours, TimePicker view, int hourOfDay, int minute) {
        if (quietHours != null) {
            // getFormatTime builds the full time string from the picked hour and minute, and the
            // label keeps only its first five characters.
            String format = QuietHours.getFormatTime(hourOfDay, minute);
            // The label changes before the request is sent, so it shows the picked time even if
            // the request is rejected or fails.
            binding.menuOne.setRightLabel(format.substring(0, 5));
            int spanMinutes = QuietHours.getSpanMinutes(quietHours.getStartTimeFormat(), format);
            setNotificationQuietHours(quietHours.getStartTimeFormat(), spanMinutes);
        }
    }

    private void onStartTimePicked(QuietHours quietHours, TimePicker view, int hourOfDay, int minute) {
        if (quietHours != null) {
            String format = QuietHours.getFormatTime(hourOfDay, minute);
            binding.menuThree.setRightLabel(format.substring(0, 5));
            // The end row label holds only hours and minutes, so ":00" is added to turn, for
            // example, "07:00" into "07:00:00" before the span is worked out.
            String rightLabel = binding.menuOne.getRightLabelTextView().getText().toString() + ":00";
            int spanMinutes = quietHours.spanMinutes;
            if (!TextUtils.isEmpty(rightLabel)) {
                spanMinutes = QuietHours.getSpanMinutes(format, rightLabel);
            }
            setNotificationQuietHours(format, spanMinutes);
        }
    }

    /**
     * Rebuilds the quiet-hours rows from Cache alone: with notices off the cached hours are
     * deleted and the row hidden, and with them on the switch and time rows follow the cached
     * flag.
     */
    private void configNoticeQuiet() {
        boolean checked = Cache.get("push_setting_check", true);
        if (checked) {
            binding.menuTwo.setVisibility(View.VISIBLE);
            QuietHours quietHours = Cache.get("quiet_hours", new QuietHours());
            if (quietHours.isDonotDistrab) {
                binding.menuTwo.getRightSwitchButton().setCheckedImmediatelyNoEvent(true);
                binding.menuThree.setVisibility(View.VISIBLE);
                binding.menuThree.setRightLabel(quietHours.getStartTimeFormat().substring(0, 5));
                binding.menuOne.setVisibility(View.VISIBLE);
                binding.menuOne.setRightLabel(quietHours.getEndTimeFormat().substring(0, 5));
                // The return keeps both time rows visible; every other path hides them below.
                return;
            }
            binding.menuTwo.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
        } else {
            Cache.delete("quiet_hours");
            binding.menuTwo.setVisibility(View.GONE);
        }
        binding.menuThree.setVisibility(View.GONE);
        binding.menuOne.setVisibility(View.GONE);
    }

    /**
     * Builds a per-user MMKV key, for example "action_42" for user id "42", or plain "action" when
     * no user id is cached.
     */
    public static String genConversationRemindKey() {
        String userId = Cache.get("CacheKey_USER_ID", "");
        return TextUtils.isEmpty(userId) ? "action" : "action_" + userId;
    }

    /**
     * Shows the reminder-style row only while notices are on and removes its click listener when
     * off, so the hidden row cannot open the menu.
     */
    private void changeConversationRemindLayout(boolean isOn) {
        if (isOn) {
            binding.menuFour.setVisibility(View.VISIBLE);
            String key = genConversationRemindKey();
            // 取值与提醒方式选择框中的选项下标一致，默认 3
            int value = MMKV.mmkvWithID("ConversationRemind").decodeInt(key, 3);
            int rightLabelStr = R.string.qy_resource_not_hava;
            if (value == 0) {
                rightLabelStr = R.string.qy_chat_quiet;
            } else if (value == 1) {
                rightLabelStr = R.string.qy_chat_ring_viber;
            } else if (value == 2) {
                rightLabelStr = R.string.qy_chat_system_noticie;
            } else if (value == 3) {
                rightLabelStr = R.string.qy_chat_top_notice;
            }
            binding.menuFour.setRightLabel(rightLabelStr);
            binding.menuFour.setOnClickListener(v -> onConversationRemindClick(v));
        } else {
            binding.menuFour.setVisibility(View.GONE);
            binding.menuFour.setOnClickListener(null);
        }
    }

    private void onConversationRemindClick(View v) {
        showConversationRemindDialog();
    }

    private void openSystemNotificationSettings(View v) {
        // The action and extra strings match the platform's app notification settings action and
        // its package extra; below O the call does nothing, and the row that triggers it is hidden
        // there anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // The app's own package name makes the settings screen open for this app.
            intent.putExtra("android.provider.extra.APP_PACKAGE", getApplicationInfo().packageName);
            startActivity(intent);
        }
    }

    private void openHuaweiPushSetting(View v) {
        Intent intent = new Intent(this, PushSettingTypeActivity.class);
        // PushSettingTypeActivity reads the "type" extra to pick which device's push guide it
        // shows.
        intent.putExtra("type", "huawei");
        startActivity(intent);
    }

    private void openMorePushSetting(View v) {
        //通知更多设置
        Intent intent = new Intent(this, PushSettingMoreActivity.class);
        startActivity(intent);
    }

    private void openVivoPushSetting(View v) {
        // 打开vivo设置页面
        Intent intent = new Intent(this, PushSettingTypeActivity.class);
        intent.putExtra("type", "vivo");
        startActivity(intent);
    }

    private void openOppoPushSetting(View v) {
        // 打开Oppo设置页面
        Intent intent = new Intent(this, PushSettingTypeActivity.class);
        intent.putExtra("type", "oppo");
        startActivity(intent);
    }

    private void openXiaomiPushSetting(View v) {
        // 打开小米设置页面
        Intent intent = new Intent(this, PushSettingTypeActivity.class);
        // This row sends the "millet" type key, not its label text.
        intent.putExtra("type", "millet");
        startActivity(intent);
    }

    private void showRemoveDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = View.inflate(this, R.layout.qy_chat_bottom_sheet_push_setting, null);
        // Confirm sends the all-day quiet request and leaves the sheet open until
        // handleAllDayQuietResult dismisses it.
        dialogView.findViewById(R.id.menu_sure).setOnClickListener(view -> onAllDayQuietConfirmed(dialog, view));
        dialogView.findViewById(R.id.menu_cancel).setOnClickListener(view -> onAllDayQuietCancelled(dialog, view));
        // The dismiss listener is what puts the new-message switch back to value after confirm,
        // cancel or a tap outside.
        dialog.setOnDismissListener(dialogInterface -> onRemoveDialogDismissed(dialogInterface));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void showConversationRemindDialog() {
        // Reads the stored index with the same default of 3 that changeConversationRemindLayout
        // uses, so the menu and the row label agree.
        int value = MMKV.mmkvWithID("ConversationRemind").decodeInt(genConversationRemindKey(), 3);
        BottomMenu quickBottomTypeListDialog = BottomMenu.build();
        quickBottomTypeListDialog.setTheme(ThemeUtil.isAppNightMode(this) ? DialogX.THEME.DARK : DialogX.THEME.LIGHT);
        // The order of these four strings must match the index mapping in
        // onConversationRemindSelected and changeConversationRemindLayout.
        String[] listArray = new String[4];
        listArray[0] = getString(R.string.qy_chat_quiet);
        listArray[1] = getString(R.string.qy_chat_ring_viber);
        listArray[2] = getString(R.string.qy_chat_system_noticie);
        listArray[3] = getString(R.string.qy_chat_top_notice);
        quickBottomTypeListDialog.setMenuList(listArray);
        quickBottomTypeListDialog.setSingleSelection();
        TextInfo option = new TextInfo();
        option.setFontSizeUnit(TextInfo.FONT_SIZE_UNIT.SP);
        option.setFontSize(14);
        quickBottomTypeListDialog.setMenuTextInfo(option);
        quickBottomTypeListDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
            @Override
            public void onShow(BottomDialog dialog) {
                super.onShow(dialog);
                if (dialog != null && dialog.getDialogImpl() != null) {
                    // The dialog's extra select button is hidden on each show so only the four
                    // options are offered.
                    dialog.getDialogImpl().btnSelectOther.setVisibility(View.GONE);
                }
            }
        });
        quickBottomTypeListDialog.setOnMenuItemClickListener((bottomSheetDialog, text, which) -> onConversationRemindSelected(bottomSheetDialog, text, which));
        // Preselects the stored option in the single-selection menu.
        quickBottomTypeListDialog.setSelection(value);
        quickBottomTypeListDialog.show();
    }

    private void showSelectEndTime() {
        // Reads the cached hours, falling back to defaults, and opens a 24-hour picker at the
        // stored end time; onEndTimePicked reuses this instance.
        QuietHours quietHours = Cache.get("quiet_hours", new QuietHours());
        int hour = 0;
        int minute = 0;
        if (quietHours != null) {
            hour = QuietHours.getHours(quietHours.getEndTime());
            minute = QuietHours.getMinutes(quietHours.getEndTime());
        }
        TimePickerDialog timePicker = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minute1) -> onEndTimePicked(quietHours, view, hourOfDay, minute1), hour, minute, true);
        timePicker.show();
    }

    private void showSelectStartTime() {
        // Opens a 24-hour picker at the stored start time, and onStartTimePicked works the span
        // out against the end row's label.
        QuietHours quietHours = Cache.get("quiet_hours", new QuietHours());
        int hour = 0;
        int minute = 0;
        if (quietHours != null) {
            hour = QuietHours.getHours(quietHours.getStartTime());
            minute = QuietHours.getMinutes(quietHours.getStartTime());
        }
        TimePickerDialog timePicker = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minute1) -> onStartTimePicked(quietHours, view, hourOfDay, minute1), hour, minute, true);
        timePicker.show();
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes) {
        // Only spans from 1 to 1439 minutes are sent; 0, negative or 1440 or more gets a warning
        // toast and no request, so cache and rows stay as they were.
        if (spanMinutes > 0 && spanMinutes < 1440) {
            // startTime and spanMinutes are passed on so the result handler can cache exactly what
            // was requested.
            ChatServiceUtil.getChatApiService().setNotificationQuietHours(startTime, spanMinutes, success -> handleSetQuietHoursResult(spanMinutes, startTime, success));
        } else {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_mdr_time_error), ToastUtil.TOAST_TYPE.WARNING);
        }
    }

    public void removeNotificationQuietHours() {
        // The result goes to handleQuietHoursRemoveResult, which deletes the cached hours only
        // when the removal worked.
        ChatServiceUtil.getChatApiService().removeNotificationQuietHours(this::handleQuietHoursRemoveResult);
    }
}
