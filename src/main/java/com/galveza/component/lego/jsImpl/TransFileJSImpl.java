/*
 * Registers the bridge call name transFile. Its handler reads the fid and filename fields from the
 * incoming data.
 */
package com.galveza.component.lego.jsImpl;

import com.galveza.component.lego.core.JsTemplateAbsImpl;

@Deprecated
public class TransFileJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "transFile";
    }

    @Override
    public void jsToNative() {
        data.optString("fid");
        data.optString("filename");
    }
}
