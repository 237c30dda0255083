/*
 * Registered as the AY:AppNotice message type, which the IM library stores and counts as unread.
 * Only two values travel in the encoded bytes: content, itself a JSON string with the notice
 * details, and extra. The byte constructor parses the outer JSON and then the inner content string
 * into the flat fields that the getters expose. encode writes back only content and extra, so the
 * flat fields are rebuilt from content on decode. Parcelling carries every field in a fixed order.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 应用通知消息，content 中携带通知详情的 JSON
 */


@MessageTag(value = "AY:AppNotice", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)

public class AppNoticeMessage extends MessageContent {


  /**
   * Raw JSON string of the notice details; the byte constructor parses it into the flat fields,
   * and encode sends it unchanged.
   */
  @JSONField(name = "content")
  private String content;


  /**
   * Opaque string that is passed through decode and encode without parsing.
   */
  @JSONField(name = "extra")
  private String extra;

  private String  send_user_name;

  // app 应用
  private String app;


  //  app_type 类型
  private String  app_type;


  private String  app_key;

  private String  app_title;

  private  String  link;

  private  String module_title;

  private  String  node_key;

  private  String  node_title;


  private  String  action;

  /**
   * Zero when the key is absent or its value cannot be read as an integer.
   */
  private   int  operateNum;

  private String open;

  private String msgId;

  private  String fromUid;

  private String create_at;

  private String icon_name;

  private  String entId;

  private String ent_name;

  // 头像地址
  private  String sendUserAvatar;

  // 内容
  private  String  desc_content;

  // 通知标题
  private String notice_title;

  public AppNoticeMessage() {
  }


