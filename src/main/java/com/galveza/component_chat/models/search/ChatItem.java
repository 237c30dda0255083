/*
 * Parcelable holder for one chat entry: display name, avatar, target id, description, timestamp,
 * conversation type and an expandable flag. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them.
 */
package com.galveza.component_chat.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

public class ChatItem implements Parcelable {

  /**
   * With the no-arg constructor this starts false, time starts at 0 and every other field starts
   * null.
   */
  private boolean canExpand = false;
  private String itemName;
  private String avatar;
  private String targetId;
  private String desc;
  private long time = 0L;
  private Conversation.ConversationType type;

  public ChatItem() { }

  public ChatItem(Parcel in) {
    // The boolean travels as a single byte: 1 for true, 0 for false.
    canExpand = in.readByte() != 0;
    itemName = in.readString();
    avatar = in.readString();
    targetId = in.readString();
    desc = in.readString();
    time = in.readLong();

    // The enum travels as its ordinal, with -1 standing for null. For example, -1 reads back as
    // null and 0 as the first ConversationType constant. This depends on both sides sharing the
    // same enum order.
    int tmpType = in.readInt();
    type = tmpType == -1 ? null : Conversation.ConversationType.values()[tmpType];
  }

  public static final Creator<ChatItem> CREATOR = new Creator<ChatItem>() {
    @Override
    public ChatItem createFromParcel(Parcel in) {
      return new ChatItem(in);
    }

    @Override
    public ChatItem[] newArray(int size) {
      return new ChatItem[size];
    }
  };

  public boolean isCanExpand() {
    return canExpand;
  }

  public void setCanExpand(boolean canExpand) {
    this.canExpand = canExpand;
  }

  public String getItemName() {
    return itemName;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public Conversation.ConversationType getType() {
    return type;
  }

  public void setType(Conversation.ConversationType type) {
    this.type = type;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (canExpand ? 1 : 0));
    dest.writeString(itemName);
    dest.writeString(avatar);
    dest.writeString(targetId);
    dest.writeString(desc);
    dest.writeLong(time);
    // Writes the ordinal, or -1 for null, matching the read in the Parcel constructor.
    dest.writeInt(type == null ? -1 : type.ordinal());
  }
}
