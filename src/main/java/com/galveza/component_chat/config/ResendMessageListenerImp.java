/*
 * Resends a failed message by the route that fits its content type, using the activity AppManager
 * reports as current. File, image, sight and GIF content go through SendMediaMsgUtils with that
 * activity, location content through sendLocationMessage, and everything else through RongIM send
 * calls with push content from MsgPushContentUtils. Nothing is sent when the current activity is
 * not a BaseActivity, and any exception is only printed.
 */
package com.galveza.component_chat.config;

import android.app.Activity;

import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.galveza.component_chat.action.SendMediaErrorCallback;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.utils.MsgPushContentUtils;
import com.galveza.component_chat.utils.SendMediaMsgUtils;

import app.message.ResendCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

public class ResendMessageListenerImp implements ResendCallback {


    @Override
    public void resendMessage(Message message) {

        try {
            Activity myActivity = AppManager.getAppManager().currentActivity();
            // Only the SendMediaMsgUtils route uses the activity, but this check gates every
            // content type.
            if(myActivity instanceof BaseActivity){
                if (message.getContent() instanceof FileMessage || message.getContent() instanceof ImageMessage
                        ||message.getContent() instanceof QYSightMessage || message.getContent() instanceof GIFMessage
                )
                {

                    SendMediaMsgUtils.sendMediaMessage((BaseActivity) myActivity,message,null);
                } else if(message.getContent() instanceof LocationMessage){
                    RongIM.getInstance().sendLocationMessage(message,null,null,new SendMediaErrorCallback());

                } else {
                    // Other media content that has no media URL yet goes through sendMediaMessage;
                    // content that already has one is sent with plain sendMessage.
                    if(message.getContent() instanceof MediaMessageContent){
                        MediaMessageContent mediaMessageContent= (MediaMessageContent) message.getContent();
                        if(mediaMessageContent.getMediaUrl()==null){
                            RongIM.getInstance().sendMediaMessage(message, MsgPushContentUtils.getPushContent(message),null,new SendMediaErrorCallback());
                            return;
                        }
                        RongIM.getInstance().sendMessage(message, MsgPushContentUtils.getPushContent(message),null,new SendMediaErrorCallback());


                    } else {
                        RongIM.getInstance().sendMessage(message, MsgPushContentUtils.getPushContent(message),null,new SendMediaErrorCallback());

                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
