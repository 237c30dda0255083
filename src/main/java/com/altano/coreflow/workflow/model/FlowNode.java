/*
 * Node subclass that adds Parcelable creation and a serialize check that returns a status code.
 * The code is -2 when a displayed field fails its check, and -1 when there are no next-node users
 * or a user returns -1. Otherwise it is the result of the last user.
 */
package com.altano.coreflow.workflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.next.NextNodeUser;

public class FlowNode extends Node {

    public FlowNode() {
    }

    public FlowNode(Parcel in) {
        super(in);
    }

    /**
     * Reading goes through FlowNode(Parcel), which delegates to Node's parcel constructor, so the
     * parcel layout is whatever Node reads.
     */
    public static final Parcelable.Creator<FlowNode> CREATOR = new Parcelable.Creator<FlowNode>() {
        @Override
        public FlowNode createFromParcel(Parcel in) {
            return new FlowNode(in);
        }

        @Override
        public FlowNode[] newArray(int size) {
            return new FlowNode[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int serialize() {
        // Field errors are checked first and take priority over any user result.
        int result = 0;
        for (Field field : this.fields) {
            // Only displayed fields count. The first displayed field that fails its check sets
            // nodeError to that field's message and ends the scan.
            if (field.isDisplay && !field.isCheck) {
                result = -2;
                nodeError = field.errorMessage;
                break;
            }
        }
        if (result == -2) {
            return result;
        }

        // With no users at all the result is -1 and no user's serialize is called.
        if (node_next_user == null || node_next_user.size() == 0) {
            return -1;
        } else {
            for (NextNodeUser nextNodeUser : this.node_next_user) {
                // Each user's result overwrites the previous one and only -1 stops early, so
                // results 0 then 3 return 3, while 0, -1, 5 returns -1.
                result = nextNodeUser.serialize();
                if (result == -1) {
                    break;
                }
            }
        }

        return result;
    }
}
