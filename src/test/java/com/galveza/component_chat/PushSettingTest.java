/*
 * Walks two settings paths through real activities. The first test turns the new-message switch
 * off in push settings and confirms the sheet. It then checks that the choice is stored under the
 * "push_setting_check" cache key and that a fresh push settings screen reads it back as off. The
 * second test seeds one private chat and goes from the main screen's "mysetting" tab to the
 * chat-history clearing screen. It checks that clearing with nothing ticked only shows a toast,
 * while clearing a ticked chat empties its history and closes the screen with RESULT_OK.
 */
package com.galveza.component_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.component_ayprivate.CommonSettingsActivity;
import com.galveza.view.MenuView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** General settings -> push settings; turning new-message notices off sets the all-day quiet hours. */
@RunWith(HostRunner.class)
public class PushSettingTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Test
    public void turnNewMessageNoticesOff() {
        Screens screens = new Screens();
        CommonSettingsActivity settings = Robolectric.buildActivity(CommonSettingsActivity.class).setup().get();
        // The settings rows ignore taps closer together than the double-click gap, counted from start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // menuItem5 opens push settings, and settle returns that screen once it has started.
        settings.binding.menuItem5.performClick();
        PushSettingActivity push = (PushSettingActivity) screens.settle(500);

        MenuView newMessages = push.findViewById(R.id.chat_scroll_menu_eight);
        // The (Boolean) null default makes an unset key read as null, so the wait passes only once
        // the screen has stored true, not on a default value.
        PlatformRule.waitFor(() -> Boolean.TRUE.equals(Cache.get("push_setting_check", (Boolean) null)));
        assertTrue(newMessages.getRightSwitchButton().isChecked());

        // Unchecking the switch raises a confirmation sheet instead of applying at once; the
        // latest dialog is that sheet.
        newMessages.getRightSwitchButton().setChecked(false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.menu_sure).performClick();
        // The setting is applied off the caller's turn, so the test waits for the sheet to close
        // after the confirm.
        PlatformRule.waitFor(() -> !sheet.isShowing());

        assertFalse(newMessages.getRightSwitchButton().isChecked());
        // The default here is true, so the assert passes only if false was actually written.
        assertEquals(false, Cache.get("push_setting_check", true));
        // Reopening reads the all-day span back as notices off.
        Cache.put("push_setting_check", true);
        PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        MenuView reread = again.findViewById(R.id.chat_scroll_menu_eight);
        PlatformRule.waitFor(() -> Boolean.FALSE.equals(Cache.get("push_setting_check", (Boolean) null)));
        assertFalse(reread.getRightSwitchButton().isChecked());
    }

    /**
     * 我的 → 通用 → 存储空间's chat history (StorageSpaceActivity opens it for request 257): with nothing ticked 清空聊天记录 asks
     * for a chat; a ticked chat's messages are deleted and the screen closes with RESULT_OK.
     */
    @Test
    public void clearTheTickedChatsHistory() {
        // Grants runtime permissions up front, so no permission prompt interrupts the walk.
        Screens.grantRuntimePermissions();
        // The enterprise and user ids are cached before the IM starts and connects as "u1".
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("CacheKey_USER_ID", "u1");
        com.android.ayplatform.startup.RongCloudStartup.lateInit(org.robolectric.RuntimeEnvironment.getApplication());
        io.rong.imkit.RongIM.connect("u1", null);
        // One sent message to "u2" creates a single private chat, which becomes the first row of
        // the clearing list.
        io.rong.imlib.RongIMClient.getInstance().insertOutgoingMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                "u2", io.rong.imlib.model.Message.SentStatus.SENT, io.rong.message.TextMessage.obtain("周报"), 1000L);
        Screens screens = new Screens();
        com.android.ayplatform.activity.MainActivity main = Robolectric.buildActivity(com.android.ayplatform.activity.MainActivity.class).setup().get();
        // The tabs come from the server, so the type search waits until the list is filled.
        PlatformRule.waitFor(() -> !main.tabs.isEmpty());
        // Selects the tab of type "mysetting"; if several tabs match, the last one is selected.
        for (int i = 0; i < main.tabs.size(); i++) {
            if ("mysetting".equals(main.tabs.get(i).getType())) main.selectTab(i);
        }
        // 我的 → 通用 → 存储空间 → 聊天记录 (the rows ignore taps closer together than the double-click gap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(com.galveza.component_ayprivate.R.id.mview_normal).performClick();
        CommonSettingsActivity settings = (CommonSettingsActivity) screens.settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settings.binding.menuItem9.performClick();
        com.galveza.component_ayprivate.StorageSpaceActivity storage = (com.galveza.component_ayprivate.StorageSpaceActivity) screens.settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        storage.binding.menuTwo.performClick();
        ClearChatHistoryDataActivity clear = (ClearChatHistoryDataActivity) screens.settle(500);
        // Nothing is ticked yet, so this tap must only raise the toast.
        clear.findViewById(R.id.clear_chat_history_bt).performClick();
        assertEquals("请选择要清空的聊天", Screens.newToast());
        androidx.recyclerview.widget.RecyclerView list = clear.findViewById(R.id.clear_chat_history_rv);
        // The RecyclerView creates no child views until it is measured and laid out. A 1080 by
        // 1920 layout gives room for the first row, so getChildAt(0) returns a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Ticks the first row, which is the "u2" chat.
        list.getChildAt(0).findViewById(R.id.item_clear_chat_history_layout).performClick();
        clear.findViewById(R.id.clear_chat_history_bt).performClick();
        assertTrue(clear.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(clear).getResultCode());
        // The inserted message is gone once its chat is cleared.
        assertTrue(io.rong.imlib.RongIMClient.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                "u2", 0, 10).isEmpty());
    }
}
