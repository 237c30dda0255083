/*
 * Accepts any scanned text, hands it to the QR code service's external scan page, then closes the
 * scanning screen. Because isParseMatch returns true for every input, this parser accepts whatever
 * reaches it.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.qy_qrcode.utils.QRCodeAction;


public class QrcodeShowParse implements IQrcodeParseListener {
    private QRCodeAction qrCodeAction;

    public QrcodeShowParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String result) {
        return true;
    }

    @Override
    public Observable<Boolean> parse(String result) {
        return Observable.just(result)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String innerResult) {
                        // Passes the outer result, which is the same string as innerResult because
                        // the stream emits only that value. Navigation runs on the main thread
                        // before the scanner closes.
                        QRCodeServiceUtil.navigateQRCodeScanExternalPage(result, false);
                        qrCodeAction.finishWithNoAnim();
                        return true;
                    }
                });
    }
}
