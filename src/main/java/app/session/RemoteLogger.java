/*
 * Writes diagnostic log entries holding a category, a value or request URL, the cookies for the
 * Retrofit base URL, and up to five caller stack frames as JSON. isEnabled returns false, so log
 * and logRequest return before logging anything.
 */
package app.session;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RemoteLogger {

    public static boolean isEnabled() {
        return false;
    }

    public static List<String> getStackTraceJson() {
        List<String> list = new ArrayList<>();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null && elements.length > 0) {
            boolean parsing = false;
            int count = 0;
            for (StackTraceElement element : elements) {
                //ignore log util
                if (element.getClassName().equals(RemoteLogger.class.getName())) {
                    parsing = true;
                    continue;
                }

                // The first RemoteLogger frame turns collection on, and each RemoteLogger frame is
                // skipped, so the list starts at the code that called the logger.
                if (parsing) {
                    list.add(JSON.toJSONString(element));
                    count++;
                    // Stops after five frames; with eight caller frames only the nearest five are
                    // kept.
                    if (count >= 5) {
                        break;
                    }
                }
            }
        }

        return list;
    }

    //记录指当日志
    public static void log(String category, Object value) {
        if (!isEnabled()) {
            return;
        }

        try {
            LogUtils.iTag(
                    category,
                    value,
                    CookieUtil.getCookies(RetrofitManager.getRetrofitBuilder().getBaseUrl()),
                    RemoteLogger.getStackTraceJson()
            );
        } catch (Exception e) {
            // A failure while reading cookies or building the entry is logged as a short message
            // under the same category instead of reaching the caller.
            LogUtils.iTag(category, "记录日志异常(1)", e.getMessage());
        }
    }

    //记录请求调试信息
    public static void logRequest(String category, Request requestBody) {
        if (!isEnabled()) {
            return;
        }

        try {
            LogUtils.iTag(
                    category,
                    requestBody.url().toString(),
                    CookieUtil.getCookies(RetrofitManager.getRetrofitBuilder().getBaseUrl()),
                    RemoteLogger.getStackTraceJson()
            );
        } catch (Exception e) {
            LogUtils.iTag(category, "记录日志异常", e.getMessage());
        }
    }
}
