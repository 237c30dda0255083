/*
 * Describes how to open an app: a navigation mode plus an optional record id, custom URL,
 * default-page and component flags and an int action. Each constructor sets only the mode and at
 * most one extra field; the rest stay null, false or 0 until their setters run. The no-argument
 * constructor leaves even the mode null.
 */
package com.galveza.export.appcenter;

public class AppNavigateType {

    /**
     * Declaration order fixes each constant's ordinal, so inserting a constant shifts the ordinals
     * of those after it.
     */
    public enum  NavigateMode{
        NATIVE,
        /*  h5模式 */
        H5,
       /*native模式*/
        PURE_NATIVE,
        /* 乐高h5模式*/
        LEGO_H5,
        /*乐高视图直接跳转到详情*/
        LEGO_VIEW_2_DETAIL,
        /*纯原生视图直接跳转到详情*/
        PURE_NATIVE_VIEW_2_DETAIL,
        REPARSE_URL //重新解析url方式
    }

    public AppNavigateType(NavigateMode mode){
        this.navigateMode = mode;
    }

    /**
     * Passing a String as the second argument picks this overload and sets customUrl.
     */
    public AppNavigateType(NavigateMode mode,String url){
        this.navigateMode = mode;
        this.customUrl = url;
    }

    /**
     * Passing a boolean picks this overload and sets isDefaultPage instead of customUrl.
     */
    public AppNavigateType(NavigateMode mode,boolean isDefaultPage){
        this.navigateMode = mode;
        this.isDefaultPage = isDefaultPage;
    }

    public AppNavigateType(){}

    private String recordId;
    private String customUrl;
    private NavigateMode navigateMode;
    private boolean isDefaultPage;
    private boolean isComponent;
    private int action;
    //激活标记，默认为0

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public NavigateMode getNavigateMode() {
        return navigateMode;
    }

    public void setNavigateMode(NavigateMode navigateMode) {
        this.navigateMode = navigateMode;
    }

    public boolean isDefaultPage() {
        return isDefaultPage;
    }

    public void setDefaultPage(boolean defaultPage) {
        isDefaultPage = defaultPage;
    }

    public boolean isComponent() {
        return isComponent;
    }

    public void setComponent(boolean component) {
        isComponent = component;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
