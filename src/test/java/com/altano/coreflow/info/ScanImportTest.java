/*
 * Tests scan-to-import from the 客户信息 list. The list's add button opens a chooser, 扫码导入 starts
 * ScanCodeActivity, that starts the camera scanner, and the scanner's result goes back. The scan
 * helper drives every screen by hand: it passes each started intent to the next screen and feeds
 * the scanner's result back, then waits for the scan screen to finish. The tests compare the
 * app_customer records in server state before and after a scan.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.qy_qrcode.activity.CameraScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** Scan-to-import: the record list's scan button opens the scan screen; a scanned record id is imported. */
@RunWith(HostRunner.class)
public class ScanImportTest {

    /**
     * Logs in before each test; platform.server holds the records counted before and after the
     * scan.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The scan screen as the 客户信息 list opens it (its add button → 扫码导入), the scanned text handed in through the scanner. */
    private ScanCodeActivity scan(String code) {
        Screens.grantRuntimePermissions();
        InfoActivity list = InfoDetailTest.openCustomers();
        // The add button opens a chooser dialog whose entries appear later, so the next lines wait
        // for 扫码导入 before clicking it.
        InfoDetailTest.tap(list.findViewById(com.altano.coreflow.R.id.button_new));
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        PlatformRule.waitFor(() -> InfoDetailTest.find(chooser, "扫码导入") != null);
        ViewTreeDumper.click(InfoDetailTest.find(chooser, "扫码导入"));
        // The list starts the scan screen for a result; wait until that request is recorded on the
        // list's shadow.
        PlatformRule.waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class, open).setup().get();
        // While being set up, the scan screen asks for the camera scanner for a result; the test
        // takes that request and builds the scanner from it.
        ShadowActivity.IntentForResult toScanner = shadowOf(screen).getNextStartedActivityForResult();
        CameraScanActivity scanner = Robolectric.buildActivity(CameraScanActivity.class, toScanner.intent).setup().get();
        // Hands the code to the scanner as if the camera had decoded it, which sets the scanner's
        // result.
        scanner.onScanQRCodeSuccess(code);
        // Delivers the scanner's result code and intent to the scan screen as its activity result;
        // the scan screen then looks up the record and finishes.
        shadowOf(screen).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        PlatformRule.waitFor(screen::isFinishing);
        return screen;
    }

    /**
     * Customer records in server order; other apps' records in the same list are filtered out by
     * appId.
     */
    private List<JSONObject> customers() {
        return platform.server.state().list("info", "records").stream().map(o -> (JSONObject) o)
                .filter(o -> "app_customer".equals(o.getString("appId"))).collect(Collectors.toList());
    }

    @Test
    public void scannedRecordIsImported() {
        int before = customers().size();
        ScanCodeActivity screen = scan("c103");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<JSONObject> after = customers();
        // One record is added and it is the last in the list, so the new entry is read from the
        // end.
        assertEquals(before + 1, after.size());
        JSONObject imported = after.get(after.size() - 1);
        assertEquals("南方电子科技", imported.getJSONObject("values").getString("f_name"));
        assertEquals("u1", imported.getString("owner"));
    }

    @Test
    public void unknownCodeIsRefused() {
        int before = customers().size();
        ScanCodeActivity screen = scan("no-such-record");
        // An id with no record does not end with RESULT_OK, shows 未找到扫码对应的数据, and leaves the
        // record count unchanged.
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("未找到扫码对应的数据", InfoDetailTest.toast());
        assertEquals(before, customers().size());
    }
}
