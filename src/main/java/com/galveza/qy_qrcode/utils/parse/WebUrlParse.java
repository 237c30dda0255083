/*
 * Opens scanned web links in the app's browser activity unless the app center jump service
 * recognises them as chat links. isParseMatch accepts text that UrlUtil or CrossSpaceLinkUtils
 * treat as a link, or any space-free text starting with "http". parse runs the check and
 * navigation on the main thread, then finishes the scanning screen and emits true.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.CrossSpaceLinkUtils;
import com.altano.appresource.util.UrlUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.qy_qrcode.utils.QRCodeAction;
import com.wkjack.rxresultx.RxResult;

import com.alibaba.android.arouter.launcher.ARouter;


public class WebUrlParse implements IQrcodeParseListener {
    private QRCodeAction qrCodeAction;

    public WebUrlParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String result) {
        return UrlUtil.isLink(result) || CrossSpaceLinkUtils.checkLink(result) ||
                (!result.contains(" ") && (result.startsWith("http") || result.startsWith("https")));
    }

    @Override
    public Observable<Boolean> parse(String result) {
        return Observable.just(result)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String innerResult) {
                        boolean isChatLink = RouterServiceUtil
                                .getAppCenterJumpService()
                                .chatLinkCheck(qrCodeAction.getContext(), result);
                        // When chatLinkCheck returns true, no browser page is built here and only
                        // the finish step runs.
                        if (!isChatLink) {
                            WebBrowserParam param = new WebBrowserParam();
                            param.setUrl(result);
                            Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                                    .withParcelable("webBrowserParam", param);
                            // With a FragmentActivity the postcard is started through RxResult
                            // with a null callback; otherwise plain ARouter navigation is used.
                            if (qrCodeAction.getContext() instanceof FragmentActivity) {
                                RxResult.in((FragmentActivity) qrCodeAction.getContext()).start(postcard, null);
                            } else {
                                postcard.navigation();
                            }
                        }
                        qrCodeAction.finishWithNoAnim();
                        return true;
                    }
                });
    }
}
