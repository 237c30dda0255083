/*
 * Identifies a conversation by target id and conversation type, for use as a map or set key and
 * for passing through Parcels. Instances come from obtain or the setters. equals and hashCode use
 * both fields, so keys with the same pair match. A Parcel round trip writes the id and then the
 * type's name, and reads them back in the same order.
 */
package io.rong.imkit.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

import java.util.Objects;

public class PopTipConversationKey implements Parcelable {

    public static final Parcelable.Creator<PopTipConversationKey> CREATOR =
            new Parcelable.Creator<PopTipConversationKey>() {

                @Override
                public PopTipConversationKey createFromParcel(Parcel source) {
                    return new PopTipConversationKey(source);
                }

                @Override
                public PopTipConversationKey[] newArray(int size) {
                    return new PopTipConversationKey[size];
                }
            };

    /**
     * Convenience factory; for example, obtain("42", PRIVATE) equals any other key built with "42"
     * and PRIVATE.
     */
    public static PopTipConversationKey obtain(String targetId, Conversation.ConversationType conversationType) {
        PopTipConversationKey tipConversationKey = new PopTipConversationKey();
        tipConversationKey.setTargetId(targetId);
        tipConversationKey.setConversationType(conversationType);
        return tipConversationKey;
    }

    public PopTipConversationKey() {
    }

    public PopTipConversationKey(Parcel in) {
        this.targetId = in.readString();
        // The read order must match writeToParcel: the target id first, then the type string. The
        // string is resolved with the enum's valueOf.
        this.conversationType = Conversation.ConversationType.valueOf(in.readString());
    }

    private String targetId;

    private Conversation.ConversationType conversationType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopTipConversationKey that = (PopTipConversationKey) o;
        // Equality needs both the same target id text and the identical enum constant. A key with
        // a null target id throws here.
        return targetId.equals(that.targetId) && conversationType == that.conversationType;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal keys in the same hash
        // bucket.
        return Objects.hash(targetId, conversationType);
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetId);
        // Written after the target id, and read back in that order by the Parcel constructor.
        dest.writeString(this.conversationType.getName());
    }
}
