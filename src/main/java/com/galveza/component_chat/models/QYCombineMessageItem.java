/*
 * Converts chat messages to and from the JSON records stored inside a combined message, one record
 * per original message. jsonMessage builds a record from a live Message. It looks up the sender's
 * name and avatar in the local user table and delegates the type-specific body to jsonContent,
 * which inlines image, sight and location thumbnails as Base64 through covertBase64. getItem
 * reverses this: it parses a record, rebuilds the MessageContent chosen by className from the body
 * text, and writes inlined thumbnails back to files. getRongMessage then turns a parsed item into
 * a Message.
 */
package com.galveza.component_chat.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.utils.BitmapUtils;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.utils.BitmapUtil;
import io.rong.sticker.message.StickerMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Each instance mirrors one record; getItem fills it through the setters and getRongMessage reads
 * it back.
 */
public class QYCombineMessageItem {
    /**
     * Rebuilt content object; getItem sets it on every path that returns an item, and returns null
     * on the only path that does not.
     */
    public MessageContent message;
    /**
     * Message object name such as RC:TxtMsg; getItem uses it to pick the content class and
     * getRongMessage copies it to the Message.
     */
    private String className;
    private String msgUID;
    private String sendUserName;
    private String senderUserAvatar;
    private String senderUserId;
    private long sentTime;
    private String targetId;
    /**
     * Numeric conversation type, turned back into a ConversationType by setValue in
     * getRongMessage.
     */
    private int targetType;
    /**
     * Numeric message direction; stays 0 when the record has no direction key.
     */
    private int direction;
    /**
     * JSON text of the type-specific body, as written by jsonContent.
     */
    private String content;

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    public int getDirection() {
        return direction;
    }

    public MessageContent getMessage() {
        return message;
    }

    public String getMsgUID() {
        return msgUID;
    }

