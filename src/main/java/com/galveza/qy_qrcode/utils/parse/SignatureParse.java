/*
 * Opens a handwritten-signature screen for scanned links containing "custom/signature". parse
 * appends an openType parameter, reads userId and signType from the query and starts an Intent
 * with the "hand/writer" type. For signType "one" the Intent starts only when the link's userId
 * equals the cached logged-in user's id; otherwise a login tip is shown. The scanner is finished
 * afterwards in every case.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.net.Uri;

import com.altano.appresource.entity.User;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.base.cache.Cache;
import com.altano.base.utils.IntentUtil;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.utils.QRCodeAction;


public class SignatureParse implements IQrcodeParseListener {
    private QRCodeAction qrCodeAction;

    public SignatureParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String result) {
        return result.contains("custom/signature");
    }

    @Override
    public Observable<Boolean> parse(String result) {
        return Observable.just(result)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String innerResult) {
                        try {
                            // The parameter is appended with "&". For example,
                            // "…/custom/signature?userId=7&signType=one" becomes
                            // "…&signType=one&openType=code", and the query values are read from
                            // this extended URI.
                            innerResult += "&openType=code";
                            Uri uri = Uri.parse(innerResult);
                            String userId = uri.getQueryParameter("userId");
                            String signType = uri.getQueryParameter("signType");
                            Intent intent = new Intent();
                            intent.setDataAndType(uri, "hand/writer");
                            intent.addCategory("com.galveza.handwrittenSignatureCategory");
                            // The Intent is started below whether or not this check found a
                            // handler. If none exists, startActivity throws, the exception is
                            // swallowed and only the finish step runs.
                            if (IntentUtil.matchIntent(qrCodeAction.getContext(), intent)) {
                                IntentUtil.resetIntent(qrCodeAction.getContext(), intent);
                            }
                            if ("one".equals(signType)) {
                                // If the link has no userId parameter, userId is null and this
                                // call throws; the exception is swallowed, so nothing opens.
                                if (!userId.equals(((User) Cache.get("CacheKey_USER")).getUserId())) {
                                    qrCodeAction.showToast(qrCodeAction.getContext().getString(R.string.qy_qrcode_scan_login_tips));
                                } else {
                                    qrCodeAction.getContext().startActivity(intent);
                                }
                            } else {
                                qrCodeAction.getContext().startActivity(intent);
                            }
                        } catch (Exception ignored) {
                        }
                        qrCodeAction.finishWithNoAnim();
                        return false;
                    }
                });
    }
}
