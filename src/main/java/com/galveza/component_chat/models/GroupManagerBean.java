/*
 * Holds one row of a group list: viewType tells which kind of row it is, using one of the four
 * constants 0 to 3, and the other fields carry the title text, the group entities and the
 * Conversation that such a row may need. All fields start null or 0 and change only through the
 * setters.
 */
package com.galveza.component_chat.models;

import com.altano.appresource.entity.DptGroup;
import com.galveza.db.entity.AyGroup;

import io.rong.imlib.model.Conversation;

public class GroupManagerBean {

    /**
     * A new bean has viewType 0, so it counts as a title row until setViewType is called.
     */
    public static final int TITLE_VIEW_TYPE = 0;//标题
    public static final int DISSCUSSION_VIEW_TYPE = 1;//讨论组
    public static final int GROUP_VIEW_TYPE = 2;//企业群组
    public static final int PRIVATE_GROUP_VIEW_TYPE = 3;//私有群组

    private int viewType;
    private AyGroup group;
    private DptGroup dptGroup;
    private String groupTitle;
    private Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }

    public DptGroup getDptGroup() {
        return dptGroup;
    }

    public AyGroup getGroup() {
        return group;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setDptGroup(DptGroup dptGroup) {
        this.dptGroup = dptGroup;
    }

    public void setGroup(AyGroup group) {
        this.group = group;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
