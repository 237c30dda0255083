/*
 * Wraps one row as an int item type plus an untyped payload. Equality is based on the payload:
 * group beans match by title and FlowData entries match by instance id.
 */
package com.altano.coreflow.workflow.model;

import com.galveza.flowbase.model.FlowData;

/**
 * 流程列表的item数据
 * */
public class FlowCategoryItemBean {

    private int itemType;
    private Object data;

    /**
     * Two beans are equal when both payloads are FlowGroupItemBean with equal titles, or both are
     * FlowData with equal instance ids. Any other pairing, or a non-bean argument, falls back to
     * identity. itemType is never compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FlowCategoryItemBean) {
            FlowCategoryItemBean bean = (FlowCategoryItemBean) obj;
            Object object = bean.data;
            if (object instanceof FlowGroupItemBean && getData() instanceof FlowGroupItemBean) {
                FlowGroupItemBean itemBean = (FlowGroupItemBean) object;
                String title = itemBean.getTitle();
                String title1 = ((FlowGroupItemBean) this.data).getTitle();
                // The other bean's title is dereferenced here, so it must be non-null for this
                // comparison.
                return title.equals(title1);
            } else if (object instanceof FlowData && getData() instanceof FlowData) {
                FlowData itemBean = (FlowData) object;
                String title = itemBean.getInstance_id();
                String title1 = ((FlowData) this.data).getInstance_id();
                // The same holds for the other bean's instance id.
                return title.equals(title1);
            }
        }
        return super.equals(obj);
    }

    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
