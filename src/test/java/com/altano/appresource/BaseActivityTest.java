/*
 * Checks BaseActivity and BaseFragment under Robolectric. A TitledActivity subclass passes its
 * body view and a title to setContentView, and the tests read back the header, the body parent and
 * the back view. They then route Message objects to a ReceivingFragment that counts them. Each
 * test builds its own activity through setup(), so it has been through create, start and resume
 * before any assertion.
 */
package com.altano.appresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.wulian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.icon.IconManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    public static class TitledActivity extends BaseActivity {
        TextView body;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, since an activity's theme has to be in place before its
            // views are inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            body = new TextView(this);
            body.setText("正文");
            // The two-argument overload wraps body under the shared header, and the first test
            // reads this title back from getTitleView.
            setContentView(body, "通讯录");
        }
    }

    public static class ReceivingFragment extends BaseFragment {
        /**
         * Counts doMessage calls, so the test can tell whether a message was delivered.
         */
        int received;

        @Override
        public void doMessage(Message msg) {
            received++;
        }
    }

    @Before
    public void setUp() {
        // Runs before every test, ahead of any activity being built.
        IconManager.init(RuntimeEnvironment.getApplication());
    }

    /** A screen's content sits under the shared header, which shows its title; back closes it. */
    @Test
    public void contentIsWrappedUnderTitledHeaderAndBackFinishes() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();

        assertEquals("通讯录", activity.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, activity.getHeadParent().getVisibility());
        assertSame(activity.getBodyParent(), activity.body.getParent());

        assertNotNull(activity.getBackView());
        activity.getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    /** isShowHeadView false hides the header even though the screen has a title. */
    @Test
    public void headerHiddenWhenScreenAsksForNone() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        activity.setContentView(android.R.layout.simple_list_item_1, "详情", false);
        assertEquals(View.GONE, activity.getHeadParent().getVisibility());
    }

    /** A message a fragment sends reaches its doMessage while it is attached, and not once it is removed. */
    @Test
    public void fragmentMessageReachesTheAttachedFragment() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        ReceivingFragment fragment = new ReceivingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "receiver").commitNow();

        fragment.sendMessage(Message.obtain());
        // Messages are queued on the main looper, and idling it delivers them before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.received);

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Sent through the activity's handler after removal; the count staying at 1 shows the
        // detached fragment got nothing.
        activity.mHandler.sendMessage(Message.obtain());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.received);
    }
}
