package com.galveza.qy_qrcode.utils.parse;

import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.UrlUtil;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.qy_qrcode.utils.QRCodeAction;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

/**
 * Hands links recognised by UrlUtil.isMultiUrl to the external scan page.
 */
public class MultiUrlParse implements IQrcodeParseListener {
    private QRCodeAction qrCodeAction;

    public MultiUrlParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String s) {
        if (UrlUtil.isMultiUrl(s)) {
            return true;
        }
        return false;
    }

    @Override
    public r<Boolean> parse(String s) {
        return r.C(s)
                .E(a.a())
                .D(new n_2<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        // The screen finishes right after navigating, and the stream emits false
                        // as the other parsers do.
                        QRCodeServiceUtil.navigateQRCodeScanExternalPage(s, false);
                        qrCodeAction.finishWithNoAnim();
                        return false;
                    }
                });
    }
}
