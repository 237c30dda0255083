/*
 * Drives the Bluetooth search screen and the beacon cache behind it. The first three tests grant
 * runtime permissions, open the search through BluetoothServiceUtil and let Screens settle to
 * reach the top activity, then inspect its radar fragment, beacon list, list presenter or toast.
 * One of them hands beacons straight to the ranging listener of the PriviLinManager singleton
 * instead of waiting for a scan. The last two use only the BeaconCache singleton: they feed it raw
 * scan packets, run processing passes, read the per-mac history and clear the cache afterwards,
 * because it outlives a test.
 */
package com.galveza.component.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.altano.appresource.util.ToastUtil;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.privilin.sdk.locate.BeaconCache;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth search screen (radar) on a phone with no beacon in range. */
@RunWith(HostRunner.class)
public class BluetoothSearchTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Test
    public void radarScansAndFindsNoDevice() {
        Screens.grantRuntimePermissions();
        Screens screens = new Screens();
        BluetoothServiceUtil.navigateBluetoothSearch("ent1");
        // The activity that settle returns is cast to the search screen, so the test fails at once
        // if navigation opened something else.
        BluetoothSearchActivity search = (BluetoothSearchActivity) screens.settle(1500);
        assertTrue(search.radarFragment.radarView.scanning);
        assertTrue(PriviLinManager.isRanging(PriviLinManager.getInstance()));
        // No beacon is fed in, so after a further settle the beacon list, the radar circles and
        // the count text must all show that nothing was found.
        screens.settle(1500);
        assertTrue(search.beaconList.isEmpty());
        assertTrue(search.radarFragment.radarGroup.circleViews.isEmpty());
        assertEquals("附近未发现设备", ((TextView) search.findViewById(R.id.radar_count)).getText().toString());

        // The count text is also the way into the list presenter, which must be added and hold 0
        // rows.
        search.findViewById(R.id.radar_count).performClick();
        screens.settle(300);
        assertTrue(search.presenter.isAdded());
        assertEquals(0, search.presenter.recyclerView.getAdapter().getItemCount());
        // The first back press only takes the list away and leaves the radar visible with the
        // activity alive; the second press finishes the activity.
        search.backView.performClick();
        screens.settle(300);
        assertTrue(!search.isFinishing() && search.radarFragment.isVisible());
        search.backView.performClick();
        assertTrue(search.isFinishing());
    }

    /** A ranged beacon of the seed's 蓝牙信息 is looked up by its mac and shows with its name; an unknown one does not. */
    @Test
    public void rangedSeedBeaconShowsWithItsName() {
        com.altano.base.cache.Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Screens.grantRuntimePermissions();
        Screens screens = new Screens();
        BluetoothServiceUtil.navigateBluetoothSearch("ent1");
        BluetoothSearchActivity search = (BluetoothSearchActivity) screens.settle(1500);
        // Two macs arrive at once for ALL_REGION, and only the first is expected to resolve to a
        // named beacon.
        PriviLinManager.getRangingListener(PriviLinManager.getInstance()).onRangedBeacons(BluetoothSearchActivity.ALL_REGION,
                java.util.Arrays.asList(new PriviLin("C8:FD:19:3A:00:01"), new PriviLin("AA:BB:CC:DD:EE:FF")));
        // radarItems fills only after the lookup comes back, so the test waits for it before it
        // settles and checks the circles.
        PlatformRule.waitFor(() -> !search.radarItems.isEmpty());
        screens.settle(1000);
        // The unknown mac gets no circle: the key set holds only the known mac, and there is one
        // radar item.
        assertEquals(java.util.Collections.singleton("C8:FD:19:3A:00:01"), search.radarFragment.radarGroup.circleViews.keySet());
        assertEquals(1, search.radarItems.size());
        search.findViewById(R.id.radar_count).performClick();
        screens.settle(300);
        assertEquals(1, search.presenter.recyclerView.getAdapter().getItemCount());
        assertTrue(com.android.ayplatform.host.ViewTreeDumper.findText(search.presenter.getView(), "1号仓库信标") != null);
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        // ToastUtil is set up on the application first, so the toast the screen shows can be read
        // back through ShadowToast.
        ToastUtil.getInstance(RuntimeEnvironment.getApplication());
        Screens.grantRuntimePermissions();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Screens screens = new Screens();
        BluetoothServiceUtil.navigateBluetoothSearch("ent1");
        screens.settle(800);
        assertEquals("请先打开蓝牙", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString());
        // Passes when nothing is on top, when another activity is on top, or when the search
        // screen is already finishing.
        assertTrue(screens.top() == null || !(screens.top() instanceof BluetoothSearchActivity) || screens.top().isFinishing());
    }

    /** A plain iBeacon advertisement (UUID 0, major 0, minor 0, power -59) as BeaconCache parses it. */
    private static final byte[] IBEACON = new byte[40];
    static {
        IBEACON[4] = 0x02;
        IBEACON[5] = 0x15;
        IBEACON[26] = (byte) 0xC5;
    }

    /** A multi-ID beacon's second packet ends its pass with an error; the next pass does not add that packet to history again. */
    @Test
    public void failedScanPassIsNotParsedAgain() {
        android.bluetooth.BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("19:18:00:C0:00:01");
        BeaconCache cache = BeaconCache.getInstance();
        // Passes 0 and 1 each add the same packet and process it, and pass 2 processes with
        // nothing new; the history must still hold exactly 2 entries.
        for (int pass = 0; pass < 3; pass++) {
            if (pass < 2) cache.addScanResult(device, -60, IBEACON);
            cache.processScanResults();
        }
        assertEquals(2, cache.getHistory().get("19:18:00:C0:00:01").size());
        // clear() empties the shared singleton, so other tests start without this mac's history.
        cache.clear();
    }

    /** The history handed out is a snapshot: a later packet does not change the lists a caller holds. */
    @Test
    public void historyHandedOutIsASnapshot() {
        android.bluetooth.BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:FD:19:3A:00:02");
        BeaconCache cache = BeaconCache.getInstance();
        cache.addScanResult(device, -60, IBEACON);
        cache.processScanResults();
        java.util.List<PriviLin> held = cache.getHistory().get("C8:FD:19:3A:00:02");
        java.util.List<PriviLin> heldInRegion = cache.getHistoryInRegion(null).get("C8:FD:19:3A:00:02");
        cache.addScanResult(device, -60, IBEACON);
        cache.processScanResults();
        // After the second packet the lists held earlier still have 1 entry, while a fresh
        // getHistory call shows 2.
        assertEquals(1, held.size());
        assertEquals(1, heldInRegion.size());
        assertEquals(2, cache.getHistory().get("C8:FD:19:3A:00:02").size());
        cache.clear();
    }
}
