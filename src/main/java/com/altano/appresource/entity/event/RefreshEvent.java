/*
 * Tells a listener whether a refresh is needed and which task id it concerns.
 */
package com.altano.appresource.entity.event;

public class RefreshEvent {
    public boolean needRefresh=false;
    public int taskId;

    public RefreshEvent(boolean needRefresh,int taskId){
        this.needRefresh=needRefresh;
        this.taskId=taskId;
    }
}
