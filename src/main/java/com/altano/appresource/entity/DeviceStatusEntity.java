/*
 * Plain data holder for seven device status counts. Each count is kept as a String with a getter
 * and setter, with no parsing, validation or defaults.
 */
package com.altano.appresource.entity;

public class DeviceStatusEntity {
    /**
     * Every field is null until its setter is called, and nothing checks that the stored text is
     * numeric, so a caller that needs a number has to parse it and handle null.
     */
    private String chuanganOffLineCount;
    private String chuanganOnLineCount;
    private String mokuaiFaultConut;
    private String mokuaiOffLineConut;
    private String mokuaiOnLineCount;
    private String zhujiOffLineConut;
    private String zhujiOnLineCount;
    public String getChuanganOffLineCount() {
        return chuanganOffLineCount;
    }

    public String getChuanganOnLineCount() {
        return chuanganOnLineCount;
    }

    /**
     * Several accessor names keep the Conut spelling of their fields, so any name-based mapping of
     * these properties uses that spelling.
     */
    public String getMokuaiFaultConut() {
        return mokuaiFaultConut;
    }

    public String getMokuaiOffLineConut() {
        return mokuaiOffLineConut;
    }

    public String getMokuaiOnLineCount() {
        return mokuaiOnLineCount;
    }

    public String getZhujiOffLineConut() {
        return zhujiOffLineConut;
    }

    public String getZhujiOnLineCount() {
        return zhujiOnLineCount;
    }

    public void setChuanganOffLineCount(String chuanganOffLineCount) {
        this.chuanganOffLineCount = chuanganOffLineCount;
    }

    public void setChuanganOnLineCount(String chuanganOnLineCount) {
        this.chuanganOnLineCount = chuanganOnLineCount;
    }

    public void setMokuaiFaultConut(String mokuaiFaultConut) {
        this.mokuaiFaultConut = mokuaiFaultConut;
    }

    public void setMokuaiOffLineConut(String mokuaiOffLineConut) {
        this.mokuaiOffLineConut = mokuaiOffLineConut;
    }

    public void setMokuaiOnLineCount(String mokuaiOnLineCount) {
        this.mokuaiOnLineCount = mokuaiOnLineCount;
    }

    public void setZhujiOffLineConut(String zhujiOffLineConut) {
        this.zhujiOffLineConut = zhujiOffLineConut;
    }

    public void setZhujiOnLineCount(String zhujiOnLineCount) {
        this.zhujiOnLineCount = zhujiOnLineCount;
    }
}
