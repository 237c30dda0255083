/*
 * Turns a list of chat items that is already loaded into viewer entries in one pass, without
 * querying message history. Only ImMessageItem elements whose message is an ImageMessage or
 * GIFMessage produce entries, and all other elements are dropped. Positions in the result can
 * therefore differ from positions in items. Each entry is keyed by the item's index and message
 * UID and keeps the item as its extra.
 */
package com.galveza.component_chat.medialoader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.galveza.component_chat.models.ImMessageItem;

import com.github.iielse.imageviewer.core.Photo;
import app.media.image.viewer.model.ImageMessageContent;

import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换聊天消息集合至图片浏览数据类型
 */
public class ConversationListLoader implements com.github.iielse.imageviewer.core.DataProvider {

    /**
     * Raw list that may hold elements of mixed types; only loadInitial reads it.
     */
    public  List items ;

    public ConversationListLoader(List items) {
        this.items = items;
    }

    /**
     * Adds nothing in either direction, so every entry comes from loadInitial.
     */
    @Override
    public void loadAfter(long itemIndex, @NonNull Function1<? super List<? extends Photo>, Unit> callback) {

    }

    @Override
    public void loadBefore(long itemIndex, @NonNull Function1<? super List<? extends Photo>, Unit> callback) {

    }

    @NonNull
    @Override
    public List loadInitial() {
        List<ImageMessageContent> result = new ArrayList<>();

        for (Object item : items) {
            if(item instanceof  ImMessageItem) {


                ImMessageItem messageItem = (ImMessageItem) item;
                Object rongMessage =  messageItem.getMessage();

                if(rongMessage instanceof  ImageMessage){
                    ImageMessage imageMessage =  (ImageMessage) rongMessage;

                    // Uses the remote URI, falling back to the local URI when not yet uploaded;
                    // GIFs instead prefer the local URI.
                    Uri imageUri = imageMessage.getRemoteUri() == null ? imageMessage.getLocalUri() : imageMessage.getRemoteUri();
                    // A missing URI or thumbnail becomes an empty string rather than null.
                    String url = imageUri == null ? "" : imageUri.toString();
                    String thumb = imageMessage.getThumUri() == null ? "" : imageMessage.getThumUri().toString();

                    ImageMessageContent rcImageMessage= new ImageMessageContent(messageItem.getIndex(), messageItem.getMsgUID(), thumb,url);
                    rcImageMessage.setExtra(messageItem);
                    result.add(rcImageMessage );
                }else if(rongMessage instanceof  GIFMessage){
                    GIFMessage imageMessage =  (GIFMessage) rongMessage;
                    Uri uri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();

                    // GIF entries carry no thumbnail and have isGif set.
                    ImageMessageContent rcImageMessage= new ImageMessageContent(messageItem.getIndex(), messageItem.getMsgUID(), "",uri.toString());
                    rcImageMessage.isGif = true;
                    rcImageMessage.setExtra(messageItem);
                    result.add(rcImageMessage );
                }

            }

        }
        return result;
    }
}
