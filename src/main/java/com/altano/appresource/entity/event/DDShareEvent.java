/*
 * Reports the outcome of a share or authorization step as an int error code and an optional auth
 * code. It implements Serializable, so it can be passed where a serialized object is required.
 */
package com.altano.appresource.entity.event;

import java.io.Serializable;

public class DDShareEvent implements Serializable{

    private String authCode;
    private int errorCode;

    /**
     * errorCode defaults to 0 and authCode to null here.
     */
    public DDShareEvent(){

    }

    public DDShareEvent(int errorCode) {
        this.errorCode = errorCode;
    }


    public DDShareEvent(int errorCode, String authCode) {
        this.authCode = authCode;
        this.errorCode = errorCode;
    }

    //getter
    public String getAuthCode() {
        return authCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
    //setter

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * For example, errorCode 0 with authCode "x" prints DDShareEvent{authCode='x', errorCode=0},
     * and a null code prints as 'null'.
     */
    @Override
    public String toString() {
        return "DDShareEvent{" +
                "authCode='" + authCode + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
