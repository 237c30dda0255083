/*
 * Shares a base64 image from the page into a chat as an image message. jsToNative passes the
 * imageUrl value, which holds the base64 data, to shareChartPic. shareChartPic writes the data to
 * a file and opens the chat picker with its file URI; the page gets no callback.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.base.utils.BitmapUtils;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.chat.ChatServiceUtil;

public class ShareOptionsJSImpl extends JsTemplateAbsImpl {
    private void shareChartPic(Context context, String base64) {

        String destFile = BitmapUtils.base64ToFile(context, base64);
        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
        Uri uri = Uri.parse("file://" + destFile);
        shareMsgEntity.setmImageUri(uri);
        // 0: image share type
        shareMsgEntity.setmType(0);

        Activity activity = null;
        // A context that is not an Activity is passed on as a null activity.
        if(context instanceof Activity){
            activity = (Activity)context;
        }
        ChatServiceUtil.navigateChatAddress(activity, shareMsgEntity, null, null, null,null, null, null, true, null, null, null);
    }

    @Override
    public String getJSName() {
        return "shareOptions";
    }

    @Override
    public void jsToNative() {
        try {
            String base64 = data.optString("imageUrl");
            shareChartPic(context, base64);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
