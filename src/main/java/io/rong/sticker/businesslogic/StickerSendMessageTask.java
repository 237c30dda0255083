/*
 * Sends a sticker as a chat message to the conversation of the input bar held in
 * StickerExtensionModule's weak reference. The sticker's package id, sticker id, digest and type
 * go into a JSON object. Its UTF-8 bytes make up a StickerMessage, which IMCenter sends with no
 * callbacks.
 */
package io.rong.sticker.businesslogic;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imlib.model.Message;
import io.rong.sticker.StickerExtensionModule;
import io.rong.sticker.message.StickerMessage;
import io.rong.sticker.model.Sticker;

/**
 * 把选中的表情发到当前输入框所在的会话
 */
public class StickerSendMessageTask {

    public static void sendMessage(Sticker sticker) {
        RongExtension extension = StickerExtensionModule.sRongExtensionWeakReference == null
                ? null : StickerExtensionModule.sRongExtensionWeakReference.get();
        // Nothing is sent when no input bar was ever stored, when its reference has been cleared,
        // or when the sticker is null. The caller gets no sign either way.
        if (extension == null || sticker == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("packageId", sticker.getPackageId());
            json.put("stickerId", sticker.getStickerId());
            json.put("digest", sticker.getDigest());
            json.put("type", sticker.getType());
        } catch (JSONException e) {
            // A JSON failure also drops the send silently.
            return;
        }
        StickerMessage content = new StickerMessage(json.toString().getBytes(StandardCharsets.UTF_8));
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), content);
        IMCenter.getInstance().sendMessage(message, null, null, null);
    }
}
