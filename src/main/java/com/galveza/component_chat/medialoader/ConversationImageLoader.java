/*
 * Supplies an image viewer with entries for image, GIF and sight messages from one conversation's
 * history, starting from the message the user opened. loadInitial returns that message as the only
 * first entry and sets beforeTime and afterTime to its sent time. loadBefore and loadAfter then
 * pass those times to loadHistory. loadHistory fetches up to five image or GIF messages in one
 * direction, converts each to an ImageMessageContent and moves the matching cursor. A page shorter
 * than five sets that cursor to zero, which stops further loading in that direction; a false
 * loadEnabled stops it in both.
 */
package com.galveza.component_chat.medialoader;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galveza.component_chat.models.QYSightMessage;

import com.github.iielse.imageviewer.core.Photo;
import app.media.image.viewer.model.ImageMessageContent;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 从会话历史消息中获取图片列表
 *
 *
 */
public class ConversationImageLoader implements com.github.iielse.imageviewer.core.DataProvider {


    /**
     * The opened message; the constructor copies conversationType and targetId from it, and
     * loadInitial reads its content and sent time.
     */
    public Message message;


    public boolean loadEnabled;


    public Conversation.ConversationType conversationType;

    public String targetId;

    /**
     * Paging cursors holding sent times. loadInitial sets both to the opened message's time, each
     * full page moves one of them, and zero means there is no more history in that direction.
     */
    public long beforeTime = 0;
    public long afterTime = 0;


    /**
     *
     * @param message
     * @param loadEnabled 是否启用加载图片功能 如果否的情况下仅加载点击图片
     */
    public ConversationImageLoader(Message message,boolean loadEnabled) {

        this.message = message;
        this.conversationType = message.getConversationType();
        this.targetId = message.getTargetId();
        this.loadEnabled = loadEnabled;
    }

