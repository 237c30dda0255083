/*
 * Drives the assistant screen as a user would: type a question, press send, then wait for the
 * reply to leave its loading state. The login rule keeps a server running and a user signed in,
 * and setUp puts an enterprise id in the cache before each test. The tests check an app-list reply
 * and a chat reply, the error text once the server is stopped, and opening the screen from the
 * main screen's float button.
 */
package com.android.ayplatform.smartai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.android.ayplatform.smartai.data.AiMessageType;
import com.android.ayplatform.smartai.view.ItemAppView;
import com.android.ayplatform.wulian.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Asking the smart assistant against the stand-in server. */
@RunWith(HostRunner.class)
public class SmartAiTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void setUp() {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    private static void ask(SmartAiActivity activity, String question) throws InterruptedException {
        activity.inputEdit.setText(question);
        activity.findViewById(R.id.ai_icon_send).performClick();
        // Read right after send, the last message is the one awaited. The loop polls up to 500
        // times with 10 ms sleeps, about five seconds, and idles the main looper so posted results
        // are delivered.
        int reply = activity.messages.size() - 1;
        for (int i = 0; i < 500 && activity.messages.get(reply).getType() == AiMessageType.TYPE_LOADING; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs whatever the reply posted after leaving loading. It also runs when the
        // loop timed out, so a slow reply fails on the assertions rather than here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repliesListTheAppsAskedForOrChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartAiActivity.class).putExtra("robotName", "小助手");
        SmartAiActivity activity = Robolectric.buildActivity(SmartAiActivity.class, intent).setup().get();

        ask(activity, "请假申请和费用报销在哪里");
        // The question is at 0 and the reply at 1, so the second question's reply is at 3.
        assertEquals(2, activity.messages.size());
        assertEquals(AiMessageType.TYPE_APP, activity.messages.get(1).getType());
        // Measuring with 0 specs and laying out at 1080 by 1920 makes the list create its row
        // views, so child 1 is the reply's row.
        activity.messageList.measure(0, 0);
        activity.messageList.layout(0, 0, 1080, 1920);
        LinearLayout rows = activity.messageList.getChildAt(1).findViewById(R.id.ai_extra_container);
        assertEquals(3, rows.getChildCount()); // two apps with a divider between
        assertEquals("费用报销", ((ItemAppView) rows.getChildAt(2)).nameView.getText().toString());

        ask(activity, "今天天气怎么样");
        assertEquals(AiMessageType.TYPE_TEXT, activity.messages.get(3).getType());
        assertEquals("您好，我是小助手，可以帮您打开应用、查找同事或签到", activity.messages.get(3).getContent());
    }

    @Test
    public void unreachableServerAnswersWithTheErrorText() throws Exception {
        SmartAiActivity activity = Robolectric.buildActivity(SmartAiActivity.class).setup().get();
        platform.server.stop();
        ask(activity, "找一下新同事");
        assertEquals(AiMessageType.TYPE_TEXT, activity.messages.get(1).getType());
        assertEquals(activity.getString(R.string.ai_error_text), activity.messages.get(1).getContent());
    }

    /** The main screen shows the assistant's float button when the enterprise's assistant is open; its tap opens it. */
    @Test
    public void mainScreensFloatButtonOpensTheAssistant() {
        Screens screens = new Screens();
        MainActivity main = screens.mainScreen("工作台");
        android.view.View button = main.findViewById(R.id.main_ai_float);
        PlatformRule.waitFor(button::isShown);
        // Nothing above the button takes a click, so click falls back to a tap. settle waits up to
        // 1000 ms, and its result is taken as the assistant screen.
        ViewTreeDumper.click(button);
        SmartAiActivity assistant = (SmartAiActivity) screens.settle(1000);
        assertEquals("小助手", ((TextView) assistant.findViewById(R.id.head_title)).getText().toString());
    }
}
