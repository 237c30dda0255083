/*
 * Holds data for a grouped member list. AtMemberBean is one list row, either a group title or a
 * group's members. Its nested MemberBean is one member that can pass between Android components as
 * a Parcelable.
 */
package com.galveza.organizationstructure.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One row of a member list grouped by index letter: the group's title row (viewType 0/1) or the
 * group's members (viewType 2) with the server's total, so that "more" can be shown while fewer
 * members than the total are loaded.
 */
public class AtMemberBean {
    private String groupName;
    private String index;
    private int viewType;
    private int memberTitleIndex;
    /**
     * The total is a String, so comparing it with the loaded member count needs a parse first.
     */
    private String total;
    /**
     * Set by the caller; nothing here derives it from total and members.
     */
    private boolean hasMore;
    private List<MemberBean> members;

    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getIndex() { return index; }
    public void setIndex(String index) { this.index = index; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public int getMemberTitleIndex() { return memberTitleIndex; }
    public void setMemberTitleIndex(int memberTitleIndex) { this.memberTitleIndex = memberTitleIndex; }
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public List<MemberBean> getMembers() { return members; }
    public void setMembers(List<MemberBean> members) { this.members = members; }

    /** One member: user id, IM id, names, avatar and whether it is picked in a selection list. */
    public static class MemberBean implements Parcelable {
        private String userId;
        private String imUserId;
        private String realName;
        private String memberName;
        private String avatar;
        private String groupName;
        /**
         * select is UI state for a selection list, yet it still travels through the Parcel, so a
         * member passed to another screen keeps its picked mark.
         */
        private boolean select;

        public MemberBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
         * names, so a mismatch shifts every later value, and a new field must be added to both
         * methods at the same position.
         */
        protected MemberBean(Parcel in) {
            userId = in.readString();
            imUserId = in.readString();
            realName = in.readString();
            memberName = in.readString();
            avatar = in.readString();
            groupName = in.readString();
            // A boolean travels as one byte: 1 for true, 0 for false; any nonzero byte reads back
            // as true.
            select = in.readByte() != 0;
        }

        /**
         * CREATOR is the static field Android looks up to rebuild MemberBean instances and arrays
         * from a Parcel.
         */
        public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
            @Override
            public MemberBean createFromParcel(Parcel in) {
                return new MemberBean(in);
            }

            @Override
            public MemberBean[] newArray(int size) {
                return new MemberBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 declares that the contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(imUserId);
            dest.writeString(realName);
            dest.writeString(memberName);
            dest.writeString(avatar);
            dest.writeString(groupName);
            dest.writeByte((byte) (select ? 1 : 0));
        }

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getImUserId() { return imUserId; }
        public void setImUserId(String imUserId) { this.imUserId = imUserId; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getMemberName() { return memberName; }
        public void setMemberName(String memberName) { this.memberName = memberName; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getGroupName() { return groupName; }
        public void setGroupName(String groupName) { this.groupName = groupName; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
