/*
 * Holds the shared configuration and load state of one portal component, plus hooks that
 * subclasses override to load, reload, react to activity results and release resources. Subclasses
 * report a finished load by setting state and then calling the public onComponentDataLoadListener.
 * When binding, the adapter reads that state to choose between starting a load, showing data or
 * showing a status view.
 */
package com.galveza.qy_portal.component;

import android.content.Intent;

import com.altano.base.httplib.exception.ApiException;

import java.io.Serializable;

/**
 * @desc 组件配置的数据实体类
 */
public abstract class BaseComponentData implements Serializable {
    /**
     * Added to positionInPortal to form an activity request code, so a result can be matched back
     * to the component at that list position; position 2 gives request code 312.
     */
    public static final int COMPONENT_RESULT_OFFSET = 310;
    private String componentId;
    private String entId;
    private String title;
    //0未加载，1加载中，2加载完成，3加载失败
    private int state = 0;
    private String type;
    private int itemNum;
    private int isHidden;
    /**
     * 本地判断组件所在在数据列表的位置，便于获取系统回调时判断是哪个界面
     */
    private int positionInPortal = 0;

    public String getComponentId() {
        return componentId;
    }

    public String getEntId() {
        return entId;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public int getItemNum() {
        return itemNum;
    }

    public int getPositionInPortal() {
        return positionInPortal;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 重新刷新本身的数据
     */
    public void onReLoadData() {

    }

    /**
     * Left public so subclass callbacks read it directly; it may be null, and every subclass shown
     * checks for null before calling it.
     */
    public OnComponentDataLoadListener onComponentDataLoadListener;
    private String dataSource;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void onComponentDestroy() {

    }

    public interface OnComponentDataLoadListener<T> {
        void onSuccess2(T data);

        void onFail2(ApiException e);
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setOnComponentDataLoadListener(OnComponentDataLoadListener onComponentDataLoadListener) {
        this.onComponentDataLoadListener = onComponentDataLoadListener;
    }

    public void setPositionInPortal(int positionInPortal) {
        this.positionInPortal = positionInPortal;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Marks the component as loading (state 1), so a later bind shows the status view instead of
     * starting refreshData again, and records its list position for request-code matching.
     */
    public void startLoadingAndSetPosition(int positionInPortal) {
        setState(1);
        this.positionInPortal = positionInPortal;
    }

}
