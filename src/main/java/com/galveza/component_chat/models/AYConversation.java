/*
 * Parcelable holder for a conversation's id, type name and display name, with a mapping from the
 * stored type name to the IM library's ConversationType. writeToParcel and the Parcel constructor
 * must keep the same order (id, type, name), or values land in the wrong fields.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation.ConversationType;

public class AYConversation implements Parcelable {
	
	private String conversationId;
	private String conversationType;
	private String conversationName;
	
	public AYConversation() {}
	
	public AYConversation(Parcel in) {
		conversationId = in.readString();
		conversationType = in.readString();
		conversationName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getConversationName() {
		return conversationName;
	}

	public String getConversationType() {
		return conversationType;
	}
	
	/**
	 * Compares the stored string with each type's getName(). Only DISCUSSION, GROUP and SYSTEM are
	 * recognised; any other string, including the name of PRIVATE, yields NONE. conversationType
	 * must be set first, since equals is called on it.
	 */
	public ConversationType getConversationTypeToRongCloud() {
		if (conversationType.equals(ConversationType.DISCUSSION.getName())) {
			return ConversationType.DISCUSSION;
		} 
		
		if (conversationType.equals(ConversationType.GROUP.getName())) {
			return ConversationType.GROUP;
		}
		
		if (conversationType.equals(ConversationType.SYSTEM.getName())) {
			return ConversationType.SYSTEM;
		}
		
		return ConversationType.NONE;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setConversationName(String conversationName) {
		this.conversationName = conversationName;
	}

	public void setConversationType(String conversationType) {
		this.conversationType = conversationType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(conversationId);
		dest.writeString(conversationType);
		dest.writeString(conversationName);
	}
	
	public static final Creator<AYConversation> CREATOR = new Creator<AYConversation>() {
		
		@Override
		public AYConversation[] newArray(int size) {
			return new AYConversation[size];
		}
		
		@Override
		public AYConversation createFromParcel(Parcel in) {
			return new AYConversation(in);
		}
	};
}
