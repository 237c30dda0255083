/*
 * Holds a workflow commission entry, mapped from JSON keys through fastjson JSONField annotations
 * and passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * use the same field order, with the organization list placed between created_by_name and
 * consign_to. The STATUS constants name status values, but the class never checks status against
 * them. The getters and setters neither copy nor validate.
 */
package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class FlowCommissionInfo implements Parcelable{

    /**
     * Status is a plain string, so compare it with these constants by equals.
     */
    public static final String STATUS_ACCEPT = "accept";
    public static final String STATUS_REFUSE = "qy_messagecenter_refuse";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_UNTREATED = "untreated";

    @JSONField(name = "status")
    private String status;

    @JSONField(name = "created_by")
    private String created_by;

    @JSONField(name = "created_by_name")
    private String created_by_name;

    /**
     * May be null when the object is built by fastjson or the no-arg constructor; the Parcel
     * constructor always leaves a list here.
     */
    @JSONField(name = "created_by_org")
    private List<String> created_by_org;

    @JSONField(name = "consign_to")
    private String consign_to;

    @JSONField(name = "workflow_title")
    private String workflow_title;

    @JSONField(name = "created_at")
    private String created_at;

    @JSONField(name = "sendUserAvatar")
    private String sendUserAvatar;

    /**
     * Like sendUserAvatar, this JSON key is camelCase, unlike the snake_case keys of the other
     * fields.
     */
    @JSONField(name = "nodeId")
    private String nodeId;

    @JSONField(name = "icon_name")
    private String icon_name;

    public FlowCommissionInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, so swapping any two reads shifts every
     * later field.
     */
    public FlowCommissionInfo(Parcel in) {
        status = in.readString();
        created_by = in.readString();
        created_by_name = in.readString();
        // At this point the field is always null because nothing initializes it, so a fresh list
        // is made; readList only adds to an existing list.
        if (created_by_org == null) {
            created_by_org = new ArrayList<>();
        }
        // Uses String's class loader to read back the elements stored by writeList.
        in.readList(created_by_org,String.class.getClassLoader());
        consign_to = in.readString();
        workflow_title = in.readString();
        created_at = in.readString();
        sendUserAvatar = in.readString();
        nodeId = in.readString();
        icon_name = in.readString();

    }

    /**
     * Android reads this static CREATOR field to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<FlowCommissionInfo> CREATOR = new Creator<FlowCommissionInfo>() {
        @Override
        public FlowCommissionInfo createFromParcel(Parcel in) {
            return new FlowCommissionInfo(in);
        }

        @Override
        public FlowCommissionInfo[] newArray(int size) {
            return new FlowCommissionInfo[size];
        }
    };

    public String getConsign_to() {
        return consign_to;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public List<String> getCreated_by_org() {
        return created_by_org;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public String getStatus() {
        return status;
    }

    public String getWorkflow_title() {
        return workflow_title;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setConsign_to(String consign_to) {
        this.consign_to = consign_to;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public void setCreated_by_org(List<String> created_by_org) {
        this.created_by_org = created_by_org;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWorkflow_title(String workflow_title) {
        this.workflow_title = workflow_title;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(status);
        parcel.writeString(created_by);
        parcel.writeString(created_by_name);
        // writeList stores the size followed by each element. A null list is written as a null
        // marker and comes back as the empty list made in the constructor.
        parcel.writeList(created_by_org);
        parcel.writeString(consign_to);
        parcel.writeString(workflow_title);
        parcel.writeString(created_at);
        parcel.writeString(sendUserAvatar);
        parcel.writeString(nodeId);
        parcel.writeString(icon_name);
    }

}
