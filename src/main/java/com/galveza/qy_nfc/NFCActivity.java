/*
 * Drives a single NFC read or write and hands the outcome back to the caller through setResult.
 * onCreate takes the mode from the "mode" extra and finishes at once when the device has no NFC
 * adapter. In write mode it first collects text through NfcWriteDialog; in read mode it shows the
 * loading dialog straight away. While the screen is resumed, foreground dispatch sends every
 * discovered tag back to this same instance, and handleTag reads or writes it with readText or
 * writeText. The first tag that succeeds builds the JSON result and finishes; a failing tag only
 * shows a toast, and cancelling either dialog finishes without calling setResult.
 */
package com.galveza.qy_nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component.nfc.api.NFCRouuterTable;
import com.galveza.qy_nfc.view.LoadingDialog;
import com.galveza.qy_nfc.view.NfcWriteDialog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads or writes an NFC tag for an H5 page (mode "read" or "write"). A write first asks for the
 * text; then the screen waits for a tag (foreground dispatch) and hands back "nfc_info", a JSON
 * object with the tag's id and its text content.
 */
@Route(path = NFCRouuterTable.PATH_NFC)
public class NFCActivity extends BaseActivity {
    public static final String MODE_WRITE = "write";

    /**
     * Null when the extra is absent; every comparison is MODE_WRITE.equals(mode), so null never
     * throws and simply means read.
     */
    public String mode;
    /**
     * Null only on devices without NFC, which is why onResume and onPause test it before touching
     * dispatch.
     */
    public NfcAdapter nfcAdapter;
    /** The text to write; null while it has not been typed. */
    public String pendingWrite;
    /**
     * Set only in write mode; the listener callbacks dismiss the dialog through this field.
     */
    public NfcWriteDialog writeDialog;
    /**
     * Stays null until waitForTag runs, so handleTag checks it before dismissing.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getStringExtra("mode");
        // Any value other than "write", including a missing extra, selects read mode and the read
        // title.
        boolean write = MODE_WRITE.equals(mode);
        setContentView(NfcLayouts.operation, getString(write ? NfcStrings.writeTitle : NfcStrings.readTitle));
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            ToastUtil.getInstance().showShortToast(NfcStrings.notSupported);
            finish();
            return;
        }
        // A disabled adapter only produces a warning; the screen stays open and keeps waiting.
        if (!nfcAdapter.isEnabled()) {
            ToastUtil.getInstance().showShortToast(NfcStrings.notEnabled);
        }
        if (write) {
            writeDialog = new NfcWriteDialog(this, getString(NfcStrings.writeContent), new NfcWriteDialog.Listener() {
                @Override
                public void onCancel() {
                    writeDialog.dialog.dismiss();
                    finish();
                }

                @Override
                public void onConfirm(String message) {
                    // Storing the text before waitForTag opens the gate in handleTag; until now
                    // every tag is ignored.
                    pendingWrite = message;
                    writeDialog.dialog.dismiss();
                    waitForTag();
                }
            });
        } else {
            waitForTag();
        }
        // Handles a tag that came with the launching intent; without EXTRA_TAG, handleTag returns
        // at once.
        handleTag(getIntent());
    }

    private void waitForTag() {
        loadingDialog = LoadingDialog.create(this);
        // Cancelling the wait, for example with back, finishes without a result.
        loadingDialog.setOnCancelListener(d -> finish());
        loadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // SINGLE_TOP makes a dispatched tag arrive at onNewIntent of this instance instead of
            // starting a new activity.
            Intent self = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_MUTABLE lets the system add the tag extras to this intent when it fires.
            PendingIntent pending = PendingIntent.getActivity(this, 0, self, PendingIntent.FLAG_MUTABLE);
            // Null filters and tech lists mean every tag type comes to this activity while it is
            // in the foreground.
            nfcAdapter.enableForegroundDispatch(this, pending, null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Paired with onResume: dispatch may only stay enabled while the activity is resumed.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleTag(intent);
    }

    /** A tag discovered: read its text, or write the pending text on it, and answer the page. */
    public void handleTag(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        boolean write = MODE_WRITE.equals(mode);
        // A tag touched before the text is confirmed is dropped, not queued.
        if (write && pendingWrite == null) {
            return;
        }
        String content;
        if (write) {
            if (!writeText(tag, pendingWrite)) {
                ToastUtil.getInstance().showShortToast(NfcStrings.writeFailed);
                // Returning without finishing keeps the loading dialog up, so the user can present
                // the same or another tag again.
                return;
            }
            // The result echoes the text that was sent rather than reading the tag back.
            content = pendingWrite;
        } else {
            content = readText(intent, tag);
            if (content == null) {
                ToastUtil.getInstance().showShortToast(NfcStrings.readFailed);
                return;
            }
        }
        try {
            JSONObject info = new JSONObject();
            // The id is the tag UID in uppercase hex, for example
            // {"id":"04A1B2","content":"hello","mode":"read"}.
            info.put("id", hex(tag.getId()));
            info.put("content", content);
            info.put("mode", write ? MODE_WRITE : "read");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // The caller receives that JSON as a string under "nfc_info", together with RESULT_OK.
            setResult(Activity.RESULT_OK, new Intent().putExtra("nfc_info", info.toString()));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The text of the tag's first NDEF record: from the dispatched message, else read from the tag. */
    private static String readText(Intent intent, Tag tag) {
        NdefMessage message = null;
        Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // The system supplies the messages when the tag already held NDEF data at discovery; only
        // the first message is used.
        if (raw != null && raw.length > 0) {
            message = (NdefMessage) raw[0];
        } else {
            // Fallback that reads the tag directly; Ndef.get returns null for tags that are not
            // NDEF, which leads to null and the readFailed toast.
            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                try {
                    ndef.connect();
                    message = ndef.getNdefMessage();
                    ndef.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty tag or a failed read yields null, not an empty string.
        if (message == null || message.getRecords().length == 0) {
            return null;
        }
        NdefRecord record = message.getRecords()[0];
        byte[] payload = record.getPayload();
        // Only a well-known Text record has its header stripped. For example, status byte 0x02
        // followed by "en" gives languageLength 2, so a 10-byte payload yields text from offset 3
        // with length 7, decoded as UTF-8.
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
            // status byte: bit 7 UTF-16, bits 0-5 the length of the language code that follows
            int languageLength = payload[0] & 0x3F;
            boolean utf16 = (payload[0] & 0x80) != 0;
            return new String(payload, 1 + languageLength, payload.length - 1 - languageLength,
                    utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
        }
        // Any other record type returns its whole payload as UTF-8 with nothing stripped; an empty
        // Text payload also ends up here and gives "".
        return new String(payload, StandardCharsets.UTF_8);
    }

    /** Writes the text as one NDEF text record; false when the tag cannot take it. */
    private static boolean writeText(Tag tag, String text) {
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) {
            return false;
        }
        try {
            ndef.connect();
            // Replaces whatever message the tag held with one text record in language "zh". A
            // read-only or too-small tag, or a tag pulled away mid-write, throws and returns
            // false.
            ndef.writeNdefMessage(new NdefMessage(NdefRecord.createTextRecord("zh", text)));
            ndef.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // A null id gives "". Each byte becomes two uppercase hex digits; & 0xFF turns a negative
        // byte such as -95 into 161, giving "A1", so {0x04, -95} yields "04A1".
        for (byte b : bytes == null ? new byte[0] : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