    /**
     * Builds a fresh Message from the stored fields on each call; the sent status is always SENT,
     * since the record stores no status of its own.
     */
    public Message getRongMessage() {
        Message message = new Message();
        message.setSenderUserId(senderUserId);
        message.setConversationType(Conversation.ConversationType.setValue(getTargetType()));
        message.setContent(getMessage());
        message.setSentTime(sentTime);
        message.setUId(getMsgUID());
        message.setTargetId(getTargetId());
        message.setObjectName(getClassName());
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMessageDirection(Message.MessageDirection.setValue(direction));
        return message;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSenderUserAvatar() {
        return senderUserAvatar;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setMessage(MessageContent message) {
        this.message = message;
    }

    public void setMsgUID(String msgUID) {
        this.msgUID = msgUID;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setSenderUserAvatar(String senderUserAvatar) {
        this.senderUserAvatar = senderUserAvatar;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * Thumbnail limits for covertBase64: 240 is the edge bound, 100 is the minimum passed to the
     * library's thumbnail helper and 30 is the JPEG quality.
     */
    private static int THUMB_COMPRESSED_SIZE = 240;
    private static int THUMB_COMPRESSED_MIN_SIZE = 100;
    private static int THUMB_COMPRESSED_QUALITY = 30;

    /**
     * Returns a NO_WRAP Base64 string of a thumbnail for the image at uri, or an empty string when
     * no bitmap is produced or any exception is thrown; a null uri fails at toString inside the
     * try and so also yields an empty string.
     */
    private static String covertBase64(Context context, Uri uri) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the image bounds and MIME type without allocating pixels, so the size check
        // below is cheap.
        opts.inJustDecodeBounds = true;
        String base64 = "";
        try {
            String StringUri = uri.toString();
            // Strips the scheme so BitmapFactory and File receive a filesystem path.
            if (StringUri.startsWith("file:"))
                StringUri = StringUri.substring(5);

            RLog.d("ImageMessageHandler", "beforeEncodeMessage Thumbnail not save yet! " + StringUri);
            BitmapFactory.decodeFile(StringUri, opts);
            String format = opts.outMimeType;
            RLog.d("ImageMessageHandler", "Image format:" + (format == null ? "" : format));
            Bitmap bitmap = null;
            // Images with both edges at most 240 stay near their own size; a file that cannot be
            // decoded reports -1 for both bounds and also lands here.
            if (opts.outWidth <= THUMB_COMPRESSED_SIZE && opts.outHeight <= THUMB_COMPRESSED_SIZE) {
                File file = new File(StringUri);
                long fileSize = FileUtils.getFileSize(file);
                // Files of at most 20480 bytes are inlined byte for byte in their original format;
                // for example, a 200x150 PNG of 12 KB is returned as is, without recompression.
                if (fileSize <= 20480) {
                    byte[] data = FileUtils.file2byte(file);
                    if (data != null)
                        base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                    return base64;
                }

                // Uses the longer edge as the thumbnail size; 200x150 gives 200 and 120x180 gives
                // 180.
                int size = opts.outWidth;
                if (opts.outWidth <= opts.outHeight)
                    size = opts.outHeight;

                bitmap = BitmapUtil.getThumbBitmap(context, uri, size, THUMB_COMPRESSED_MIN_SIZE);
                if (bitmap == null)
                    return base64;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Small images whose files exceed the byte limit are recompressed as JPEG at
                // quality 30 to shrink the payload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, baos);
                base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                baos.close();
            } else {
                // Images with an edge over 240 are reduced by the library helper using the 240
                // bound.
                bitmap = BitmapUtil.getThumbBitmap(context, uri, THUMB_COMPRESSED_SIZE, THUMB_COMPRESSED_MIN_SIZE);
                if (bitmap == null)
                    return base64;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // compress returns false when encoding fails, and in that case PNG is tried on the
                // same stream; PNG ignores the quality value.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, baos)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, THUMB_COMPRESSED_QUALITY, baos);
                }
                base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                baos.close();
            }
            // Releases the temporary bitmap's pixel memory; every path that reaches here holds a
            // non-null bitmap.
            if (!bitmap.isRecycled())
                bitmap.recycle();

        } catch (Exception e) {
            RLog.e("ImageMessageHandler", "Exception ", e);
        }
        return base64;
    }


    /**
     * Parses one record produced by jsonMessage into an item, or returns null when className names
     * a type not handled below; activity is used only to write inlined thumbnails to files.
     */
    public static QYCombineMessageItem getItem(Activity activity, String item) {
        QYCombineMessageItem combineItem = new QYCombineMessageItem();
        JSONObject jsonObject = JSON.parseObject(item);
        combineItem.setClassName(jsonObject.getString("className"));
        combineItem.setMsgUID(jsonObject.getString("msgUID"));
        combineItem.setSendUserName(jsonObject.getString("sendUserName"));
        combineItem.setSenderUserAvatar(jsonObject.getString("senderUserAvatar"));
        combineItem.setSenderUserId(jsonObject.getString("senderUserId"));
        combineItem.setSentTime(jsonObject.getLong("sentTime"));
        combineItem.setTargetId(jsonObject.getString("targetId"));
        combineItem.setTargetType(jsonObject.getInteger("targetType"));
        // direction is optional in the record; without it the field keeps its default of 0.
        if (jsonObject.containsKey("direction"))
            combineItem.setDirection(jsonObject.getInteger("direction"));
        // The body is read as text, so a nested JSON object comes back as its JSON string, which
        // each message constructor below decodes from bytes.
        combineItem.setContent(jsonObject.getString("content"));

        if (combineItem.getClassName().equals("RC:FileMsg"))
            combineItem.setMessage(new FileMessage(combineItem.getContent().getBytes()));
        else if (combineItem.getClassName().equals("RC:TxtMsg"))
            combineItem.setMessage(new TextMessage(combineItem.getContent().getBytes()));
        else if (combineItem.getClassName().equals("RC:ImgTextMsg"))
            combineItem.setMessage(new RichContentMessage(combineItem.getContent().getBytes()));
        else if (combineItem.getClassName().equals("RC:ImgMsg")) {
            ImageMessage imageMessage = new ImageMessage(combineItem.getContent().getBytes());
            // Only inlined Base64 data is written to a file named after msgUID and set as the
            // thumbnail URI; a value starting with http is left untouched.
            if (!TextUtils.isEmpty(imageMessage.getBase64()) && !imageMessage.getBase64().startsWith("http")) {
                String path = BitmapUtils.base64ToFile(activity, imageMessage.getBase64(), combineItem.getMsgUID());
                if (!TextUtils.isEmpty(path))
                    imageMessage.setThumUri(Uri.parse(path));
            }
            String extra = imageMessage.getExtra();
            if (!TextUtils.isEmpty(extra))
                imageMessage.setExtra(extra);
            combineItem.setMessage(imageMessage);
        } else if (combineItem.getClassName().equals("AY:QuoteMsg"))
            combineItem.setMessage(new QuoteTextMessage(combineItem.getContent().getBytes()));
        else if (combineItem.getClassName().equals("QY:SightMsg")) {
            // Sight thumbnails are written to a file the same way, without the http check.
            QYSightMessage imageMessage = new QYSightMessage(combineItem.getContent().getBytes());
            if (!TextUtils.isEmpty(imageMessage.getBase64())) {
                String path = BitmapUtils.base64ToFile(activity, imageMessage.getBase64(), combineItem.getMsgUID());
                imageMessage.setThumbUri(Uri.parse(path));
            }
            combineItem.setMessage(imageMessage);
        } else if (combineItem.getClassName().equals("RC:GIFMsg"))
            combineItem.setMessage(new GIFMessage(combineItem.getContent().getBytes()));
        else if (combineItem.getClassName().equals("RC:LBSMsg")) {
            // The location snapshot is written to a file the same way and set as the image URI.
            LocationMessage locationMessage = new LocationMessage(combineItem.getContent().getBytes());
            if (!TextUtils.isEmpty(locationMessage.getBase64())) {
                String path = BitmapUtils.base64ToFile(activity, locationMessage.getBase64(), combineItem.getMsgUID());
                locationMessage.setImgUri(Uri.parse(path));
            }
            combineItem.setMessage(locationMessage);
        } else if (combineItem.getClassName().equals("QY:CombineMsg"))
            combineItem.setMessage(new QYCombineMessage(combineItem.getContent().getBytes()));
        else if (combineItem.getClassName().equals("RC:StkMsg"))
            combineItem.setMessage(new StickerMessage(combineItem.getContent().getBytes()));
        else
            return null;

        return combineItem;
    }


    /**
     * Builds the type-specific body for the message's content; each supported type writes its own
     * keys, and any other content type yields an empty object. Image, sight and location bodies
     * put a Base64 thumbnail taken from the local thumbnail URI under content, which getItem later
     * writes back to a file.
     */
    public static JSONObject jsonContent(Context context, Message message) {
        MessageContent content = message.getContent();
        JSONObject jsonObject = new JSONObject();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            jsonObject.put("content", textMessage.getContent());
            // Missing mentioned info is stored as an empty string rather than null.
            jsonObject.put("mentionedInfo", textMessage.getMentionedInfo() == null ? "" : JSON.toJSONString(textMessage.getMentionedInfo()));
        } else if (content instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
            jsonObject.put("content", richContentMessage.getContent());
            jsonObject.put("imageUri", richContentMessage.getImgUrl());
            jsonObject.put("title", richContentMessage.getTitle());
            jsonObject.put("url", richContentMessage.getUrl());
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            // The image itself is not inlined: only the thumbnail goes into content, and the full
            // image is referenced by its remote URL below.
            jsonObject.put("content", covertBase64(context, imageMessage.getThumUri()));
            jsonObject.put("imageUri", imageMessage.getMediaUrl().toString());
            String extra = imageMessage.getExtra();
            jsonObject.put("extra", extra);
        } else if (content instanceof QuoteTextMessage) {
            QuoteTextMessage textMessage = (QuoteTextMessage) content;
            jsonObject.put("content", textMessage.getContent());
            jsonObject.put("quoteMsg", textMessage.getQuoteMsg());
            jsonObject.put("quoteMsgSenderId", textMessage.getQuoteMsgSenderId());
            jsonObject.put("quoteMsgSenderName", textMessage.getQuoteMsgSenderName());
            jsonObject.put("quoteMsgType", textMessage.getQuoteMsgType());
            jsonObject.put("quoteMsgSourceExtra", textMessage.getQuoteMsgSourceExtra());
            jsonObject.put("mentionedInfo", JSON.toJSONString(textMessage.getMentionedInfo()));
        } else if (content instanceof QYSightMessage) {
            QYSightMessage sightMessage = (QYSightMessage) content;
            jsonObject.put("content", covertBase64(context, sightMessage.getThumbUri()));
            jsonObject.put("duration", sightMessage.getDuration());
            jsonObject.put("name", sightMessage.getName());
            jsonObject.put("size", sightMessage.getSize());
            jsonObject.put("sightUrl", sightMessage.getMediaUrl().toString());
        } else if (content instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) content;
            jsonObject.put("fileUrl", fileMessage.getFileUrl().toString());
            jsonObject.put("name", fileMessage.getName());
            jsonObject.put("size", fileMessage.getSize());
            jsonObject.put("type", fileMessage.getType());
        } else if (content instanceof GIFMessage) {
            GIFMessage gifMessage = (GIFMessage) content;
            jsonObject.put("gifDataSize", gifMessage.getGifDataSize());
            jsonObject.put("height", gifMessage.getHeight());
            jsonObject.put("width", gifMessage.getWidth());
            jsonObject.put("remoteUrl", gifMessage.getRemoteUri().toString());
        } else if (content instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) content;
            jsonObject.put("content", covertBase64(context, locationMessage.getImgUri()));
            jsonObject.put("latitude", locationMessage.getLat());
            jsonObject.put("longitude", locationMessage.getLng());
            jsonObject.put("poi", locationMessage.getPoi());
            String extra = locationMessage.getExtra();
            jsonObject.put("extra", extra);
        } else if (content instanceof QYCombineMessage) {
            QYCombineMessage combinedMessage = (QYCombineMessage) content;
            jsonObject.put("title", combinedMessage.getTitle());
            jsonObject.put("name", combinedMessage.getName());
            jsonObject.put("remoteUrl", combinedMessage.getMediaUrl().toString());
            jsonObject.put("extra", combinedMessage.getExtra());
            jsonObject.put("user", combinedMessage.getJSONUserInfo());
            jsonObject.put("conversationType", combinedMessage.getConversationType().getValue());
            jsonObject.put("nameList", combinedMessage.getNameList());
            jsonObject.put("summaryList", combinedMessage.getSummaryList());
        } else if (content instanceof StickerMessage) {
            StickerMessage stickerMessage = (StickerMessage) content;
            jsonObject.put("packageId", stickerMessage.getPackageId());
            jsonObject.put("stickerId", stickerMessage.getStickerId());
            jsonObject.put("digest", stickerMessage.getDigest());
            jsonObject.put("type", stickerMessage.getType());
            jsonObject.put("width", stickerMessage.getWidth());
            jsonObject.put("height", stickerMessage.getHeight());
        }
        return jsonObject;
    }

    /**
     * Builds one complete record from the message's header fields plus the body from jsonContent.
     * targetType comes from the caller rather than the message, and getRongMessage later turns it
     * back into a conversation type.
     */
    public static JSONObject jsonMessage(int targetType, Context context, Message message) {
        // Looks up the sender by IM user ID in the local DBFlow table; when no row matches, the
        // name and avatar are stored as empty strings.
        AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(message.getSenderUserId())).querySingle();
        String username = ayUserInfo != null ? ayUserInfo.username : "";
        String portrait = ayUserInfo != null ? ayUserInfo.portrait : "";
        JSONObject jsonTemp = new JSONObject();
        jsonTemp.put("className", message.getObjectName());
        jsonTemp.put("msgUID", message.getUId());
        jsonTemp.put("sendUserName", username);
        jsonTemp.put("senderUserAvatar", portrait);
        jsonTemp.put("senderUserId", message.getSenderUserId());
        jsonTemp.put("sentTime", message.getSentTime());
        jsonTemp.put("targetId", message.getTargetId());
        jsonTemp.put("targetType", targetType);
        jsonTemp.put("direction", message.getMessageDirection().getValue());
        // The body is nested as a JSON object, not as text; getItem reads it back as its JSON
        // string.
        jsonTemp.put("content", jsonContent(context, message));
        return jsonTemp;
    }
}