    /**
     * itemIndex is passed to the history query as its reference point, and the callers supply
     * beforeTime or afterTime there, not a list position. Nothing is fetched when the conversation
     * type or target id is missing.
     */
    public final void loadHistory( long itemIndex, RongCommonDefine.GetMessageDirection direction,@NonNull Function1<? super List<? extends Photo>, Unit> callback){
        //处理历史消息
        if(conversationType == null || TextUtils.isEmpty(targetId)) return ;
        ArrayList<String>  objectNames = new ArrayList<>();
        objectNames.add("RC:ImgMsg");
        objectNames.add("RC:GIFMsg");

        // Requests at most five messages whose object name is an image or GIF message; the same
        // count of 5 decides below whether another page may exist.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, objectNames, itemIndex, 5, direction, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {

                List<Message> messages = (List<Message>) o;

                List<ImageMessageContent> targets = new ArrayList<>();
                if(messages!=null){


                        String log = "getConversationImageUris: " + direction.name() + " | "+messages.size();

                        if(direction.equals(RongCommonDefine.GetMessageDirection.FRONT)){
                            // The cursor is taken from the last element before the list is
                            // reversed. For example, five returned messages set beforeTime to the
                            // sent time of messages.get(4), while three returned messages set it
                            // to 0 and end backward paging.
                            beforeTime = messages.size()>=5 ?  messages.get(messages.size()-1).getSentTime() : 0;

                            Collections.reverse(messages); // 历史消息按时间顺序添加
                        }
                        else
                        {
                            // Pages fetched in the BEHIND direction keep the order in which they
                            // were returned.
                            afterTime = messages.size()>=5 ?  messages.get(messages.size()-1).getSentTime() : 0;
                        }

                        // Each message yields exactly one entry, so the page has as many entries
                        // as there are returned messages.
                        for (int index=0;index<messages.size();index++) {
                            Message rongMessage = messages.get(index);

                            ImageMessageContent currentImg = null;

                            // The local URI is preferred over the remote one. Destructing content,
                            // and images that lack a thumbnail or any URI, get no entry here and
                            // fall through to the placeholder below.
                            if(rongMessage.getContent() instanceof  ImageMessage && !rongMessage.getContent().isDestruct()) {

                                ImageMessage imageMessage = (ImageMessage) rongMessage.getContent();
                                Uri uri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();
                                if(imageMessage.getThumUri() == null || uri == null ){

                                    //无效图片，不创建
                                }else {
                                    currentImg = new ImageMessageContent(rongMessage.getMessageId(), rongMessage.getUId(),
                                            imageMessage.getThumUri().toString(),
                                            uri.toString());
                                }
                            }
                            // A GIF needs only a URI; its thumbnail is left empty and isGif is
                            // set.
                            if(rongMessage.getContent() instanceof GIFMessage && !rongMessage.getContent().isDestruct()) {

                                GIFMessage gifMessage = (GIFMessage) rongMessage.getContent();
                                Uri uri = gifMessage.getLocalUri() == null ? gifMessage.getRemoteUri() : gifMessage.getLocalUri();
                                if( uri!=null){
                                    currentImg = new ImageMessageContent(rongMessage.getMessageId(), rongMessage.getUId(),
                                            "",
                                            uri.toString());
                                    currentImg.isGif = true;

                                }
                            }

                            if(rongMessage.getContent() instanceof QYSightMessage && !rongMessage.getContent().isDestruct()) {
                                QYSightMessage sightMessage = (QYSightMessage) rongMessage.getContent();
                                Uri uri = sightMessage.getLocalPath() == null ? sightMessage.getMediaUrl() : sightMessage.getLocalPath();
                                if( sightMessage.getThumbUri()!=null && uri!=null){
                                    currentImg = new ImageMessageContent(rongMessage.getMessageId(), rongMessage.getUId(),
                                            sightMessage.getThumbUri().toString(),
                                            uri.toString());
                                }
                            }


                            // Messages that are destructing, invalid or of another type still get
                            // an entry, with an empty thumbnail and URL, so the
                            // one-entry-per-message count holds.
                            if(currentImg == null) currentImg = new ImageMessageContent(rongMessage.getMessageId(), rongMessage.getUId(),  "",  "");



                            // Attaches the source message as extra, so later code can reach the
                            // original message from the entry.
                            currentImg.setExtra(rongMessage);
                            targets.add(currentImg);

                        }

                }
                callback.invoke(targets);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                errorCode.getMessage();
            }
        });

    }


    @Override
    public void loadAfter( long itemIndex,@NonNull  Function1<? super List<? extends Photo>, Unit> callback) {

        String message = "loadAfter: "+afterTime;
        // Fetches only when loading is enabled and loadInitial or an earlier full page left a
        // non-zero cursor; otherwise the callback is not invoked.
        if(loadEnabled && afterTime!=0){
            loadHistory(afterTime, RongCommonDefine.GetMessageDirection.BEHIND, callback);;
        }

    }

    @Override
    public void loadBefore(long itemIndex, @NonNull  Function1<? super List<? extends Photo>, Unit> callback) {

        String message = "loadBefore: "+beforeTime;
        if(loadEnabled && beforeTime!=0){
            loadHistory(beforeTime, RongCommonDefine.GetMessageDirection.FRONT, callback);
        }
    }

    /**
     * Builds the single entry for the opened message and prefers local URIs over remote ones, as
     * the history pages do. Unlike loadHistory, it still creates the entry for an image or sight
     * without a thumbnail, using an empty thumbnail. Content of any other type becomes an entry
     * with empty strings.
     */
    @NonNull
    @Override
    public List loadInitial() {

        List<ImageMessageContent> result = new ArrayList<>();

        ImageMessageContent rcImageMessage;
        if(message.getContent() instanceof  GIFMessage) {
            GIFMessage imageMessage = (GIFMessage) message.getContent();

            Uri uri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();
            rcImageMessage = new ImageMessageContent(message.getMessageId(), message.getUId(),
                    "",
                    uri.toString());

            rcImageMessage.isGif = true;


        }else if(message.getContent() instanceof ImageMessage) {

            ImageMessage imageMessage = (ImageMessage) message.getContent();

                Uri uri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();
                rcImageMessage = new ImageMessageContent(message.getMessageId(), message.getUId(),
                        imageMessage.getThumUri()!=null ? imageMessage.getThumUri().toString():"",
                        uri.toString());

       }else if(message.getContent() instanceof  QYSightMessage) {

            QYSightMessage sightMessage = (QYSightMessage) message.getContent();
            Uri uri = sightMessage.getLocalPath() == null ? sightMessage.getMediaUrl() : sightMessage.getLocalPath();

            rcImageMessage = new ImageMessageContent(message.getMessageId(), message.getUId(),
                    sightMessage.getThumbUri()!=null ? sightMessage.getThumbUri().toString():"",
                    uri.toString());
       }
       else{
            rcImageMessage = new ImageMessageContent(message.getMessageId(), message.getUId(),"","");
        }
        rcImageMessage.setExtra(message);
        result.add(rcImageMessage );

        // Both cursors start at the opened message, so the first loadBefore and loadAfter fetch
        // history on either side of it.
        beforeTime = message.getSentTime() ;
        afterTime = message.getSentTime() ;


        return result;
    }
}
