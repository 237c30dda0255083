/*
 * Receives a result as a non-null fastjson JSONObject that holds the value.
 */
package com.altano.coreflow.workflow.core.listener;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/*
 * 监听结果
 *
 * */
public interface JsonResultListener {
    void onResult(@NonNull JSONObject valueJson);//返回值的json格式
}
