/*
 * Describes a node the flow can move to next and the people assigned to it, as Node holds in
 * node_next_user. Only part of its state crosses a Parcel: ids, names, the assignment method
 * strings, nextNodeConfig and nextStep as nested Parcelables, the draft flag and AssignedTo.
 * latestExecutorList, the delete and add flags, displayList and the four white and black lists are
 * not parcelled, so a rebuilt copy gets their initializer values. serialize reports 0 or -1 from
 * node_id and AssignedTo.
 */
package com.galveza.flowbase.model.node.next;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NextNodeUser implements Parcelable {
    public static final Parcelable.Creator<NextNodeUser> CREATOR = new Parcelable.Creator<NextNodeUser>() {
        @Override
        public NextNodeUser createFromParcel(Parcel source) {
            return new NextNodeUser(source);
        }

        @Override
        public NextNodeUser[] newArray(int size) {
            return new NextNodeUser[size];
        }
    };

    //已实现下个节点需要的人列表
    public List<Map> latestExecutorList;
    public String workflow_id;
    public String node_id;
    public String node_name;
    public String assignedMethodTwo;
    private NextNodeConfig nextNodeConfig;
    private String nextNodeType;
    private String entId;
    public NextStep nextStep;
    /**
     * isDraft starts true and AssignedMethods starts as automatic; the Parcel constructor
     * overwrites both with the sender's values.
     */
    public boolean isDraft = true;
    public String AssignedMethods = "automatic";
    /**
     * Each entry is a raw Map and crosses a Parcel through writeList and readList, so its keys and
     * values must be types that Parcel.writeValue supports.
     */
    public List<Map> AssignedTo = new ArrayList<>();
    //是否被删除操作人
    private boolean isDeleteUser = false;
    /**
     * Like isDeleteUser, isAdd is not parcelled and is false on any copy rebuilt from a Parcel.
     */
    private boolean isAdd = false;

    /**
     * These five lists start empty and are never parcelled, so a rebuilt copy has them empty
     * again; their getters return the live lists, not copies.
     */
    private List<Object> displayList = new ArrayList<>();
    private ArrayList<Parcelable> whiteList = new ArrayList<>();
    private ArrayList<Parcelable> blackList = new ArrayList<>();
    private ArrayList<Parcelable> rangeWhiteList = new ArrayList<>();
    private ArrayList<Parcelable> rangeBlackList = new ArrayList<>();

    public NextNodeUser() {
    }

    /**
     * Reads in writeToParcel order. Nested objects come through readParcelable with their own
     * class loaders and may be null if they were written null. AssignedTo gets a fresh ArrayList
     * before readList fills it, so it is not null after this constructor.
     */
    public NextNodeUser(Parcel in) {
        this.workflow_id = in.readString();
        this.node_id = in.readString();
        this.node_name = in.readString();
        this.assignedMethodTwo = in.readString();
        this.nextNodeConfig = in.readParcelable(NextNodeConfig.class.getClassLoader());
        this.nextNodeType = in.readString();
        this.entId = in.readString();
        this.isDraft = in.readByte() != 0;
        this.nextStep = in.readParcelable(NextStep.class.getClassLoader());
        this.AssignedMethods = in.readString();
        this.AssignedTo = new ArrayList<>();
        in.readList(this.AssignedTo, Map.class.getClassLoader());
    }

    public String getAssignedMethodTwo() {
        return assignedMethodTwo;
    }

    public String getAssignedMethods() {
        return AssignedMethods;
    }

    public List<Map> getAssignedTo() {
        return AssignedTo;
    }

    public ArrayList<Parcelable> getBlackList() {
        return blackList;
    }

    public List<Object> getDisplayList() {
        return displayList;
    }

    public String getEntId() {
        return entId;
    }

    public NextNodeConfig getNextNodeConfig() {
        return nextNodeConfig;
    }

    public String getNextNodeType() {
        return nextNodeType;
    }

    public NextStep getNextStep() {
        return nextStep;
    }

    public String getNode_id() {
        return node_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public ArrayList<Parcelable> getRangeBlackList() {
        return rangeBlackList;
    }

    public ArrayList<Parcelable> getRangeWhiteList() {
        return rangeWhiteList;
    }

    public ArrayList<Parcelable> getWhiteList() {
        return whiteList;
    }

    public String getWorkflow_id() {
        return workflow_id;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isDeleteUser() {
        return isDeleteUser;
    }

    public boolean isDraft() {
        return isDraft;
    }

    /**
     * Returns 0 when node_id contains the text -1. Otherwise it returns 0 when AssignedTo has at
     * least one entry, and -1 when AssignedTo is null or empty. For example, node_id n-1 gives 0
     * whatever AssignedTo holds, while node_id n2 with an empty AssignedTo gives -1. node_id must
     * not be null, since contains is called on it first.
     */
    public int serialize() {
        int serial = 0;
        if (node_id.contains("-1")) {
            serial = 0;
        } else if (AssignedTo != null && AssignedTo.size() != 0) {
            serial = 0;
        } else {
            serial = -1;
        }
        return serial;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setAssignedMethodTwo(String assignedMethodTwo) {
        this.assignedMethodTwo = assignedMethodTwo;
    }

    public void setAssignedMethods(String assignedMethods) {
        AssignedMethods = assignedMethods;
    }

    public void setAssignedTo(List<Map> assignedTo) {
        AssignedTo = assignedTo;
    }

    public void setBlackList(ArrayList<Parcelable> blackList) {
        this.blackList = blackList;
    }

    public void setDeleteUser(boolean deleteUser) {
        isDeleteUser = deleteUser;
    }

    public void setDisplayList(List<Object> displayList) {
        this.displayList = displayList;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setNextNodeConfig(NextNodeConfig nextNodeConfig) {
        this.nextNodeConfig = nextNodeConfig;
    }

    public void setNextNodeType(String nextNodeType) {
        this.nextNodeType = nextNodeType;
    }

    public void setNextStep(NextStep nextStep) {
        this.nextStep = nextStep;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public void setRangeBlackList(ArrayList<Parcelable> rangeBlackList) {
        this.rangeBlackList = rangeBlackList;
    }

    public void setRangeWhiteList(ArrayList<Parcelable> rangeWhiteList) {
        this.rangeWhiteList = rangeWhiteList;
    }

    public void setWhiteList(ArrayList<Parcelable> whiteList) {
        this.whiteList = whiteList;
    }

    public void setWorkflow_id(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workflow_id);
        dest.writeString(this.node_id);
        dest.writeString(this.node_name);
        dest.writeString(this.assignedMethodTwo);
        dest.writeParcelable(this.nextNodeConfig, flags);
        dest.writeString(this.nextNodeType);
        dest.writeString(this.entId);
        // isDraft travels as one byte, matched by the readByte check in the constructor.
        dest.writeByte(this.isDraft ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.nextStep, flags);
        dest.writeString(this.AssignedMethods);
        // Written last, to match the readList call that ends the Parcel constructor.
        dest.writeList(this.AssignedTo);
    }
}
