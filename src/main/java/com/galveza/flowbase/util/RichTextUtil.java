/*
 * Removes U+FFFC object replacement characters from a value; null or empty input gives "".
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

public class RichTextUtil {
	public static String filterValue(String val){
		if(TextUtils.isEmpty(val)){
			return "" ;
		}
		// 去掉对象替换字符
		return val.replace("\ufffc" ,"");
	}
}
