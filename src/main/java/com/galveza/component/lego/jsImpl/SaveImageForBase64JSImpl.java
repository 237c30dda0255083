/*
 * Saves a base64 image sent by the page. The image is written as a file in the pictures directory,
 * and the new file is passed to FileUtil.scanFile.
 */
package com.galveza.component.lego.jsImpl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.FileUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;

import org.json.JSONObject;

public class SaveImageForBase64JSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "saveImageForBase64";
    }

    @Override
    public void jsToNative() {
        // JSONObject.wrap returns null when data cannot be wrapped, and then nothing happens at
        // all.
        JSONObject object = (JSONObject) JSONObject.wrap(data);
        if (object != null) {
            try {
                if (object.has("imageData")) {
                    String imageUrl = object.optString("imageData");
                    FileUtil.scanFile(BitmapUtils.base64ToFile(FileUtil.getPicDir(), imageUrl));
                }
                // The success toast also shows when imageData is absent and nothing was written.
                ToastUtil.getInstance().showShortToast(R.string.qy_resource_save_success);
            } catch (Exception e) {
                // Any failure while decoding or writing shows the failure toast instead.
                ToastUtil.getInstance().showShortToast(R.string.qy_resource_save_failed);
                e.printStackTrace();
            }
        }
    }

}
