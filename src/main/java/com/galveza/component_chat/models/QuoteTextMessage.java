/*
 * Models a quote reply for the io.rong IM library: the reply text plus a snapshot of the quoted
 * message, namely its sender ID and name, its text, its type and two extra strings. Instances move
 * three ways. encode and the byte[] constructor write and read UTF-8 JSON for sending,
 * writeToParcel and the Parcel constructor copy them between Android components, and obtain or the
 * String constructor build them locally. The static helpers work on the quoted message itself:
 * beQuoteContentText gives its preview line, jsonBeQuoteMsg packs it into JSON text, and
 * parseBeQuoteMsg turns that text back into a Message, recursing into this class when the quoted
 * message is also a quote.
 */
package com.galveza.component_chat.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_chat.R;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引用消息
 */
@MessageTag(value = "AY:QuoteMsg", flag = 3)
public class QuoteTextMessage extends MessageContent {

    /**
     * Log tag for the RLog errors raised while decoding and encoding.
     */
    private static final String TAG = "QuoteTextMessage";
    /**
     * 消息内容
     */
    private String content;
    /**
     * 被引用消息发送者ID
     */
    private String quoteMsgSenderId;
    /**
     * 被引用消息发送者名称
     */
    private String quoteMsgSenderName;
    /**
     * 被引用消息
     */
    private String quoteMsg;
    /**
     * 被引用消息类型
     */
    private String quoteMsgType;
    /**
     * 被引用消息的原始消息 暂时用来记录 引用多层消息时 最底层消息内容
     */
    private String quoteMsgSourceExtra;
    /**
     * 被引用流程At消息附加信息
     */
    private String quoteFlowAtMsgExtra;
    /**
     * 附加信息
     */
    public String extra;

    /**
     * No-argument form used by obtain, which then fills fields through setters; every field starts
     * null.
     */
    public QuoteTextMessage() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: extra, content, the six quote
     * strings, then UserInfo and MentionedInfo. Adding or moving a field in one method but not the
     * other shifts every later read.
     */
    public QuoteTextMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setQuoteMsgSenderId(ParcelUtils.readFromParcel(in));
        setQuoteMsgSenderName(ParcelUtils.readFromParcel(in));
        setQuoteMsg(ParcelUtils.readFromParcel(in));
        setQuoteMsgType(ParcelUtils.readFromParcel(in));
        setQuoteMsgSourceExtra(ParcelUtils.readFromParcel(in));
        setQuoteFlowAtMsgExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Only content is set; the quote fields stay null, so encode leaves their keys out.
     */
    public QuoteTextMessage(String content) {
        setContent(content);
    }

    /**
     * Decodes the JSON that encode produces. A key is applied only when present, so absent keys
     * leave their fields null. All steps share one try in a fixed order, so a JSONException, such
     * as a "user" value that is not an object, stops the remaining keys while fields already set
     * are kept.
     */
    public QuoteTextMessage(byte[] data) {
        String jsonStr = null;
        try {
            // 40960 is 40 × 1024 bytes; a larger payload is only logged and is still decoded.
            if (data != null && data.length >= 40960) {
                RLog.e(TAG, "TextMessage length is larger than 40KB, length :" + data.length);
            }
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));

            if (jsonObj.has("quoteMsgSenderId"))
                setQuoteMsgSenderId(jsonObj.optString("quoteMsgSenderId"));

            if (jsonObj.has("quoteMsgSenderName"))
                setQuoteMsgSenderName(jsonObj.optString("quoteMsgSenderName"));

            if (jsonObj.has("quoteMsg"))
                setQuoteMsg(jsonObj.optString("quoteMsg"));

            if (jsonObj.has("quoteMsgType"))
                setQuoteMsgType(jsonObj.optString("quoteMsgType"));

            if (jsonObj.has("quoteMsgSourceExtra"))
                setQuoteMsgSourceExtra(jsonObj.optString("quoteMsgSourceExtra"));

            if (jsonObj.has("quoteFlowAtMsgExtra"))
                setQuoteFlowAtMsgExtra(jsonObj.optString("quoteFlowAtMsgExtra"));

            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

