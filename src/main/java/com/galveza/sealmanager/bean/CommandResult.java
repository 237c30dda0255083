package com.galveza.sealmanager.bean;

/**
 * Result of one device command, filled from the device's JSON reply. Callers treat the status "1"
 * as success and show the content as the message otherwise; a reply without a status counts as
 * a failure.
 */
public class CommandResult {
    private String content;
    private String errorCode;
    private String status;

    public CommandResult() {
    }

    public CommandResult(String content, String errorCode, String status) {
        this.content = content;
        this.errorCode = errorCode;
        this.status = status;
    }

    /**
     * 返回值及数据
     */
    public String getContent() {
        return this.content;
    }

    /**
     * 错误码
     */
    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * 返回值状态（1：成功）
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * 设置返回值及数据
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置错误码
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 设置返回值状态（1：成功）
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
