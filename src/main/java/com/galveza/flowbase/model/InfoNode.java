/*
 * Adapts the shared Node type for information records: parcelling is delegated entirely to Node,
 * and serialize is overridden to run a validation pass over the node's fields.
 */
package com.galveza.flowbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;

public class InfoNode extends Node implements Parcelable {

    public InfoNode() {

    }

    public InfoNode(Parcel in) {
        // Node reads its own state here, which stays symmetric with writeToParcel below, since
        // that also writes only Node's state.
        super(in);
    }

    public static final Creator<InfoNode> CREATOR = new Creator<InfoNode>() {
        @Override
        public InfoNode createFromParcel(Parcel in) {
            return new InfoNode(in);
        }

        @Override
        public InfoNode[] newArray(int size) {
            return new InfoNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * 检查显示的字段，第一个未通过校验的字段的错误信息写入 nodeError 并返回 -2，全部通过返回 0
     */
    @Override
    public int serialize() {
        // Fields are checked in list order, so the first failing displayed field decides the
        // error, and hidden fields are skipped even when unchecked. For example, with fields
        // [hidden failing, shown failing A, shown failing B], nodeError becomes A's message and
        // the method returns -2.
        for (Field field : this.fields) {
            if (field.isDisplay && !field.isCheck) {
                this.nodeError = field.errorMessage;
                return -2;
            }
        }
        return 0;
    }
}
