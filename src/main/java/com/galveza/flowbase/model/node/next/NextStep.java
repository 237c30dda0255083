/*
 * Holds the settings of a next step: strings for the assignment methods, a condition and its
 * logic, a deadline, a label and node id, a type and executor fields, plus flags for whether
 * assignment is needed and whether the step is valid. NextNodeUser parcels it through
 * writeParcelable. The Parcel constructor and writeToParcel both handle ten strings and then two
 * bytes in declaration order. Any field change has to be mirrored on both sides at the same
 * position.
 */
package com.galveza.flowbase.model.node.next;

import android.os.Parcel;
import android.os.Parcelable;

public class NextStep implements Parcelable {
    public static final Parcelable.Creator<NextStep> CREATOR = new Parcelable.Creator<NextStep>() {
        @Override
        public NextStep createFromParcel(Parcel source) {
            return new NextStep(source);
        }

        @Override
        public NextStep[] newArray(int size) {
            return new NextStep[size];
        }
    };
    //分配方式
    private String AssignedMethods;
    /**
     * Condition and ConditionLogic are plain strings here; nothing in this class evaluates them.
     */
    private String Condition;
    //条件为满足的话后续流程
    private String ConditionLogic;
    //截止时间默认为空
    private String Deadline;
    //节点名称
    private String Label;
    //节点ID
    private String NodeId;
    private String Type;
    private String Executor;
    private String ExecutorMethod;
    /**
     * AssignedMethod and AssignedMethods are separate fields with their own getters and setters;
     * both are parcelled, AssignedMethods first and AssignedMethod tenth.
     */
    private String AssignedMethod;
    private boolean needAssign;
    /**
     * needAssign and Valid default to false and travel as one byte each, 1 for true.
     */
    private boolean Valid;

    public NextStep() {
    }

    /**
     * Reads the ten strings in declaration order, then needAssign and Valid from one byte each,
     * where any non-zero byte means true.
     */
    public NextStep(Parcel in) {
        this.AssignedMethods = in.readString();
        this.Condition = in.readString();
        this.ConditionLogic = in.readString();
        this.Deadline = in.readString();
        this.Label = in.readString();
        this.NodeId = in.readString();
        this.Type = in.readString();
        this.Executor = in.readString();
        this.ExecutorMethod = in.readString();
        this.AssignedMethod = in.readString();
        this.needAssign = in.readByte() != 0;
        this.Valid = in.readByte() != 0;
    }

    public String getAssignedMethod() {
        return AssignedMethod;
    }

    public String getAssignedMethods() {
        return AssignedMethods;
    }

    public String getCondition() {
        return Condition;
    }

    public String getConditionLogic() {
        return ConditionLogic;
    }

    public String getDeadline() {
        return Deadline;
    }

    public String getExecutor() {
        return Executor;
    }

    public String getExecutorMethod() {
        return ExecutorMethod;
    }

    public String getLabel() {
        return Label;
    }

    public String getNodeId() {
        return NodeId;
    }

    public String getType() {
        return Type;
    }

    public boolean isNeedAssign() {
        return needAssign;
    }

    /**
     * Returns the Valid flag, which stays false until something sets it.
     */
    public boolean isValid() {
        return Valid;
    }

    public void setAssignedMethod(String assignedMethod) {
        AssignedMethod = assignedMethod;
    }

    public void setAssignedMethods(String assignedMethods) {
        AssignedMethods = assignedMethods;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public void setConditionLogic(String conditionLogic) {
        ConditionLogic = conditionLogic;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public void setExecutor(String executor) {
        Executor = executor;
    }

    public void setExecutorMethod(String executorMethod) {
        ExecutorMethod = executorMethod;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public void setNeedAssign(boolean needAssign) {
        this.needAssign = needAssign;
    }

    public void setNodeId(String nodeId) {
        NodeId = nodeId;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setValid(boolean valid) {
        Valid = valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AssignedMethods);
        dest.writeString(this.Condition);
        dest.writeString(this.ConditionLogic);
        dest.writeString(this.Deadline);
        dest.writeString(this.Label);
        dest.writeString(this.NodeId);
        dest.writeString(this.Type);
        dest.writeString(this.Executor);
        dest.writeString(this.ExecutorMethod);
        dest.writeString(this.AssignedMethod);
        // The two flags are written last, to match the two readByte calls that end the Parcel
        // constructor.
        dest.writeByte(this.needAssign ? (byte) 1 : (byte) 0);
        dest.writeByte(this.Valid ? (byte) 1 : (byte) 0);
    }
}
