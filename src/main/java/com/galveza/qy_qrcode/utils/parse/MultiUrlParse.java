/*
 * Recognition is left to UrlUtil.isMultiUrl. On a match, parse opens the external scan page with
 * the raw scanned text on the main thread, closes the scanner and emits false.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.UrlUtil;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.qy_qrcode.utils.QRCodeAction;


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
    public Observable<Boolean> parse(String s) {
        return Observable.just(s)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        // The whole scanned string is forwarded unchanged.
                        QRCodeServiceUtil.navigateQRCodeScanExternalPage(s, false);
                        qrCodeAction.finishWithNoAnim();
                        return false;
                    }
                });
    }
}
