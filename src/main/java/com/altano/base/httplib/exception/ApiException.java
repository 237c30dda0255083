/*
 * Exception that carries an integer error code and, for coded messages, a display message. The
 * no-argument constructor asks the Retrofit builder for a server-data error hint resource, uses a
 * fixed text when that lookup gives an empty string, and files the message under SYSTEM_ERROR.
 * ERROR holds the agreed code constants.
 */
package com.altano.base.httplib.exception;

import android.text.TextUtils;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;

public class ApiException extends Exception {
    public int code;
    /**
     * Filled only by the (code, displayMessage) constructor and the constructors that chain to it;
     * the Throwable constructor leaves it null.
     */
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.message = displayMessage;
    }

    public ApiException(String message) {
        // A message without a code is treated as SYSTEM_ERROR, so its code is 1005.
        this(ERROR.SYSTEM_ERROR, message);
    }

    private static String generateMessage() {
        // Stays -1 when RetrofitManager has no builder. If the lookup returns null or an empty
        // string, the fixed text below is used instead.
        int resId = -1;
        if (RetrofitManager.getRetrofitBuilder() != null)
            resId = RetrofitManager.getRetrofitBuilder().getServerDataErrorHint();
        String msg = AppResourceUtils.getResourceString(resId);
        if (TextUtils.isEmpty(msg)) {
            msg = "服务器数据错误";
        }
        return msg;

    }

    public ApiException() {
        // generateMessage runs before any instance exists, so it can only use static lookups.
        this(generateMessage());
    }


    /**
     * 约定异常
     */
    public static class ERROR {
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1002;

        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1001;


        /**
         * 系统维护
         */
        public static final int SYSTEM_MAINTAIN_ERROR = 1003;

        /**
         * token 过期
         */
        public static final int TOKEN_EXPIRE_ERROR = 1004;

        /**
         * 系统错误
         */
        public static final int SYSTEM_ERROR = 1005;

        /**
         * 签名校验错误
         */
        public static final int VERIFY_ERROR = 1006;

        /**
         * 没有权限
         */
        public static final int NO_PERMISSION = 1007;

        /**
         * 无效数据
         */
        public static final int INVALID_DATA = 1000;
    }
}
