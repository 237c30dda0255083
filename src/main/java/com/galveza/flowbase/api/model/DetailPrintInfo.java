/*
 * Plain data object for a detail print: an enterprise name, an app name, a qrcode string and a
 * list of field-name and value pairs, all filled through setters.
 */
package com.galveza.flowbase.api.model;

import java.util.ArrayList;
import java.util.List;

public class DetailPrintInfo {

    private String entName = "";
    private String appName = "";
    private String qrcode = "";
    /**
     * The strings start empty and the list starts empty, so the getters return non-null values
     * unless a setter is given null.
     */
    private List<DataBean> data = new ArrayList<>();

    public String getAppName() {
        return appName;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getEntName() {
        return entName;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public static class DataBean {

        private String fieldName;
        private String value;

        public String getFieldName() {
            return fieldName;
        }

        public String getValue() {
            return value;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
