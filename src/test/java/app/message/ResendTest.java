/*
 * Robolectric tests for resending a failed outgoing text. setUp brings up the app singletons,
 * starts the IM client connected as u1, registers ResendMessageListenerImp with ResendManager and
 * opens a chat screen. Each test then inserts a message marked FAILED and hands it to the
 * registered resender. One test expects the message to become SENT and stay the only message of
 * its conversation. The other disconnects first and expects it to stay FAILED.
 */
package app.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.android.ayplatform.wulian.R;
import com.galveza.component_chat.config.ResendMessageListenerImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.icon.IconManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A message that failed to send is sent again through the registered resender (ResendManager). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResendTest {

    public static class ChatScreen extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this), "聊天");
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        IconManager.init(app);
        ToastUtil.getInstance(app);
        AppManager.init(app);
        RongIM.init(app, "key");
        RongIM.connect("u1", null);
        // The resender is set on the singleton before each test, so every test uses a new listener
        // object.
        ResendManager.getInstance().setResender(new ResendMessageListenerImp());
        Robolectric.buildActivity(ChatScreen.class).setup();
    }

    private Message failedText(String targetId) {
        // Stores a real outgoing message already marked FAILED, with timestamp 1000L, so the
        // resend works on a message that has an id.
        return RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId,
                Message.SentStatus.FAILED, TextMessage.obtain("你好"), 1000L);
    }

    @Test
    public void failedMessageIsSentAgainInPlace() {
        Message message = failedText("u2");

        ResendManager.getInstance().getResender().resendMessage(message);

        assertEquals(Message.SentStatus.SENT, message.getSentStatus());
        // Exactly one message in history shows that the resend reused the failed message and did
        // not insert a copy.
        assertEquals(1, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u2", 0, 10).size());
        // The conversation's latest message id must equal the original id, which again shows the
        // message was sent in place.
        assertEquals(message.getMessageId(), RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u2").getLatestMessageId());
    }

    @Test
    public void resendWhileDisconnectedStaysFailed() {
        Message message = failedText("u3");
        // Disconnecting after the insert leaves the message stored locally while the client cannot
        // deliver it.
        RongIMClient.getInstance().disconnect();

        ResendManager.getInstance().getResender().resendMessage(message);

        assertEquals(Message.SentStatus.FAILED, message.getSentStatus());
    }
}
