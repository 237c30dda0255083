/*
 * Carries one title-bar change for the task whose id is fixed at construction; action holds one of
 * the three constants, and data holds the matching value as an untyped Object.
 */
package com.galveza.component.lego.event;

public class TitleBarEvent{
    public static final int TITLE_BAR_VISIBILITY = 1;
    public static final int TITLE_BAR_CLOSE_VISIBILITY = 2;
    public static final int TITLE_BAR_PAGE_TITLE = 3;

    private int action;
    private Object data;
    /**
     * Final, so an event stays bound to the task it was created for, while action and data can be
     * set after construction.
     */
    private final int taskId;

    public TitleBarEvent(int taskId) {
        this.taskId = taskId;
    }

    public int getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
