/*
 * Parses the area_json.txt asset as a JSON array of Area objects, reading and parsing it again on
 * every call.
 */
package com.altano.appresource.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.entity.Area;
import com.altano.base.utils.FileUtil;

import java.util.List;

public class RegionMessage {

    public static List<Area> getAreaData(Context context){

        String json = FileUtil.getFromAssets(context,"area_json.txt");
        List<Area> areas = JSON.parseArray(json, Area.class);
        return areas;

    }
}
