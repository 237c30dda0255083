/*
 * Parcelable model of one node of a workflow instance. It holds ids, a name, a current-node flag,
 * the next step and button text. It also holds lists of next-node users, listened form fields,
 * operations, FieldEx fields and slaves. The Parcel constructor reads exactly what writeToParcel
 * writes, in the same order, so the two must be changed together.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.node.next.NextMainField;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.flowbase.model.slave.Slave;

import java.util.List;

/**
 * Element on the flow page.
 */

public class NodeEx implements Parcelable {

    public String workflow_id;
    public String instance_id;
    public String node_id;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    public boolean is_current_node;
    public String node_name;
    public String next_step;
    public String button;
    public List<NextNodeUser> node_next_user;
    public List<NextMainField> listen_form_fields;
    public List<Operate> operate;
    public List<FieldEx> fields;
    public List<Slave> slaves;

    public NodeEx() {}

    public NodeEx(Parcel in) {
        workflow_id = in.readString();
        instance_id = in.readString();
        node_id = in.readString();
        is_current_node = in.readByte() != 0;
        node_name = in.readString();
        // Each list is rebuilt with its element type's CREATOR; a null list written by
        // writeTypedList comes back null, not empty.
        node_next_user = in.createTypedArrayList(NextNodeUser.CREATOR);
        listen_form_fields = in.createTypedArrayList(NextMainField.CREATOR);
        operate = in.createTypedArrayList(Operate.CREATOR);
        fields = in.createTypedArrayList(FieldEx.CREATOR);
        slaves = in.createTypedArrayList(Slave.CREATOR);
        // next_step and button come after the lists here and in writeToParcel, even though they
        // are declared earlier.
        next_step = in.readString();
        button = in.readString();
    }

    public static final Creator<NodeEx> CREATOR = new Creator<NodeEx>() {
        @Override
        public NodeEx createFromParcel(Parcel in) {
            return new NodeEx(in);
        }

        @Override
        public NodeEx[] newArray(int size) {
            return new NodeEx[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workflow_id);
        dest.writeString(instance_id);
        dest.writeString(node_id);
        dest.writeByte((byte) (is_current_node ? 1 : 0));
        dest.writeString(node_name);
        dest.writeTypedList(node_next_user);
        dest.writeTypedList(listen_form_fields);
        dest.writeTypedList(operate);
        dest.writeTypedList(fields);
        dest.writeTypedList(slaves);
        dest.writeString(next_step);
        dest.writeString(button);
    }
}
