/*
 * Pairs a count with a list of placard messages; the list starts empty, not null, and count is set
 * on its own rather than taken from the list size.
 */
package com.galveza.component_chat.models;

import java.util.ArrayList;
import java.util.List;

public class GroupPlacardListBean {

    private int count;
    private List<GroupPlacardMessage> groupPlacardMessageList=new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<GroupPlacardMessage> getGroupPlacardMessageList() {
        return groupPlacardMessageList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupPlacardMessageList(List<GroupPlacardMessage> groupPlacardMessageList) {
        this.groupPlacardMessageList = groupPlacardMessageList;
    }
}
