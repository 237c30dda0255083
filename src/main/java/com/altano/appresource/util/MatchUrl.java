/*
 * Keeps a table of named regular expressions loaded from the match_url.txt asset, and uses it to
 * test URLs or to swap the matched text for its name. init must run first; until then the table is
 * empty, so matchUrl returns false and replaceUrl returns its input.
 */
package com.altano.appresource.util;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.utils.FileUtil;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUrl {

    private static ArrayMap<String, String> map = new ArrayMap<>();

    /**
     * Entries are added without clearing the table, so calling again overwrites keys already
     * present and keeps the rest.
     */
    public static void init(Context context){
        JSONObject jsonObject = JSON.parseObject(FileUtil.getFromAssets(context, "match_url.txt"));

        Iterator iterator = jsonObject.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            map.put(key,jsonObject.getString(key));
        }

    }

    public static boolean matchUrl(String key,String url){
        if(!map.containsKey(key)){
            return false;
        }
        Pattern p = Pattern.compile(map.get(key));
        Matcher m = p.matcher(url);
        boolean find = m.find();
        return find;
    }

    public static String replaceUrl(String key,String url){
        if(!map.containsKey(key)){
            return url;
        }
        Pattern p = Pattern.compile(map.get(key));
        Matcher m = p.matcher(url);
        // String.replace swaps every literal occurrence of the first match. If the pattern finds
        // "abc" in "x/abc/y/abc", the result is "x/KEY/y/KEY".
        if (m.find()) {
            //将URL中匹配到的部分替换为key
            url = url.replace(m.group(0), key);
        }
        return url;
    }
}
