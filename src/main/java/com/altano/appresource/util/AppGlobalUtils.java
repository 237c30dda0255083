/*
 * Holds one process-wide AppGlobalCallback in a static field; the getter returns null until the
 * setter runs, and each set replaces the last one.
 */
package com.altano.appresource.util;

import com.altano.appresource.callback.AppGlobalCallback;

/*
 *   封装全局回调
 */
public class AppGlobalUtils {
	private static AppGlobalCallback appGlobalCallback;
	public static AppGlobalCallback getAppGlobalCallback() {
		return appGlobalCallback;
	}

	public static void setAppGlobalCallback(AppGlobalCallback appGlobalCallback) {
		AppGlobalUtils.appGlobalCallback = appGlobalCallback;
	}
}
