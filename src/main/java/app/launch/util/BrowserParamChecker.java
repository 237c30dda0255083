/*
 * Null-safe check of whether a built-in browser parameter marks a business H5 page; a null
 * parameter gives false.
 */
package app.launch.util;

import com.altano.appresource.entity.WebBrowserParam;

/**
 * 内置浏览器参数
 */
public class BrowserParamChecker {

    /**
     * 是不是业务H5
     */
    public static boolean isBusinessH5(WebBrowserParam param) {
        return param != null && param.isBusinessH5();
    }

}