  /**
   * Decodes a received payload. Keys missing at either JSON level leave their fields null. A parse
   * error is printed and leaves every field not yet assigned at its default, so construction does
   * not fail.
   */
  public AppNoticeMessage(byte[] data) {
    String jsonStr = null;

    try {
      jsonStr = new String(data);
      JSONObject jsonObject = JSON.parseObject(jsonStr);

      if (jsonObject.containsKey("extra"))
        extra = jsonObject.getString("extra");
      if (jsonObject.containsKey("content")){
        content = jsonObject.getString("content");
        if(!TextUtils.isEmpty(content)){
               // content holds a nested JSON object, and that object's own content key maps to
               // desc_content, not to this.content. For example, an outer content of {app: x,
               // content: hi} sets app to x and desc_content to hi, while this.content keeps the
               // whole inner string.
               JSONObject contentObj = JSON.parseObject(content);
            if (contentObj.containsKey("send_user_name"))
              send_user_name = contentObj.getString("send_user_name");
            if (contentObj.containsKey("app"))
              app = contentObj.getString("app");
            if (contentObj.containsKey("app_type"))
              app_type  = contentObj.getString("app_type");
            if (contentObj.containsKey("app_key"))
              app_key = contentObj.getString("app_key");
            if (contentObj.containsKey("app_title"))
              app_title  = contentObj.getString("app_title");
            if (contentObj.containsKey("link"))
              link = contentObj.getString("link");
            if (contentObj.containsKey("module_title"))
              module_title = contentObj.getString("module_title");
            if (contentObj.containsKey("node_key"))
              node_key  = contentObj.getString("node_key");
            if (contentObj.containsKey("node_title"))
              node_title = contentObj.getString("node_title");
            if (contentObj.containsKey("action"))
              action = contentObj.getString("action");
            if (contentObj.containsKey("operateNum")) {
              // This separate try stops a missing or non-numeric operateNum from aborting the
              // parsing of the remaining fields.
              try{
                operateNum = contentObj.getInteger("operateNum");
              }
              catch (Exception e){
                operateNum = 0;
                e.printStackTrace();
              }

            }
            if (contentObj.containsKey("open"))
              open = contentObj.getString("open");
            if (contentObj.containsKey("msgId"))
              msgId = contentObj.getString("msgId");
            if (contentObj.containsKey("fromUid"))
              fromUid = contentObj.getString("fromUid");
            if (contentObj.containsKey("create_at"))
              create_at = contentObj.getString("create_at");
            if (contentObj.containsKey("icon_name"))
              icon_name = contentObj.getString("icon_name");
            if (contentObj.containsKey("entId"))
              entId = contentObj.getString("entId");
            if (contentObj.containsKey("ent_name"))
              ent_name = contentObj.getString("ent_name");
            if (contentObj.containsKey("sendUserAvatar"))
              sendUserAvatar = contentObj.getString("sendUserAvatar");
            if (contentObj.containsKey("content"))
              desc_content = contentObj.getString("content");
            if (contentObj.containsKey("notice_title"))
              notice_title = contentObj.getString("notice_title");
          }
        }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes only non-empty content and extra, as UTF-8 JSON, so changes made through the setters of
   * the flat fields do not appear in the output. Returns null if serialisation throws.
   */
  @Override
  public byte[] encode() {

    try {
      JSONObject jsonObject = new JSONObject();

      if (!TextUtils.isEmpty(content))
        jsonObject.put("content", content);
      if (!TextUtils.isEmpty(extra))
        jsonObject.put("extra", extra);


      return jsonObject.toJSONString().getBytes("UTF-8");

    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * The parcel holds the parsed fields followed by content and extra, so a parcelled copy encodes
   * the same JSON as the original.
   */
  public AppNoticeMessage(Parcel in) {
    // The reads must follow writeToParcel exactly: 23 values, with operateNum the only int, at the
    // eleventh position.
    send_user_name = ParcelUtils.readFromParcel(in);
    app =  ParcelUtils.readFromParcel(in);
    app_type =  ParcelUtils.readFromParcel(in);
    app_key =  ParcelUtils.readFromParcel(in);
    app_title =  ParcelUtils.readFromParcel(in);
    link =  ParcelUtils.readFromParcel(in);

    module_title =  ParcelUtils.readFromParcel(in);
    node_key =  ParcelUtils.readFromParcel(in);
    node_title =  ParcelUtils.readFromParcel(in);
    action =  ParcelUtils.readFromParcel(in);
    operateNum =  ParcelUtils.readIntFromParcel(in);
   open =  ParcelUtils.readFromParcel(in);
   msgId =  ParcelUtils.readFromParcel(in);
   fromUid =  ParcelUtils.readFromParcel(in);
   create_at =  ParcelUtils.readFromParcel(in);
   icon_name =  ParcelUtils.readFromParcel(in);
   entId =  ParcelUtils.readFromParcel(in);
   ent_name =  ParcelUtils.readFromParcel(in);
   sendUserAvatar =  ParcelUtils.readFromParcel(in);
   desc_content =  ParcelUtils.readFromParcel(in);
   notice_title =  ParcelUtils.readFromParcel(in);
   content =  ParcelUtils.readFromParcel(in);
   extra =  ParcelUtils.readFromParcel(in);

  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Any field added here must be read at the same position in the Parcel constructor.
    ParcelUtils.writeToParcel(dest, send_user_name);
    ParcelUtils.writeToParcel(dest, app);
    ParcelUtils.writeToParcel(dest, app_type);
    ParcelUtils.writeToParcel(dest, app_key);
    ParcelUtils.writeToParcel(dest, app_title);
    ParcelUtils.writeToParcel(dest, link);

    ParcelUtils.writeToParcel(dest, module_title);
    ParcelUtils.writeToParcel(dest,node_key);
   ParcelUtils.writeToParcel(dest, node_title);
   ParcelUtils.writeToParcel(dest, action);
   ParcelUtils.writeToParcel(dest, operateNum);
   ParcelUtils.writeToParcel(dest, open);
   ParcelUtils.writeToParcel(dest, msgId);
   ParcelUtils.writeToParcel(dest, fromUid);
   ParcelUtils.writeToParcel(dest, create_at);
   ParcelUtils.writeToParcel(dest, icon_name);
   ParcelUtils.writeToParcel(dest, entId);
   ParcelUtils.writeToParcel(dest, ent_name);
   ParcelUtils.writeToParcel(dest, sendUserAvatar);
   ParcelUtils.writeToParcel(dest, desc_content);
   ParcelUtils.writeToParcel(dest, notice_title);
   ParcelUtils.writeToParcel(dest, content);
   ParcelUtils.writeToParcel(dest, extra);
  }

  public static final Parcelable.Creator<AppNoticeMessage> CREATOR = new Parcelable.Creator<AppNoticeMessage>() {


    @Override
    public AppNoticeMessage createFromParcel(Parcel source) {
      return new AppNoticeMessage(source);
    }



    @Override
    public AppNoticeMessage[] newArray(int size) {
      return new AppNoticeMessage[size];
    }
  };

    public String getAction() {
        return action;
    }

    public String getApp() {
        return app;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getCreate_at() {
        return create_at;
    }

    /**
     * Returns the value of the inner content key, not the raw content field.
     */
    public String getDesc_content() {
        return desc_content;
    }

    public String getEntId() {
        return entId;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public String getLink() {
        return link;
    }

    public String getModule_title() {
        return module_title;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNode_key() {
        return node_key;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getOpen() {
        return open;
    }

    /**
     * Zero when the notice had no usable operateNum.
     */
    public int getOperateNum() {
        return operateNum;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setDesc_content(String desc_content) {
        this.desc_content = desc_content;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNode_key(String node_key) {
        this.node_key = node_key;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setOperateNum(int operateNum) {
        this.operateNum = operateNum;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }
}
