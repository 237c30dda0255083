/*
 * Event carrying one flag, isShowingLoading, which the no-argument constructor leaves false.
 */
package com.galveza.export.appcenter.event;

public class AppCenterRefreshEvent {

    public boolean isShowingLoading;

    public AppCenterRefreshEvent(){
        isShowingLoading = false;
    }
    public AppCenterRefreshEvent(boolean isLoading){
        isShowingLoading = isLoading;
    }
}
