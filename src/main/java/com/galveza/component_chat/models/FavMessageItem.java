/*
 * Converts chat messages to and from the JSON shape used for favourites. getItem parses one stored
 * JSON record with fastjson and uses its className to pick the constructor that decodes the
 * content string into a message content object. jsonMessage goes the other way. It builds a record
 * whose source-dialog label comes from the local user and group tables, and whose content object
 * comes from jsonContent. For image and short video messages, jsonContent first has
 * covertImageBase64 or covertSightBase64 write a small JPEG thumbnail under the app's files
 * directory and store it as Base64 on the message content itself. A parsed item can then become an
 * ImMessageItem for lists or be rebuilt into a Message.
 */
package com.galveza.component_chat.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.BitmapUtils;
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.MessageUtils;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 收藏消息实体类
 */
public class FavMessageItem {
    /**
     * Smallest size passed to BitmapUtil.getThumbBitmap whenever a scaled image thumbnail is
     * built.
     */
    private static int THUMB_COMPRESSED_MIN_SIZE = 100;
    /**
     * JPEG quality used when thumbnails are recompressed, for both images and videos; the PNG
     * fallback receives the same value.
     */
    private static int THUMB_COMPRESSED_QUALITY = 30;
    /**
     * Edge length in pixels. An image whose decoded bounds are at most this on both sides keeps
     * its own size, while a larger one is scaled by getThumbBitmap with this as the target.
     */
    private static int THUMB_COMPRESSED_SIZE = 240;
    /**
     * Subdirectory of getFilesDir where image thumbnails are written, each named by message id
     * plus .jpg.
     */
    private static final String MEDIA_THUMBNAIL_PATH = "/image/thumbnail/";

    /**
     * Message type tag such as RC:TxtMsg. getItem uses it to choose the decoder, and
     * getRongMessage copies it into the object name.
     */
    private String className;
    private String msgUID;
    private String sender;
    private String dateTime;
    /**
     * Encoded message body kept as a string; getItem hands its bytes, in the platform default
     * charset, to the chosen content constructor.
     */
    private String content;
    private String targetId;
    /**
     * Numeric conversation type, turned back into a ConversationType by getRongMessage.
     */
    private int targetType;
    private int setTop;
    private String fromDialog;
    private String collectId;
    // operateTime 收藏操作时间
    private long operateTime;

    /**
     * Decoded content, filled by getItem or setMessage; it is what getImMessageItem and
     * getRongMessage pass on.
     */
    public MessageContent message;
    public boolean isSelect = false;

    /**
     * 转换接口消息实体为 融云消息实体
     */
    public static FavMessageItem getItem(Activity weakReferenceContext,String item){
        // The record must parse to an object with a non-null className, since every branch below
        // calls equals on it; any tag not listed makes the method return null.
        FavMessageItem imItem = JSON.parseObject(item,FavMessageItem.class);
        if(imItem.getClassName().equals("RC:FileMsg")){
            FileMessage fileMessage = new FileMessage(imItem.getContent().getBytes());
            imItem.message = fileMessage;

        }else if(imItem.getClassName().equals("RC:TxtMsg")){
            TextMessage textMessage = new TextMessage(imItem.getContent().getBytes());
            imItem.message = textMessage;

        }else if(imItem.getClassName().equals("RC:ImgTextMsg")){
            RichContentMessage richContentMessage = new RichContentMessage(imItem.getContent().getBytes());
            imItem.message = richContentMessage;

        }else if(imItem.getClassName().equals("RC:ImgMsg")){
            ImageMessage imageMessage = new ImageMessage(imItem.getContent().getBytes());
            // The thumbnail URI is derived from the remote image URI through
            // MessageUtils.getImageMessageThumb, so the stored content must include a remote URI.
            imageMessage.setThumUri(Uri.parse(MessageUtils.getImageMessageThumb(imageMessage.getRemoteUri().toString())));
            String extra = imageMessage.getExtra();
            if(!TextUtils.isEmpty(extra)){
                imageMessage.setExtra(extra);
            }
            imItem.message = imageMessage;

        }else if(imItem.getClassName().equals("AY:QuoteMsg")){
            QuoteTextMessage quoteTextMessage = new QuoteTextMessage(imItem.getContent().getBytes());
            imItem.message = quoteTextMessage;
        }else if(imItem.getClassName().equals("QY:SightMsg")){
            QYSightMessage sightMessage = new QYSightMessage(imItem.getContent().getBytes());
            // Sight thumbnails come from the stored Base64 instead: BitmapUtils.base64ToFile
            // writes it out under a name based on msgUID, and the returned path becomes the thumb
            // URI. Without Base64 the thumb URI stays as decoded.
            if(!TextUtils.isEmpty(sightMessage.getBase64())){
                sightMessage.setThumbUri(Uri.parse(BitmapUtils.base64ToFile(weakReferenceContext, sightMessage.getBase64(), imItem.getMsgUID())));
            }
            imItem.message = sightMessage;
        }else if(imItem.getClassName().equals("RC:GIFMsg")){
            GIFMessage gifMessage = new GIFMessage(imItem.getContent().getBytes());
            imItem.message = gifMessage;
        }else if(imItem.getClassName().equals("QY:CombineMsg")){
            QYCombineMessage combineMessage = new QYCombineMessage(imItem.getContent().getBytes());
            imItem.message = combineMessage;
        } else {
            // 不支持的消息类型
            return null;
        }
        return imItem;
    }

