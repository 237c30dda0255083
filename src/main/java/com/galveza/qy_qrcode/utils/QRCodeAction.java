/*
 * Routes a scanned string to exactly one parser, picked in the fixed order the constructor builds.
 * Each parser receives this object so it can use the context, show toasts or close the scanning
 * screen. startAnalyze walks the list and subscribes to the first matching parser's parse result;
 * later parsers are never asked.
 */
package com.galveza.qy_qrcode.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.CoreActivity;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.ToastUtil;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.utils.parse.ActionBundleParse;
import com.galveza.qy_qrcode.utils.parse.AppDetailParse;
import com.galveza.qy_qrcode.utils.parse.LoginParse;
import com.galveza.qy_qrcode.utils.parse.MultiUrlParse;
import com.galveza.qy_qrcode.utils.parse.OldDetailParse;
import com.galveza.qy_qrcode.utils.parse.QrcodeShowParse;
import com.galveza.qy_qrcode.utils.parse.SafetyParse;
import com.galveza.qy_qrcode.utils.parse.SignatureParse;
import com.galveza.qy_qrcode.utils.parse.WebUrlParse;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a scanned text to the first parser that claims it: web login, signature, safety check,
 * the form-data action named by the caller (created by class name, so scanning works without it),
 * old and new record details, platform links, multi-links, web links, and last the plain-text page.
 */
public class QRCodeAction {
    private final Context context;
    /**
     * Order is priority: the first match wins, so the catch-all plain-text parser goes last. The
     * list is public, so it can be changed before startAnalyze.
     */
    public final List<IQrcodeParseListener> parsers = new ArrayList<>();

    public QRCodeAction(Context context, String actionClassName) {
        this.context = context;
        parsers.add(new LoginParse(this));
        parsers.add(new SignatureParse(this));
        parsers.add(new SafetyParse(this));
        // The optional action sits after the safety check and before the detail parsers; when it
        // can't be created it is left out.
        IQrcodeParseListener action = createAction(actionClassName);
        if (action != null) {
            parsers.add(action);
        }
        parsers.add(new OldDetailParse(this));
        parsers.add(new AppDetailParse(this));
        parsers.add(new ActionBundleParse(this));
        parsers.add(new MultiUrlParse(this));
        parsers.add(new WebUrlParse(this));
        parsers.add(new QrcodeShowParse(this));
    }

    private IQrcodeParseListener createAction(String className) {
        try {
            // The class needs a public constructor taking a FragmentActivity. The context is
            // passed to it, so a context of another kind makes newInstance fail and yields null.
            return (IQrcodeParseListener) Class.forName(className).getConstructor(FragmentActivity.class).newInstance(context);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    public void startAnalyze(String result) {
        for (IQrcodeParseListener parser : parsers) {
            if (parser.isParseMatch(result)) {
                // Only a failed parse is reported, by a toast; a success does nothing more here.
                // When no parser matches, nothing happens at all.
                parser.parse(result).subscribe(handled -> {
                }, e -> showToast(context.getString(R.string.qy_qrcode_toast_parsing_error)));
                return;
            }
        }
    }

    public void showToast(String text) {
        ToastUtil.getInstance().showShortToast(text);
    }

    /**
     * Closes the scanning screen once a parser has taken the result over.
     */
    public void finishWithNoAnim() {
        if (context instanceof CoreActivity) {
            ((CoreActivity) context).finishWithNoAnim();
        }
    }
}
