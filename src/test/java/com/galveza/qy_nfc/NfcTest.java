/*
 * Drives the NFC screen under a logged-in platform rule. The NFC service opens the screen in read
 * or write mode, and each test then hands the activity tag intents through onNewIntent, as the
 * system would deliver a discovered tag. In read mode, an intent with no NDEF message must be
 * refused with a toast while the screen stays open. A text record must end the screen with
 * RESULT_OK and a JSON nfc_info result. In write mode the text must be entered before a tag is
 * taken, and a tag that cannot be written keeps the screen waiting.
 */
package com.galveza.qy_nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.TextView;

import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.component.nfc.api.NFCServiceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** The NFC screen an H5 page opens (NFCJSImpl: /nfc/operation), with a tag handed to it as the system would. */
@RunWith(HostRunner.class)
public class NfcTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * Runs before every test: permissions are granted and the shadow adapter reports NFC as
     * enabled, so the screen sees NFC switched on when it opens.
     */
    @Before
    public void nfcOn() {
        Screens.grantRuntimePermissions();
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /**
     * Reads the latest toast's text from the toast_text_top view of its custom layout; it throws
     * if no toast has been shown, because getLatestToast then returns null.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    /**
     * Builds the ACTION_NDEF_DISCOVERED intent the system would deliver. The message array extra
     * is added only when a message is given, so a null message models a tag with no NDEF content.
     */
    private static Intent tagIntent(Tag tag, NdefMessage message) {
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        if (message != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        }
        return intent;
    }

    /** A tag's text is read and handed back to the page as nfc_info. */
    @Test
    public void readATagHandedIn() throws Exception {
        assertNotNull(NFCServiceUtil.getNFCService());
        Screens screens = new Screens();
        // The screen is opened through the router, and settle(800) returns the activity showing
        // afterwards, cast to the NFC screen.
        NFCServiceUtil.goNFC("read").navigation();
        NFCActivity nfc = (NFCActivity) screens.settle(800);
        assertEquals("请将NFC标签靠近手机背面", ((TextView) nfc.findViewById(NfcIds.hint)).getText().toString());
        assertTrue(nfc.loadingDialog.isShowing());

        // The same mock tag is used twice: first without a message, which must be refused, then
        // with a text record.
        Tag tag = ShadowNfcAdapter.createMockTag();
        nfc.onNewIntent(tagIntent(tag, null));
        assertEquals("读取失败，标签中没有内容", toast());
        assertFalse(nfc.isFinishing());

        // createTextRecord stores the language code along with the text; the content handed back
        // must be the bare text only.
        nfc.onNewIntent(tagIntent(tag, new NdefMessage(NdefRecord.createTextRecord("zh", "消防栓 A-001"))));
        assertTrue(nfc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nfc).getResultCode());
        JSONObject info = new JSONObject(shadowOf(nfc).getResultIntent().getStringExtra("nfc_info"));
        assertEquals("消防栓 A-001", info.getString("content"));
        assertEquals("read", info.getString("mode"));
    }

    /** Writing asks for the text first; a tag that cannot take it leaves the screen waiting with a message. */
    @Test
    public void writeAsksForTextThenWaitsForAWritableTag() {
        Screens screens = new Screens();
        NFCServiceUtil.goNFC("write").navigation();
        NFCActivity nfc = (NFCActivity) screens.settle(800);
        // In write mode the input dialog comes first. Confirming it empty is refused with a toast,
        // and a tag arriving before any text is accepted leaves the screen open.
        assertEquals("写入内容", nfc.writeDialog.titleView.getText().toString());
        nfc.writeDialog.confirmView.performClick();
        assertEquals("请输入写入内容", toast());
        Tag tag = ShadowNfcAdapter.createMockTag();
        nfc.onNewIntent(tagIntent(tag, null));
        assertFalse(nfc.isFinishing());

        nfc.writeDialog.inputView.setText("巡检点 7");
        nfc.writeDialog.confirmView.performClick();
        assertEquals("巡检点 7", nfc.pendingWrite);
        assertTrue(nfc.loadingDialog.isShowing());
        // The mock tag cannot take the text, so the write fails with a toast and the screen keeps
        // waiting for another tag.
        nfc.onNewIntent(tagIntent(tag, null));
        assertEquals("写入失败，请重新靠近标签", toast());
        assertFalse(nfc.isFinishing());
    }
}
