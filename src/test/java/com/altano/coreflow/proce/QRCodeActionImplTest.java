/*
 * Checks that QRCodeAction, given the class name of QRCodeActionImpl, builds that action among its
 * parsers. The action accepts only codes whose qrcodeKey has five non-empty @-separated parts with
 * information as the second part.
 */
package com.altano.coreflow.proce;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.coreflow.proce.interfImpl.QRCodeActionImpl;
import com.galveza.qy_qrcode.utils.QRCodeAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A scanned data-record code is handed to the record action the scanner creates by class name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeActionImplTest {

    /**
     * Wraps a key as scanner text: the qr: prefix, then JSON whose url carries the key as the
     * qrcodeKey query parameter.
     */
    private static String code(String key) {
        return "qr:{\"url\":\"https://host/qr?qrcodeKey=" + key + "\"}";
    }

    @Test
    public void scannerTakesTheActionWhichClaimsOnlyFivePartInformationKeys() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QRCodeAction scanner = new QRCodeAction(activity, QRCodeActionImpl.class.getName());
        IQrcodeParseListener action = null;
        // Picks out the parser the scanner built from the class name; if none is found, action
        // stays null and the asserts fail with a NullPointerException.
        for (IQrcodeParseListener p : scanner.parsers) {
            if (p instanceof QRCodeActionImpl) action = p;
        }
        assertTrue(action.isParseMatch(code("kh@information@r1@t_kh@ent1")));
        // Same five parts, but workflow in place of information is refused.
        assertFalse(action.isParseMatch(code("kh@workflow@r1@t_kh@ent1")));
        // An empty first part is refused even though there are still five parts.
        assertFalse(action.isParseMatch(code("@information@r1@t_kh@ent1")));
        // Only four parts, with the last one missing, is refused.
        assertFalse(action.isParseMatch(code("kh@information@r1@t_kh")));
        // Text with no JSON in it is refused instead of throwing.
        assertFalse(action.isParseMatch("no json here"));
    }
}
