package com.galveza.component_chat.medialoader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.galveza.component_chat.models.ImMessageItem;

import f.k.a.a.n.e_2;
import f.k.a.a.o.b;

import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

import j.s;
import j.y.c.l_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换聊天消息集合至图片浏览数据类型
 */
public class ConversationListLoader implements f.k.a.a.n.b {

    public  List items ;

    public ConversationListLoader(List items) {
        this.items = items;
    }

    @Override
    public void loadAfter(long itemIndex, @NonNull l_2<? super List<? extends e_2>, s> callback) {

    }

    @Override
    public void loadBefore(long itemIndex, @NonNull l_2<? super List<? extends e_2>, s> callback) {

    }

    @NonNull
    @Override
    public List loadInitial() {
        List<b> result = new ArrayList<>();

        for (Object item : items) {
            if(item instanceof  ImMessageItem) {


                ImMessageItem messageItem = (ImMessageItem) item;
                Object rongMessage =  messageItem.getMessage();

                if(rongMessage instanceof  ImageMessage){
                    ImageMessage imageMessage =  (ImageMessage) rongMessage;

                    // Uses the remote and thumbnail URIs without null checks, so an image lacking
                    // either throws; GIFs instead prefer the local URI.
                    String url = imageMessage.getRemoteUri().toString();
                    String thumb =imageMessage.getThumUri().toString();

                    b rcImageMessage= new b(messageItem.getIndex(), messageItem.getMsgUID(), thumb,url);
                    rcImageMessage.c(messageItem);
                    result.add(rcImageMessage );
                }else if(rongMessage instanceof  GIFMessage){
                    GIFMessage imageMessage =  (GIFMessage) rongMessage;
                    Uri uri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();

                    b rcImageMessage= new b(messageItem.getIndex(), messageItem.getMsgUID(), "",uri.toString());
                    rcImageMessage.e = true;
                    rcImageMessage.c(messageItem);
                    result.add(rcImageMessage );
                }

            }

        }
        return result;
    }
}