    // 把融云实体变成jeson user sender 是发送人 target是接受人
    public static JSONObject jsonMessage(int conversationType,
            Context weakReferenceContext, Message item) {
        // fromDialog starts as the localized label for the current user. In a private chat with a
        // message sent by the other side, it becomes the username found by the conversation's
        // targetId, or an empty string if no row exists.
        String from = AppResourceUtils.getResourceString(weakReferenceContext, R.string.qy_chat_mine);
        if (conversationType == Conversation.ConversationType.PRIVATE.getValue()) {
            if (!item.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                AyUserInfo userInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(item.getTargetId())).querySingle();
                from = userInfo != null ? userInfo.username : "";
            }
        } else {
            // Every non-private type is treated as a group keyed by targetId. The label is
            // groupName-mine when the current user sent the message, otherwise
            // groupName-senderName. Example: group Team and an unknown sender give "Team-", and a
            // missing group row gives only the sender's name or an empty string.
            AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(item.getTargetId())).querySingle();
            if(item.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId())){
                if(group != null){
                    from = group.getGroupName()+ "-" + from;
                }
            }else{
                AyUserInfo userInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(item.getSenderUserId())).querySingle();
                String t = userInfo!=null? userInfo.username:"";
                if(group != null){
                    from = group.getGroupName()+ "-" + t;
                }else{
                    from = t;
                }
            }
        }
        // Result layout: className, msgUID and fromDialog sit at the top level, while sender,
        // targetId, dateTime (the sent time as a long) and the content object are nested under
        // msg.
        JSONObject json = new JSONObject();
        JSONObject msg = new JSONObject();
        json.put("className",item.getObjectName());
        json.put("msgUID",item.getUId());
        json.put("fromDialog",from);
        msg.put("sender",item.getSenderUserId());
        msg.put("targetId",item.getTargetId());
        msg.put("dateTime",item.getSentTime());
        // For image and sight messages this call also rewrites the thumbnail URI and Base64 on
        // item's content.
        msg.put("content",jsonContent(weakReferenceContext,item));
        json.put("msg",msg);
        return json;
    }

    /**
     * Each branch fills its own keys and picks one extra key/value pair, which is added last. The
     * defaults remoteUrl and an empty string apply to any branch that does not reassign them.
     * Content of any other type returns an empty object with no extra key.
     */
    public static JSONObject jsonContent(Context weakReferenceContext, Message message){
        JSONObject content = new JSONObject();
        String extraKey = "remoteUrl";
        Object extraValue = "";
        MessageContent item = message.getContent();
        if(item instanceof TextMessage){
            TextMessage textMessage = (TextMessage) item;
            content.put("content",textMessage.getContent());
            extraKey = "mentionedInfo";
            // The mention info is stored as a JSON string, not as a nested object.
            extraValue = JSON.toJSONString(textMessage.getMentionedInfo());
        }else if(item instanceof QuoteTextMessage){
            QuoteTextMessage quoteTextMessage = (QuoteTextMessage) item;
            content.put("content",quoteTextMessage.getContent());
            content.put("quoteMsg",quoteTextMessage.getQuoteMsg());
            content.put("quoteMsgSenderId",quoteTextMessage.getQuoteMsgSenderId());
            content.put("quoteMsgSenderName",quoteTextMessage.getQuoteMsgSenderName());
            content.put("quoteMsgType",quoteTextMessage.getQuoteMsgType());
            content.put("quoteMsgSourceExtra",quoteTextMessage.getQuoteMsgSourceExtra());
            extraKey = "mentionedInfo";
            extraValue = JSON.toJSONString(quoteTextMessage.getMentionedInfo());
        }else if(item instanceof RichContentMessage){
            RichContentMessage richContentMessage = (RichContentMessage) item;
            content.put("content",richContentMessage.getContent());
            content.put("imageUri",richContentMessage.getImgUrl());
            content.put("title",richContentMessage.getTitle());
            extraKey = "url";
            extraValue = richContentMessage.getUrl();
        }else if(item instanceof ImageMessage){
            // Must run before the reads below, because it stores the Base64 thumbnail on the same
            // ImageMessage and replaces its thumb URI.
            covertImageBase64(weakReferenceContext,message);
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            content.put("content",imageMessage.getBase64());
            content.put("imageUri",imageMessage.getMediaUrl().toString());
            extraKey = "extra";
            extraValue = imageMessage.getExtra();
        }else if(item instanceof QYSightMessage){
            // Builds a thumbnail only when the sight message has no Base64 yet; the result is then
            // read back from the same object.
            covertSightBase64(weakReferenceContext,message);
            QYSightMessage sightMessage = (QYSightMessage) message.getContent();
            content.put("content",sightMessage.getBase64());
            content.put("duration",sightMessage.getDuration());
            content.put("name",sightMessage.getName());
            content.put("size",sightMessage.getSize());
            extraKey = "sightUrl";
            extraValue = sightMessage.getMediaUrl().toString();
        }else if(item instanceof FileMessage){
            FileMessage fileMessage = (FileMessage) item;
            content.put("fileUrl",fileMessage.getFileUrl().toString());
            content.put("name",fileMessage.getName());
            content.put("size",fileMessage.getSize());
            extraKey = "type";
            extraValue = fileMessage.getType();
        }else if(item instanceof GIFMessage){
            GIFMessage gifMessage = (GIFMessage) item;
            content.put("gifDataSize",gifMessage.getGifDataSize());
            content.put("height",gifMessage.getHeight());
            content.put("width",gifMessage.getWidth());
            // extraKey is left at its default, so the GIF's remote URI is written under remoteUrl.
            extraValue = gifMessage.getRemoteUri().toString();
        }else if(item instanceof QYCombineMessage){
            QYCombineMessage combineMessage = (QYCombineMessage) item;
            content.put("title",combineMessage.getTitle());
            content.put("name",combineMessage.getName());
            content.put("remoteUrl",combineMessage.getMediaUrl().toString());
            content.put("extra",combineMessage.getExtra());
            content.put("user",combineMessage.getJSONUserInfo());
            content.put("conversationType",combineMessage.getConversationType().getValue());
            content.put("nameList",combineMessage.getNameList());
            extraKey = "summaryList";
            extraValue = combineMessage.getSummaryList();
        } else if (item instanceof FlowAtChatMessage) {
            FlowAtChatMessage flowAtChatMessage = (FlowAtChatMessage) item;
            content.put("extra", flowAtChatMessage.getExtra());
            // The extra string is parsed again into a NoticeContent. Only app_key, sender and
            // entId are kept, serialized as a JSON string under quoteFlowAtMsgExtra.
            NoticeContent noticeContent = JSON.parseObject(flowAtChatMessage.getExtra(), NoticeContent.class);
            JSONObject quoteFlowAtMsgExtra = new JSONObject();
            quoteFlowAtMsgExtra.put("app_key", noticeContent.getApp_key());
            quoteFlowAtMsgExtra.put("sender", noticeContent.getSender());
            quoteFlowAtMsgExtra.put("entId", noticeContent.getEntId());
            extraKey = "quoteFlowAtMsgExtra";
            extraValue = quoteFlowAtMsgExtra.toJSONString();
        } else {
            return content;
        }
        content.put(extraKey,extraValue);
        return content;
    }

    /**
     * 图片消息进行base64转码
     */
    private static void covertImageBase64(Context weakReferenceContext,Message message){
        ImageMessage imageMessage = (ImageMessage) message.getContent();
        // The first decode reads bounds only, so outWidth, outHeight and outMimeType are known
        // without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String fileName = message.getMessageId()+".jpg";
        String base64String = null;
        Bitmap bitmap;
        byte[] bytes;
        // Thumbnails written below go to <filesDir>/image/thumbnail/<messageId>.jpg, and the thumb
        // URI is repointed to that copy.
        Uri file = Uri.parse(weakReferenceContext.getFilesDir().getAbsolutePath());
        try {
            String path = imageMessage.getThumUri().toString();
            // The file: scheme prefix is removed so the thumbnail can be opened as a filesystem
            // path.
            if(path.startsWith("file:")) {
                path = path.substring("file:".length());
            }
            RLog.d("ImageMessageHandler", "beforeEncodeMessage Thumbnail not save yet! " + path);
            BitmapFactory.decodeFile(path, options);
            String mime = options.outMimeType;
            // A file that cannot be decoded leaves outMimeType null; the empty string lets the
            // hashCode switch below run.
            mime = mime == null ? "" : mime;
            RLog.d("ImageMessageHandler", "Image format:" + mime);
            int thumbSize;
            // Small images, at most 240 on both sides, keep their size, and larger ones go to the
            // else branch to be scaled. Example: 200x150 takes this branch, 300x200 does not.
            if(options.outWidth <= THUMB_COMPRESSED_SIZE && options.outHeight <= THUMB_COMPRESSED_SIZE) {
                byte formatType = -1;
                // Each case confirms the type with equals. formatType is 0 only for image/gif and
                // 1 only for image/webp; any other mime, including an empty one, leaves -1 and
                // takes the default branch.
                switch(mime.hashCode()) {
                    case -1487018032:
                        if(mime.equals("image/webp")) {
                            formatType = 1;
                        }
                        break;
                    case -879267568:
                        if(mime.equals("image/gif")) {
                            formatType = 0;
                        }
                }

                switch(formatType) {
                    case 0:
                    case 1:
                        // GIF and WebP are fully decoded and re-encoded as JPEG at quality 100, so
                        // the stored Base64 and file hold JPEG data rather than the source format.
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(path, decodeOptions);
                        ByteArrayOutputStream fullStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fullStream);
                        bytes = fullStream.toByteArray();
                        fullStream.close();

                        if (bytes != null) {
                            base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            imageMessage.setBase64(base64String);
                            FileUtils.byte2File(bytes, file.toString() + MEDIA_THUMBNAIL_PATH, fileName);
                            Uri thumbUri = Uri.parse("file://" +file.toString() + MEDIA_THUMBNAIL_PATH + fileName);
                            imageMessage.setThumUri(thumbUri);
                        }

                        if (bitmap.isRecycled()) {
                            return;
                        }
                        bitmap.recycle();
                        break;
                    default:
                        // Other small images: a source file within the 20480 size limit is copied
                        // unchanged and its own bytes become the Base64. The method returns
                        // afterwards whether or not the copy succeeded.
                        File sourceFile = new File(path);
                        long length = FileUtils.getFileSize(sourceFile);
                        if(length <= 20480L) {
                            bytes = FileUtils.file2byte(sourceFile);
                            if(bytes != null) {
                                base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                imageMessage.setBase64(base64String);
                                String originalFilePath = file.toString() + MEDIA_THUMBNAIL_PATH;
                                File targetFile = FileUtils.copyFile(sourceFile, originalFilePath, fileName);
                                if(targetFile != null) {
                                    Uri thumbUri = Uri.parse("file://" + originalFilePath + fileName);
                                    imageMessage.setThumUri(thumbUri);
                                }
                            }
                            return;
                        }

                        // Larger files are re-encoded, with the longer side passed to
                        // getThumbBitmap as the target size. Example: a 200x120 image gives
                        // thumbSize 200.
                        thumbSize = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
                        bitmap = BitmapUtil.getThumbBitmap(weakReferenceContext, imageMessage.getThumUri(), thumbSize, THUMB_COMPRESSED_MIN_SIZE);
                        // With no bitmap, the message keeps its earlier thumb URI and no Base64 is
                        // set.
                        if (bitmap == null) {
                            return;
                        }

                        ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, thumbStream);
                        bytes = thumbStream.toByteArray();
                        base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        imageMessage.setBase64(base64String);
                        thumbStream.close();
                        FileUtils.byte2File(bytes, file.toString() + MEDIA_THUMBNAIL_PATH, fileName);
                        imageMessage.setThumUri(Uri.parse("file://" + file.toString() + MEDIA_THUMBNAIL_PATH + fileName));
                        if(bitmap.isRecycled()) {
                            return;
                        }
                        bitmap.recycle();
                }
            } else {
                // Large images are scaled by getThumbBitmap with 240 as the target and re-encoded
                // at quality 30. PNG is tried only if JPEG compression reports failure.
                bitmap = BitmapUtil.getThumbBitmap(weakReferenceContext, imageMessage.getThumUri(), THUMB_COMPRESSED_SIZE, THUMB_COMPRESSED_MIN_SIZE);
                if(bitmap == null) {
                    return;
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if(!bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, stream)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, THUMB_COMPRESSED_QUALITY, stream);
                }

                bytes = stream.toByteArray();
                base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
                imageMessage.setBase64(base64String);
                stream.close();
                FileUtils.byte2File(bytes, file.toString() + MEDIA_THUMBNAIL_PATH, fileName);
                imageMessage.setThumUri(Uri.parse("file://" + file.toString() + MEDIA_THUMBNAIL_PATH + fileName));
                if(bitmap.isRecycled()) {
                    return;
                }

                bitmap.recycle();
            }
        } catch (Exception exception) {
            // Any exception here is only logged, and the message keeps whatever Base64 and thumb
            // URI were set before it.
            RLog.e("ImageMessageHandler", "Exception ", exception);
        }
    }

    /**
     * Log tag used by covertSightBase64.
     */
    private static String TAG = "mediaEncode";
    /**
     * Subdirectory of getFilesDir for video thumbnails, each named by message id plus .jpg.
     */
    private static final String VIDEO_THUMBNAIL_PATH = "/video/thumbnail/";

    /**
     * 短视频消息进行base64转码
     */
    private static void covertSightBase64(Context weakReferenceContext,Message message){
        QYSightMessage sightMessage = (QYSightMessage) message.getContent();
        String base64 = sightMessage.getBase64();
        // An existing Base64 thumbnail is kept as is, and nothing else runs.
        if(!TextUtils.isEmpty(base64))
            return;
        Bitmap bitmap;
        byte[] bytes;
        String base64String = null;
        Uri file = Uri.parse(weakReferenceContext.getFilesDir().getAbsolutePath());
        String fileName = message.getMessageId()+".jpg";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            File thumb;
            // With a local file thumb URI, a cached copy at
            // <filesDir>/video/thumbnail/<messageId>.jpg is used first: the URI is repointed to it
            // and its bytes become the Base64.
            if(sightMessage.getThumbUri() != null&& sightMessage.getThumbUri().getScheme() != null && sightMessage.getThumbUri().getScheme().equals("file")){
                thumb = new File(file.toString() + VIDEO_THUMBNAIL_PATH + fileName);
                if(thumb.exists()) {
                    sightMessage.setThumbUri(Uri.parse("file://" + file.toString()+ VIDEO_THUMBNAIL_PATH  + fileName));
                    bytes = FileUtils.file2byte(thumb);
                    if (bytes != null) {
                        base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        sightMessage.setBase64(base64String);
                    }
                    return;
                }
                // 缓存不存在时，直接复制原缩略图
                File sourceThumb = new File(sightMessage.getThumbUri().toString().substring("file:".length()));
                bytes = FileUtils.file2byte(sourceThumb);
                if (bytes != null) {
                    sightMessage.setBase64(Base64.encodeToString(bytes, Base64.NO_WRAP));
                    String thumbDir = file.toString() + VIDEO_THUMBNAIL_PATH;
                    // The method returns only if the copy succeeded. Otherwise, and also when the
                    // read gives null, control falls through and a new thumbnail is generated from
                    // the video, which replaces the Base64 set above.
                    if (FileUtils.copyFile(sourceThumb, thumbDir, fileName) != null) {
                        sightMessage.setThumbUri(Uri.parse("file://" + thumbDir + fileName));
                        return;
                    }
                }
            }
            // The video's local path must be a file: URI; the scheme prefix is removed to get a
            // filesystem path.
            String localPath = sightMessage.getLocalPath().toString().substring("file:".length());
            RLog.d(TAG, "beforeEncodeMessage Thumbnail not save yet! " + localPath);
            bitmap = ThumbnailUtils.createVideoThumbnail(localPath, 1);
            // A null frame ends the method with no Base64 set.
            if (bitmap!=null){
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // 长边缩放到 300
                if (w > 300 || h > 300) {
                    // The longer side becomes 300 and the shorter keeps the aspect ratio,
                    // truncated. Example: 640x480 gives 300x225 and 480x640 gives 225x300, while a
                    // larger square takes this first branch and becomes 300x300. Frames within 300
                    // on both sides keep their size.
                    if (bitmap.getWidth() <= bitmap.getHeight()) {
                        w = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * 300);
                        h = 300;
                    } else {
                        h = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * 300);
                        w = 300;
                    }
                }
                bitmap = Bitmap.createScaledBitmap(bitmap,w,h,true);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Recompressed at the shared quality of 30, then saved under the video thumbnail
                // directory, which the cache check above reads on later calls.
                bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, stream);
                bytes = stream.toByteArray();
                base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
                sightMessage.setBase64(base64String);
                stream.close();

                FileUtils.byte2File(bytes, file.toString() + VIDEO_THUMBNAIL_PATH, fileName);
                sightMessage.setThumbUri(Uri.parse("file://" + file.toString() + VIDEO_THUMBNAIL_PATH  + fileName));

                if(!bitmap.isRecycled())
                    bitmap.recycle();
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            // Only these two exception types are caught. Other runtime exceptions, unlike in
            // covertImageBase64, propagate to jsonContent.
            RLog.e(TAG, "encodeMessage beforeEncodeMessage Not Base64 Content!", illegalArgumentException);
        } catch (IOException e) {
            RLog.e(TAG, "encodeMessage beforeEncodeMessage IOException", e);
        }
    }

    public String getMsgUID() {
        return msgUID;
    }

    public void setMsgUID(String msgUID) {
        this.msgUID = msgUID;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFromDialog() {
        return fromDialog;
    }

    public void setFromDialog(String fromDialog) {
        this.fromDialog = fromDialog;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageContent getMessage() {
        return message;
    }

    public void setMessage(MessageContent message) {
        this.message = message;
    }

    public int getSetTop() {
        return setTop;
    }

    public void setSetTop(int setTop) {
        this.setTop = setTop;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public ImMessageItem getImMessageItem(){
        // Uses status 0.
        return getImMessageItem(0);
    }

    public ImMessageItem getImMessageItem(int status){
        // The list item's date is the favourite's operateTime rather than the message's dateTime,
        // and status is stored as its index.
        ImMessageItem imMessageItem = new ImMessageItem();
        imMessageItem.setMessage(getMessage());
        imMessageItem.setMsgUID(getMsgUID());
        imMessageItem.setDateTime(getOperateTime());
        imMessageItem.setClassname(getClassName());
        imMessageItem.setTargetType(getTargetType());
        imMessageItem.setContent(getContent());
        imMessageItem.setIndex(status);
        return imMessageItem;
    }

    public Message getRongMessage(){
        // dateTime must hold a decimal long, otherwise Long.parseLong throws
        // NumberFormatException.
        Message msg = new Message();
        msg.setSenderUserId(getSender());
        msg.setConversationType(Conversation.ConversationType.setValue(getTargetType()));
        msg.setContent(getMessage());
        msg.setSentTime(Long.parseLong(getDateTime()));
        msg.setUId(getMsgUID());
        msg.setTargetId(getTargetId());
        msg.setObjectName(getClassName());
        return msg;
    }
}
