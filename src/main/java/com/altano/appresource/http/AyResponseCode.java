/*
 * Integer codes that callers compare against values in server responses; BUSINESS_SUCCESS and
 * USER_CODE_SUCCESS hold the same value.
 */
package com.altano.appresource.http;

/**
 * http返回code的状态码
 */
public class AyResponseCode {

    public static final int BUSINESS_SUCCESS = 1000000;

    public static final int CODE_SUCCESS1 = 200;
    public static final int CODE_APP_NO_VIEW_PERMISSION = 6140027;
    /**
     * CallRemindServiceImpl compares against 1200 as a literal rather than through this constant.
     */
    public static final int CODE_SUCCESS2 = 1200;
    public static final int USER_CODE_SUCCESS = 1000000;
    /*** 强制升级 ***/
    public static final int CODE_FORCED_UPGRADE = 2101;


}
