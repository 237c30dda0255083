/*
 * Describes a group as a DBFlow model with a local autoincrement id and a groupId that identifies
 * the group. saveOrUpData merges an incoming group into the stored row with the same groupId,
 * keeping stored values wherever the incoming text is empty, or inserts the incoming group when no
 * row matches. Both the update and the insert path stamp updateTime with the current time. The
 * nested GroupUsersBean carries a member count and a list of AyUserInfo.
 */
package com.galveza.db.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 群组
 */

public class AyGroup extends BaseModel {

	/**
	 * Values a group's groupType can take; saveOrUpData copies groupType unconditionally, so an
	 * incoming 0 overwrites a stored type.
	 */
	public final static int ORG_GROUP_TYPE = 1;
	public final static int CUSTOM_GROUP_TYPE = 2;
	public final static int CROSS_SPACE_GROUP_TYPE = 3;

	public long id;

	private String creator;
	private String groupAdmin;
	private String groupAvatar;
	private String groupCreateTime;
	private String groupId;
	private String groupName;
	private int groupType;
	private GroupUsersBean groupUsers;
	private String entId;
	private String entName;
	@JSONField(name = "updateTime")
	private long updateTime;

	public AyGroup() {
	}

	public AyGroup(long id) {
		this.id = id;
	}

	public static void saveOrUpData(AyGroup group) {
		// groupId is the lookup key; without it the call returns without touching the database.
		if (group == null || TextUtils.isEmpty(group.groupId))
			return;
		AyGroup lastGroup = new Select().from(AyGroup.class)
				.where(AyGroup_Table.groupId.is(group.groupId))
				.querySingle();
		try {
			if (lastGroup != null) {
				// Merge rule: empty or null text keeps the stored value, so an incoming groupName
				// of "" leaves the stored name unchanged while "Team" replaces it.
				if (!TextUtils.isEmpty(group.groupCreateTime))
					lastGroup.groupCreateTime = group.groupCreateTime;
				if (!TextUtils.isEmpty(group.groupName))
					lastGroup.groupName = group.groupName;
				if (!TextUtils.isEmpty(group.creator))
					lastGroup.creator = group.creator;
				// The avatar is checked only for null, so an empty string does replace the stored
				// avatar, unlike the other text fields.
				if (group.groupAvatar != null)
					lastGroup.groupAvatar = group.groupAvatar;
				if (!TextUtils.isEmpty(group.groupAdmin))
					lastGroup.groupAdmin = group.groupAdmin;
				if (!TextUtils.isEmpty(group.entId))
					lastGroup.entId = group.entId;
				if (!TextUtils.isEmpty(group.entName))
					lastGroup.entName = group.entName;
				lastGroup.groupType = group.groupType;
				// updateTime records the local save time and ignores any updateTime carried by the
				// incoming group.
				lastGroup.updateTime = System.currentTimeMillis();
				lastGroup.update();
				return;
			} else {
				// on a failed save the new record itself is removed
				lastGroup = group;
				group.updateTime = System.currentTimeMillis();
			}
			group.save();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// lastGroup is either the freshly inserted group or the existing row; only the
				// freshly inserted group is removed, so a failed update keeps the stored row.
				if (lastGroup == group)
					lastGroup.delete();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getGroupAdmin() {
		return groupAdmin;
	}

	public void setGroupAdmin(String groupAdmin) {
		this.groupAdmin = groupAdmin;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public String getGroupCreateTime() {
		return groupCreateTime;
	}

	public void setGroupCreateTime(String groupCreateTime) {
		this.groupCreateTime = groupCreateTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public GroupUsersBean getGroupUsers() {
		return groupUsers;
	}

	public void setGroupUsers(GroupUsersBean groupUsers) {
		this.groupUsers = groupUsers;
	}

	public String getEntId() {
		// Never returns null; a null entId reads as an empty string.
		return entId == null ? "" : entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public static class GroupUsersBean {

		/**
		 * count is a String and is set independently of the users list.
		 */
		private String count;
		private List<AyUserInfo> users;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public List<AyUserInfo> getUsers() {
			return users;
		}

		public void setUsers(List<AyUserInfo> users) {
			this.users = users;
		}
	}
}
