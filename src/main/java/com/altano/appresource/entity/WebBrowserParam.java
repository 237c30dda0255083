/*
 * Bundles the settings for opening a web page: its URL and title, payment fields, application
 * identifiers and a set of boolean and int flags. It is passed between Android components as a
 * Parcelable. Callers fill it through setters; writeToParcel writes all 32 instance fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. Adding a field
 * therefore means changing both methods, and toString if the field should show up in logs.
 * getCurrentUrl falls back to url whenever currentUrl is unset or empty.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WebBrowserParam implements Parcelable {

    /**
     * Static, so this constant is not part of the parcelled state.
     */
    public static final String WEB_BROWSER_PARAM = "webBrowserParam";
    private String url;
    private String urlTitle;
    private boolean isPay = false;// 用来判断是否是支付项目。

    //支付所需要的参数
    private String tradeNum;//支付商品编号
    private String tradeNo;
    private String companyName;//平台名称
    private String merchantId;//商户号
    private String notifyUrl;//回调地址
    //应用相关参数
    private String appId;
    private String instanceId;
    private String infoTitle;
    private String entId;
    private String appType;
    private String nodeId;
    private String realHandler;
    private String labelId;
    private String fields;

    // 区分表单执行按钮
    private int action=-1;

    private String currentUrl;

    /**
     * appletInfo is the only nested object. It is parcelled with writeParcelable, which records
     * its class so the matching readParcelable can rebuild it.
     */
    private AppletInfo appletInfo;

    /**
     * hideShare is a String, not a boolean, so it round-trips through the Parcel as text.
     */
    private String hideShare;

    private String legoEntry;

    private boolean isNewDesigner=false;

    private boolean isBusinessH5=false;//标记为业务应用

    private boolean hideProgressBar=false;

    private boolean isFormMain=false;
    /**
     * These defaults apply only to the no-arg constructor: isNeedPlatformCookie and supportFloat
     * start true, the other booleans false, action -1 and isTabBar 0. The Parcel constructor
     * overwrites every one of them.
     */
    private boolean isNeedPlatformCookie =true;
    private boolean isDefaultPage;
    private boolean isComponent;//标记为是否是组件
    /**
     * Although used as a marker, isTabBar is an int parcelled with writeInt, so any value, not
     * just 0 or 1, survives the round trip.
     */
    private int isTabBar=0;//标记是否为Tab
    private boolean supportFloat = true; //表明该应用是否开启浮动窗口
    private boolean hideTitleLayout = false; // 是否完全隐藏title layout 包括返回键

    /**
     * action starts at -1, so an instance from the no-arg constructor returns -1 until setAction
     * is called.
     */
    public int getAction() {
        return action;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public AppletInfo getAppletInfo() {
        return appletInfo;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Falls back to url when currentUrl is null or "" (TextUtils.isEmpty). For example, url "a"
     * with currentUrl "" returns "a", while currentUrl "b" returns "b".
     */
    public String getCurrentUrl() {
        return TextUtils.isEmpty(currentUrl) ? url : currentUrl;
    }

    public String getEntId() {
        return entId;
    }

    public String getFields() {
        return fields;
    }

    public String getHideShare() {
        return hideShare;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLegoEntry() {
        return legoEntry;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getRealHandler() {
        return realHandler;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public boolean isBusinessH5() {
        return isBusinessH5;
    }

    public boolean isComponent() {
        return isComponent;
    }

    public boolean isDefaultPage() {
        return isDefaultPage;
    }

    public boolean isFormMain() {
        return isFormMain;
    }

    public boolean isHideProgressBar() {
        return hideProgressBar;
    }

    public boolean isHideTitleLayout() { return hideTitleLayout; }

    public boolean isNeedPlatformCookie() {
        return isNeedPlatformCookie;
    }

    public boolean isNewDesigner() {
        return isNewDesigner;
    }

    public boolean isPay() {
        return isPay;
    }

    public boolean isSupportFloat() { return supportFloat; }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppletInfo(AppletInfo appletInfo) {
        this.appletInfo = appletInfo;
    }

    public void setBusinessH5(boolean businessH5) {
        isBusinessH5 = businessH5;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setComponent(boolean component) {
        isComponent = component;
    }

    /**
     * Setting currentUrl to null or "" makes getCurrentUrl report url again.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setDefaultPage(boolean defaultPage) {
        isDefaultPage = defaultPage;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setFormMain(boolean formMain) {
        isFormMain = formMain;
    }

    public void setHideProgressBar(boolean hideProgressBar) {
        this.hideProgressBar = hideProgressBar;
    }

    public void setHideShare(String hideShare) {
        this.hideShare = hideShare;
    }

    public void setHideTitleLayout(boolean hideTitleLayout) { this.hideTitleLayout = hideTitleLayout; }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLegoEntry(String legoEntry) {
        this.legoEntry = legoEntry;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNeedPlatformCookie(boolean needPlatformCookie) {
        isNeedPlatformCookie = needPlatformCookie;
    }

    public void setNewDesigner(boolean newDesigner) {
        isNewDesigner = newDesigner;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public void setRealHandler(String realHandler) {
        this.realHandler = realHandler;
    }

    public void setSupportFloat(boolean supportFloat) { this.supportFloat = supportFloat; }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public int getIsTabBar() {
        return isTabBar;
    }

    public void setIsTabBar(int isTabBar) {
        this.isTabBar = isTabBar;
    }

    @Override
    public String toString() {
        // Builds a debug string of every instance field, including payment fields such as
        // merchantId and notifyUrl. appletInfo appears through its own toString, or "null".
        // currentUrl is printed as stored, without the url fallback that getCurrentUrl applies.
        return "WebBrowserParam{" +
                "url='" + url + '\'' +
                ", urlTitle='" + urlTitle + '\'' +
                ", isPay=" + isPay +
                ", tradeNum='" + tradeNum + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", companyName='" + companyName + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", instanceId='" + instanceId + '\'' +
                ", infoTitle='" + infoTitle + '\'' +
                ", entId='" + entId + '\'' +
                ", appType='" + appType + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", realHandler='" + realHandler + '\'' +
                ", labelId='" + labelId + '\'' +
                ", fields='" + fields + '\'' +
                ", action=" + action +
                ", currentUrl='" + currentUrl + '\'' +
                ", appletInfo=" + appletInfo +
                ", hideShare='" + hideShare + '\'' +
                ", legoEntry='" + legoEntry + '\'' +
                ", isNewDesigner=" + isNewDesigner +
                ", isBusinessH5=" + isBusinessH5 +
                ", hideProgressBar=" + hideProgressBar +
                ", isFormMain=" + isFormMain +
                ", isNeedPlatformCookie=" + isNeedPlatformCookie +
                ", isDefaultPage=" + isDefaultPage +
                ", isComponent=" + isComponent +
                ", isTabBar=" + isTabBar +
                ", supportFloat=" + supportFloat +
                ", hideTitleLayout=" + hideTitleLayout +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the wire format. The Parcel constructor must read the same types in
        // exactly this sequence; otherwise every later field shifts and is read from the wrong
        // bytes.
        parcel.writeString(url);
        parcel.writeString(urlTitle);
        // Each boolean goes in as one byte, 1 for true and 0 for false. It reads back as true for
        // any nonzero byte.
        parcel.writeByte(isPay ? (byte) 1 : (byte) 0);
        parcel.writeString(tradeNum);
        parcel.writeString(tradeNo);
        parcel.writeString(companyName);
        parcel.writeString(merchantId);
        parcel.writeString(notifyUrl);
        parcel.writeString(appId);
        parcel.writeString(instanceId);
        parcel.writeString(infoTitle);
        parcel.writeString(entId);
        parcel.writeString(appType);
        parcel.writeString(nodeId);
        parcel.writeString(realHandler);
        parcel.writeString(labelId);
        parcel.writeString(fields);
        // action is written as a full int, so negative values such as its default -1 come back
        // intact.
        parcel.writeInt(action);
        parcel.writeString(currentUrl);
        // The flags argument is passed through unchanged, so appletInfo writes itself under the
        // same flags as this object.
        parcel.writeParcelable(appletInfo,i);
        parcel.writeString(hideShare);
        parcel.writeString(legoEntry);
        parcel.writeByte(isNewDesigner ? (byte) 1 : (byte) 0);
        parcel.writeByte(isBusinessH5 ? (byte) 1 : (byte) 0);
        parcel.writeByte(hideProgressBar ? (byte) 1 : (byte) 0);
        parcel.writeByte(isFormMain ? (byte) 1 : (byte) 0);
        parcel.writeByte(isNeedPlatformCookie ? (byte) 1 : (byte) 0);
        parcel.writeByte(isDefaultPage ? (byte) 1 : (byte) 0);
        parcel.writeByte(isComponent ? (byte) 1 : (byte) 0);
        parcel.writeInt(isTabBar);
        parcel.writeByte(supportFloat ? (byte) 1 : (byte) 0);
        // The final write pairs with the final read in the Parcel constructor. A new field must be
        // appended at the end of both methods together.
        parcel.writeByte(hideTitleLayout ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its declared default; the setters fill it before it is parcelled.
     */
    public WebBrowserParam(){

    }

    /**
     * Mirrors writeToParcel field for field, and each read must match the type and position of its
     * write. For example, a byte is read where writeByte stored isPay, and an int is read where
     * writeInt stored action.
     */
    public WebBrowserParam(Parcel parcel){
        url = parcel.readString();
        urlTitle = parcel.readString();
        // A nonzero byte means true, matching the 1/0 bytes written for each flag.
        isPay = parcel.readByte() != 0;//参看writeByte()方法
        tradeNum = parcel.readString();
        tradeNo = parcel.readString();
        companyName = parcel.readString();
        merchantId = parcel.readString();
        notifyUrl = parcel.readString();
        appId = parcel.readString();
        instanceId = parcel.readString();
        infoTitle = parcel.readString();
        entId = parcel.readString();
        appType = parcel.readString();
        nodeId = parcel.readString();
        realHandler = parcel.readString();
        labelId = parcel.readString();
        fields = parcel.readString();
        action = parcel.readInt();
        currentUrl = parcel.readString();
        // The AppletInfo class loader lets the Parcel locate that class while unmarshalling. A
        // null written by writeParcelable reads back as null.
        appletInfo = parcel.readParcelable(AppletInfo.class.getClassLoader());
        hideShare = parcel.readString();
        legoEntry = parcel.readString();
        isNewDesigner = parcel.readByte() != 0;
        isBusinessH5 = parcel.readByte() != 0;
        hideProgressBar = parcel.readByte() != 0;
        isFormMain = parcel.readByte() != 0;
        isNeedPlatformCookie = parcel.readByte() != 0;
        isDefaultPage = parcel.readByte() != 0;
        isComponent = parcel.readByte() != 0;
        isTabBar = parcel.readInt();
        supportFloat = parcel.readByte() != 0;
        hideTitleLayout = parcel.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray allocates an array whose entries are all null.
     */
    public static final Creator<WebBrowserParam> CREATOR = new Creator<WebBrowserParam>() {
        @Override
        public WebBrowserParam createFromParcel(Parcel parcel) {
            return new WebBrowserParam(parcel);
        }

        @Override
        public WebBrowserParam[] newArray(int i) {
            return new WebBrowserParam[i];
        }
    };
}
