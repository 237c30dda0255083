/*
 * Holds a scanned QR payload as a type string plus a data string, and checks the type against the
 * seven type constants declared here. Callers fill it through the setters and test isLegalType
 * before acting on the data.
 */
package com.altano.appresource.entity;

import android.text.TextUtils;

public class QrcodeBean {
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_INFO = "information";
    public static final String TYPE_INFO_IDENTIFIER = "identifier";
    public static final String TYPE_WORKFLOW = "workflow";
    public static final String TYPE_WORKFLOW_DETAIL = "workflowDetail";
    public static final String TYPE_GROUP_QRCODE = "group_info";
    public static final String TYPE_PERSON_QRCODE = "person_info";
    private String type;
    private String data;

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    /**
     * True only for a non-empty type that equals one of the seven constants, compared
     * case-sensitively. For example, "workflow" passes, while "Workflow", "" and null all fail.
     */
    public boolean isLegalType() {
        return !TextUtils.isEmpty(type) && (type.equals(TYPE_LOGIN) || type.equals(TYPE_INFO) || type.equals(TYPE_INFO_IDENTIFIER) || type.equals
                (TYPE_WORKFLOW) || type.equals(TYPE_WORKFLOW_DETAIL) || type.equals(TYPE_PERSON_QRCODE) || type.equals(TYPE_GROUP_QRCODE));
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
