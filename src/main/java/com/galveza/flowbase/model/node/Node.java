/*
 * Holds one workflow node as fastjson reads it from JSON, and carries it between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Nested lists and the sub-workflow
 * part go through the CREATOR or writeToParcel of NextNodeUser, NextMainField, Operate, Field,
 * Slave and SubFlowNode. nodeError, is_slave_add and slaveLoadStatus are not parcelled, so a
 * rebuilt copy gets their initializer values.
 */
package com.galveza.flowbase.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.HttpStatus;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.next.NextMainField;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.flowbase.model.slave.Slave;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 节点实体类
 */
public class Node implements Parcelable {
    /**
     * Rebuilds a Node through the Parcel constructor; newArray only allocates an empty array of
     * the given size.
     */
    public static final Creator<Node> CREATOR = new Creator<Node>() {
        @Override
        public Node createFromParcel(Parcel source) {
            return new Node(source);
        }

        @Override
        public Node[] newArray(int size) {
            return new Node[size];
        }
    };
    public String version_id;
    public String workflow_id;
    //工作流实例ID
    public String instance_id;
    public String node_id;
    //是否是当前节点
    public boolean is_current_node;
    //待办ID
    public String todoNodeId;
    public String node_name;
    //表单修改挂载字段
    public List<NextMainField> listen_form_fields;
    //下个节点需要的人
    public List<NextNodeUser> node_next_user;
    //自定义下个节点
    public String next_step;
    //已执行的审批动作
    public List<Operate> operate;
    //主表字段
    public List<Field> fields;
    //子表
    public List<Slave> slaves = new ArrayList<>();
    //主表数据
    private String masterRecordId;
    /**
     * Left out of fastjson output and also not written to the Parcel, so a copy rebuilt from a
     * Parcel starts with the empty string again.
     */
    @JSONField(serialize = false)
    public String nodeError = "";
    //是否是从表增加
    public boolean is_slave_add;

    /**
     * Bound to the JSON key type; NodeType holds string codes for general, sub-workflow and system
     * nodes.
     */
    @JSONField(name = "type")
    public String nodeType;

    public SubFlowNode subFlowNode;
    public List<String> subAppHasTodo;

    /**
     * Starts as HttpStatus(3) and is not parcelled, so a rebuilt copy also starts with that value,
     * not the sender's status.
     */
    private HttpStatus slaveLoadStatus = new HttpStatus(3);

    public Node() {
    }

    public String getMasterRecordId() {
        return masterRecordId;
    }

    public HttpStatus getSlaveLoadStatus() {
        return slaveLoadStatus;
    }

    public int serialize() {
        return 0;
    }

    public void setMasterRecordId(String masterRecordId) {
        this.masterRecordId = masterRecordId;
    }

    public void setSlaveLoadStatus(HttpStatus slaveLoadStatus) {
        this.slaveLoadStatus = slaveLoadStatus;
    }

    /**
     * Reads in writeToParcel order: one byte for is_current_node, where non-zero means true, then
     * typed lists through each element CREATOR, and subFlowNode through its class loader. A list
     * written as null comes back null, so slaves can be null here despite its empty-list
     * initializer.
     */
    public Node(Parcel in) {
        this.version_id = in.readString();
        this.workflow_id = in.readString();
        this.instance_id = in.readString();
        this.node_id = in.readString();
        this.is_current_node = in.readByte() != 0;
        this.todoNodeId = in.readString();
        this.node_name = in.readString();
        this.node_next_user = in.createTypedArrayList(NextNodeUser.CREATOR);
        this.listen_form_fields = in.createTypedArrayList(NextMainField.CREATOR);
        this.next_step = in.readString();
        this.operate = in.createTypedArrayList(Operate.CREATOR);
        this.fields = in.createTypedArrayList(Field.CREATOR);
        this.slaves = in.createTypedArrayList(Slave.CREATOR);
        this.masterRecordId = in.readString();
        this.nodeType = in.readString();
        this.subFlowNode = in.readParcelable(SubFlowNode.class.getClassLoader());
        subAppHasTodo = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version_id);
        dest.writeString(this.workflow_id);
        dest.writeString(this.instance_id);
        dest.writeString(this.node_id);
        // The boolean travels as a single byte, 1 or 0, to match the readByte check in the Parcel
        // constructor.
        dest.writeByte(this.is_current_node ? (byte) 1 : (byte) 0);
        dest.writeString(this.todoNodeId);
        dest.writeString(this.node_name);
        dest.writeTypedList(this.node_next_user);
        dest.writeTypedList(this.listen_form_fields);
        dest.writeString(this.next_step);
        dest.writeTypedList(this.operate);
        dest.writeTypedList(this.fields);
        dest.writeTypedList(this.slaves);
        dest.writeString(this.masterRecordId);
        dest.writeString(this.nodeType);
        dest.writeParcelable(this.subFlowNode, flags);
        dest.writeStringList(subAppHasTodo);
    }
}
