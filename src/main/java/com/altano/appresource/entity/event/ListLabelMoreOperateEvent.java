/*
 * Carries an operation type together with the id and name of the label it applies to.
 */
package com.altano.appresource.entity.event;

public class ListLabelMoreOperateEvent {

    public String labelId;
    public String labelName;
    public String operateType;

    /**
     * operateType comes first in the argument order, unlike the field order.
     */
    public ListLabelMoreOperateEvent(String operateType, String labelId, String labelName) {
        this.operateType = operateType;
        this.labelId = labelId;
        this.labelName = labelName;
    }
}
