/*
 * Handles the JS "callPhone" call by opening the system dialer with the given number already
 * filled in. ACTION_DIAL only shows the number, so the user still has to place the call; an empty
 * or missing "phone" does nothing.
 */
package com.galveza.component.lego.jsImpl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galveza.component.lego.core.JsTemplateAbsImpl;

public class CallPhoneJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "callPhone";
    }

    @Override
    public void jsToNative() {
        String number = data.optString("phone");
        if (!TextUtils.isEmpty(number)) {
            Uri uri = Uri.parse("tel:" + number);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(intent);
        }

    }
}
