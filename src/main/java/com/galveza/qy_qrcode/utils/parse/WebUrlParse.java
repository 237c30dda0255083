package com.galveza.qy_qrcode.utils.parse;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.CrossSpaceLinkUtils;
import com.altano.appresource.util.UrlUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.qy_qrcode.utils.QRCodeAction;
import com.wkjack.rxresultx.RxResult;

import f.a.a.a.d.a;

import h.a.e0.n_2;
import h.a.r;

/**
 * Opens scanned web links in the in-app browser unless the link is recognized as a chat link.
 */
public class WebUrlParse implements IQrcodeParseListener {
    private QRCodeAction qrCodeAction;

    public WebUrlParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String result) {
        // Any space-free string starting with "http" matches, which already covers "https", even
        // when the helper checks fail.
        return UrlUtil.isLink(result) || CrossSpaceLinkUtils.checkLink(result) ||
                (!result.contains(" ") && (result.startsWith("http") || result.startsWith("https")));
    }

    @Override
    public r<Boolean> parse(String result) {
        return r.C(result)
                .E(h.a.a0.c.a.a())
                .D(new n_2<String, Boolean>() {
                    @Override
                    public Boolean apply(String innerResult) {
                        boolean isChatLink = RouterServiceUtil
                                .getAppCenterJumpService()
                                .chatLinkCheck(qrCodeAction.getContext(), result);
                        if (!isChatLink) {
                            WebBrowserParam param = new WebBrowserParam();
                            param.setUrl(result);
                            Postcard postcard = a.c().a("/anyuan_android/WebBrowserActivity")
                                    .withParcelable("webBrowserParam", param);
                            // With a FragmentActivity the browser is started through RxResult; any
                            // other context falls back to plain router navigation.
                            if (qrCodeAction.getContext() instanceof FragmentActivity) {
                                RxResult.in((FragmentActivity) qrCodeAction.getContext()).start(postcard, null);
                            } else {
                                postcard.navigation();
                            }
                        }
                        qrCodeAction.finishWithNoAnim();
                        // Always returns true once navigation has been attempted.
                        return true;
                    }
                });
    }
}