            if (jsonObj.has("mentionedInfo"))
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Builds the preview line for a quoted message from its content type. Text and quote messages
     * give their own text, images and GIFs a localized picture tag, files the file tag followed by
     * the file name, QYSightMessage a video tag, rich content the link tag followed by its title,
     * and FlowAtChatMessage its notice description. Any other type, and null content, yields the
     * empty string.
     */
    public static String beQuoteContentText(Message message) {
        if (message.getContent() instanceof TextMessage) {
            return ((TextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof ImageMessage || message.getContent() instanceof GIFMessage) {
            return AppResourceUtils.getResourceString(R.string.qy_chat_tag_pic);
        } else if (message.getContent() instanceof QuoteTextMessage) {
            return ((QuoteTextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof FileMessage) {
            return AppResourceUtils.getResourceString(R.string.qy_chat_tag_file) + ((FileMessage) message.getContent()).getName();
        } else if (message.getContent() instanceof QYSightMessage) {
            return AppResourceUtils.getResourceString(R.string.qy_chat_tag_video);
        } else if (message.getContent() instanceof RichContentMessage) {
            return AppResourceUtils.getResourceString(R.string.qy_chat_tag_link) + ((RichContentMessage) message.getContent()).getTitle();
        } else if (message.getContent() instanceof FlowAtChatMessage) {
            return ((FlowAtChatMessage) message.getContent()).getNoticeContent().getDesc();
        } else {
            return "";
        }
    }

    /**
     * Replaces each [/uHEX] token with the character for that code point and leaves all other text
     * unchanged. For example, "hi[/u41]" becomes "hiA" because 0x41 is 65, and "[/u1F600]" becomes
     * the surrogate pair for code point 128512. encode applies this to content before sending.
     */
    private String getEmotion(String beQuoteMsg) {
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m = p.matcher(beQuoteMsg);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // A hex run that is too long for int, or that gives an invalid code point, is kept
            // as the original token text.
            try {
                m.appendReplacement(sb, String.valueOf(Character.toChars(Integer
                        .parseInt(m.group(1), 16))));
            } catch (IllegalArgumentException e) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            }
        }
        // Copies the text after the last token, or the whole string when there was no token.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Packs a message into the JSON text that parseBeQuoteMsg reads back. It stores the sender,
     * UId, object name, conversation type as its int value, target and sent time, and under
     * "extra" the object that FavMessageItem.jsonContent builds for the content.
     */
    public static String jsonBeQuoteMsg(Context context, Message message) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject jsonContent = FavMessageItem.jsonContent(context, message);
        jsonObject.put("senderUserId", message.getSenderUserId());
        jsonObject.put("messageUId", message.getUId());
        jsonObject.put("messageType", message.getObjectName());
        jsonObject.put("conversationType", message.getConversationType().getValue());
        jsonObject.put("targetId", message.getTargetId());
        jsonObject.put("sentTime", message.getSentTime());
        jsonObject.put("extra", jsonContent);
        // Also copied to the top level; when the content object lacks this key it is set to the
        // empty string rather than left out.
        jsonObject.put("quoteFlowAtMsgExtra", jsonContent.containsKey("quoteFlowAtMsgExtra") ? jsonContent.getString("quoteFlowAtMsgExtra") : "");
        return jsonObject.toJSONString();
    }

    /**
     * Builds an outgoing quote from the reply text and the quoted message's details; extra,
     * quoteFlowAtMsgExtra, user and mention info stay unset.
     */
    public static QuoteTextMessage obtain(String contentStr, String quoteMsgSenderId, String quoteMsgSenderName, String quoteMsg, String quoteMsgType, String quoteMsgSourceExtra) {
        QuoteTextMessage quoteTextMessage = new QuoteTextMessage();

        quoteTextMessage.setContent(contentStr);

        quoteTextMessage.setQuoteMsgSenderId(quoteMsgSenderId);
        quoteTextMessage.setQuoteMsgSenderName(quoteMsgSenderName);
        quoteTextMessage.setQuoteMsg(quoteMsg);
        quoteTextMessage.setQuoteMsgType(quoteMsgType);

        quoteTextMessage.setQuoteMsgSourceExtra(quoteMsgSourceExtra);
        return quoteTextMessage;
    }

    /**
     * 被引用消息
     */
    public static Message parseBeQuoteMsg(String extra) {
        // Returns null when the input is null or its JSON has no "extra" key. Otherwise
        // messageType picks the content class that decodes the "extra" text. For example,
        // "RC:TxtMsg" gives a TextMessage and "AY:QuoteMsg" a nested QuoteTextMessage, which can
        // hold yet another quote. A type not in this chain leaves content null, and a Message is
        // still built around it.
        if (extra == null) {
            return null;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(extra);
        if (!jsonObject.containsKey("extra")) {
            return null;
        }
        String beQuoteMsgType = jsonObject.getString("messageType");
        // jsonBeQuoteMsg stores "extra" as a nested object; fastjson's getString returns it as
        // JSON text, which the byte[] constructors below then parse.
        String beQuoteMsg = jsonObject.getString("extra");
        String messageUId = jsonObject.getString("messageUId");
        MessageContent content = null;
        if (beQuoteMsgType.equals("RC:FileMsg")) {
            content = new FileMessage(beQuoteMsg.getBytes());
        } else if (beQuoteMsgType.equals("RC:TxtMsg")) {
            content = new TextMessage(beQuoteMsg.getBytes());
        } else if (beQuoteMsgType.equals("RC:ImgTextMsg")) {
            content = new RichContentMessage(beQuoteMsg.getBytes());
        } else if (beQuoteMsgType.equals("RC:ImgMsg")) {
            content = new ImageMessage(beQuoteMsg.getBytes());
            String imageExtra = content.getExtra();
            if (!TextUtils.isEmpty(imageExtra)) {
                content.setExtra(imageExtra);
            }
        } else if (beQuoteMsgType.equals("AY:QuoteMsg")) {
            content = new QuoteTextMessage(beQuoteMsg.getBytes());
        } else if (beQuoteMsgType.equals("QY:SightMsg")) {
            content = new QYSightMessage(beQuoteMsg.getBytes());
        } else if (beQuoteMsgType.equals("RC:GIFMsg")) {
            content = new GIFMessage(beQuoteMsg.getBytes());
        } else if (beQuoteMsgType.equals("QY:FlowAtMsg")) {
            content = new FlowAtChatMessage(beQuoteMsg.getBytes());
        }
        // Rebuilds the envelope from the stored fields; conversationType is the int written by
        // jsonBeQuoteMsg, mapped back through ConversationType.setValue.
        Message beQuoteMessage = Message.obtain(
                jsonObject.getString("targetId"),
                Conversation.ConversationType.setValue(jsonObject.getIntValue("conversationType")),
                content);
        beQuoteMessage.setSentTime(jsonObject.getLong("sentTime"));
        beQuoteMessage.setSenderUserId(jsonObject.getString("senderUserId"));
        beQuoteMessage.setObjectName(beQuoteMsgType);
        beQuoteMessage.setUId(messageUId);
        return beQuoteMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        // Produces the UTF-8 JSON that the byte[] constructor reads. Content first has its [/uHEX]
        // tokens turned into characters. extra is written only when non-empty, and the other
        // strings only when non-null. A JSONException is logged and the JSON built so far is still
        // sent; null is returned only if UTF-8 encoding fails.
        JSONObject json = new JSONObject();
        try {
            String emoji = getEmotion(getContent());
            json.put("content", emoji);

            if (!TextUtils.isEmpty(getExtra())) {
                json.put("extra", getExtra());
            }

            if (getQuoteMsgSenderId() != null) {
                json.putOpt("quoteMsgSenderId", getQuoteMsgSenderId());
            }

            // This getter falls back to quoteMsgSenderId, so an empty name is sent as the sender
            // ID.
            if (getQuoteMsgSenderName() != null) {
                json.putOpt("quoteMsgSenderName", getQuoteMsgSenderName());
            }

            if (getQuoteMsg() != null) {
                json.putOpt("quoteMsg", getQuoteMsg());
            }

            if (getQuoteMsgType() != null) {
                json.putOpt("quoteMsgType", getQuoteMsgType());
            }

            if (getQuoteMsgSourceExtra() != null) {
                json.putOpt("quoteMsgSourceExtra", getQuoteMsgSourceExtra());
            }
            if (getQuoteFlowAtMsgExtra() != null) {
                json.putOpt("quoteFlowAtMsgExtra", getQuoteFlowAtMsgExtra());
            }

            if (getJSONUserInfo() != null)
                json.putOpt("user", getJSONUserInfo());

            if (getJsonMentionInfo() != null)
                json.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getQuoteFlowAtMsgExtra() {
        return quoteFlowAtMsgExtra;
    }

    public String getQuoteMsg() {
        return quoteMsg;
    }

    public String getQuoteMsgSenderId() {
        return quoteMsgSenderId;
    }

    /**
     * Returns the stored name, or the sender ID when the name is null or empty; the field itself
     * is not changed.
     */
    public String getQuoteMsgSenderName() {
        return TextUtils.isEmpty(quoteMsgSenderName) ? quoteMsgSenderId : quoteMsgSenderName;
    }

    /**
     * 获取被引用消息的发送者用户名
     */
    public String getQuoteMsgSenderName(String userId) {
        // A non-empty stored name is returned at once. Otherwise the name is looked up for the
        // userId argument and cached in the field, with quoteMsgSenderId as the fallback when no
        // name is found. If the lookup throws, the field becomes the empty string, so the next
        // call looks up again.
        if (!TextUtils.isEmpty(quoteMsgSenderName)) {
            return quoteMsgSenderName;
        }

        try {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName()))
                quoteMsgSenderName = userInfo.getName();
            else
                quoteMsgSenderName = quoteMsgSenderId;
        } catch (Exception e) {
            e.printStackTrace();
            quoteMsgSenderName = "";
        }

        return quoteMsgSenderName;
    }

    public String getQuoteMsgSourceExtra() {
        return quoteMsgSourceExtra;
    }

    public String getQuoteMsgType() {
        return quoteMsgType;
    }

    /**
     * Only the reply text is offered for search; the quoted text and names are not.
     */
    @Override
    public List<String> getSearchableWord() {
        List<String> list = new ArrayList<>();
        list.add(content);
        return list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setQuoteFlowAtMsgExtra(String quoteFlowAtMsgExtra) {
        this.quoteFlowAtMsgExtra = quoteFlowAtMsgExtra;
    }

    public void setQuoteMsg(String quoteMsg) {
        this.quoteMsg = quoteMsg;
    }

    public void setQuoteMsgSenderId(String quoteMsgSenderId) {
        this.quoteMsgSenderId = quoteMsgSenderId;
    }

    public void setQuoteMsgSenderName(String quoteMsgSenderName) {
        this.quoteMsgSenderName = quoteMsgSenderName;
    }

    public void setQuoteMsgSourceExtra(String quoteMsgSourceExtra) {
        this.quoteMsgSourceExtra = quoteMsgSourceExtra;
    }

    public void setQuoteMsgType(String quoteMsgType) {
        this.quoteMsgType = quoteMsgType;
    }

    /**
     * Prints the raw fields, so an empty name shows as empty here even though
     * getQuoteMsgSenderName() would return the ID.
     */
    @Override
    public String toString() {
        return "QuoteTextMessage{" +
                "content='" + content + '\'' +
                ", quoteMsgSenderId='" + quoteMsgSenderId + '\'' +
                ", quoteMsgSenderName='" + quoteMsgSenderName + '\'' +
                ", quoteMsg='" + quoteMsg + '\'' +
                ", quoteMsgType='" + quoteMsgType + '\'' +
                ", quoteMsgSourceExtra='" + quoteMsgSourceExtra + '\'' +
                ", quoteFlowAtMsgExtra='" + quoteFlowAtMsgExtra + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    /**
     * Order must mirror the Parcel constructor; the raw name field is written, not the getter's
     * fallback.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, quoteMsgSenderId);
        ParcelUtils.writeToParcel(dest, quoteMsgSenderName);
        ParcelUtils.writeToParcel(dest, quoteMsg);
        ParcelUtils.writeToParcel(dest, quoteMsgType);
        ParcelUtils.writeToParcel(dest, quoteMsgSourceExtra);
        ParcelUtils.writeToParcel(dest, quoteFlowAtMsgExtra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<QuoteTextMessage> CREATOR = new Parcelable.Creator<QuoteTextMessage>() {
        @Override
        public QuoteTextMessage createFromParcel(Parcel source) {
            return new QuoteTextMessage(source);
        }

        @Override
        public QuoteTextMessage[] newArray(int size) {
            return new QuoteTextMessage[size];
        }
    };

}
