/*
 * Drives the ring-notice receiver directly with a phone-state broadcast for a saved call contact,
 * then checks the static overlay flag and view after each call. The signed-in user "u1" is cached,
 * overlays are allowed and the telephony shadow reports ringing. So the first broadcast differs
 * from the second only by the per-user reminder flag, and the third differs only by the call
 * state.
 */
package com.galveza.component_ayprivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.galveza.component_ayprivate.ringnotice.RingNoticeReceiver;
import com.galveza.component_ayprivate.utils.CallNoticeOverlay;
import com.galveza.db.entity.AyCallUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The incoming-call reminder: a ringing number of a known colleague shows their name over the call; only when switched on. */
@RunWith(HostRunner.class)
public class CallReminderTest {

    @Test
    public void aColleagueCallingIsNamedOnlyWhenTheReminderIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        User me = new User();
        me.userId = "u1";
        Cache.put("CacheKey_USER", me);
        // Per-user cache keys are the prefix plus the user id, so this key is
        // "auto_insert_useru1".
        Cache.put("auto_insert_user" + "u1", false);
        new AyCallUser("13800000002", "新同事").save();
        // With overlay permission granted, a hidden overlay at the first check comes from the
        // reminder flag, not from missing permission.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000002");

        new RingNoticeReceiver().onReceive(app, ringing);
        assertFalse(CallNoticeOverlay.visible); // reminder not switched on

        Cache.put("can_user_call" + "u1", true);
        new RingNoticeReceiver().onReceive(app, ringing);
        assertTrue(CallNoticeOverlay.visible);
        assertEquals("新同事", ((TextView) CallNoticeOverlay.noticeView.findViewById(ViewResourceIds.nameText)).getText().toString());

        // The intent is reused unchanged, so hiding the overlay here can only come from the idle
        // call state that the telephony service reports.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        new RingNoticeReceiver().onReceive(app, ringing);
        assertFalse(CallNoticeOverlay.visible);
    }
}
