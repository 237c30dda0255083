/*
 * Holds one real handler id string and its name in static fields shared by all callers. cleanCache
 * resets both to "", setReal_handler stores null or empty input as "", and before any setter or
 * cleanCache runs both getters return null.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

public class FlowAgentRealHandlerCacheUtil {
	
	private static String real_handler;
	
	private static String real_handler_name;
	
	
	public static void cleanCache() {
		real_handler = "";
		real_handler_name = "";
	}
	
	public static String getReal_handler() {
		return real_handler;
	}
	
	
	public static String getReal_handler_name() {
		return real_handler_name;
	}
	
	public static void setReal_handler(String ids) {
		if (TextUtils.isEmpty(ids)){
			real_handler = "";
		}else {
			real_handler = ids;
		}
	}
	
	public static void setReal_handler_name(String real_handler_name) {
		FlowAgentRealHandlerCacheUtil.real_handler_name = real_handler_name;
	}
}
