/*
 * Resolves string resource ids to text, returning an empty string instead of failing when the id
 * is -1, no context is available, or the lookup throws.
 */
package com.altano.appresource.util;

import android.content.Context;

import com.altano.appresource.AppManager;

/*
 * 获取string中的字符串
 */
public class AppResourceUtils {
	/*
     *   获取资源Id 中的 字符串
     */
	public static String getResourceString(Context context, int nTextId) {
		String text = "";

		if (context == null || nTextId == -1) {
			return text;
		}

		try {
			text = context.getResources().getString(nTextId);
		} catch (Exception e) {
		}
		return text;
	}


    /*
         *   获取资源Id 中的 字符串
         */
    public static String getResourceString(int nTextId) {
        String text = "";

        if (nTextId == -1) {
            return text;
        }

        try {
            // Prefers the current activity as the context and falls back to the global context
            // when no activity is current; if both are null, the exception is swallowed and the
            // empty string is returned.
            Context context = AppManager.getAppManager().currentActivity();
            if (context == null) {
                context = AppManager.getAppManager().getGlobalContext();
            }
            text = context.getResources().getString(nTextId);
        } catch (Exception e) {
        }
        return text;
    }
}
