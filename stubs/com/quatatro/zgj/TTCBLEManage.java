package com.quatatro.zgj;

import com.alibaba.fastjson.JSONObject;

/**
 * Talks to a Bluetooth seal. Every command blocks until the seal answers (or the command duration
 * given at connect time runs out) and returns the answer as a JSON object text with the fields of
 * a BleBean: status ("1" done, "0" failed), content and errorCode.
 *
 * No Bluetooth seal can be reached on this host, so a connect fails and every command answers
 * that no seal is connected.
 */
public class TTCBLEManage {
    private static volatile TTCBLEManage instance;

    public static TTCBLEManage getInstance() {
        if (instance == null) {
            synchronized (TTCBLEManage.class) {
                if (instance == null) {
                    instance = new TTCBLEManage();
                }
            }
        }
        return instance;
    }

    /** Connects to the seal with this MAC address; sdkKey unlocks it, commandDuring is each command's time-out (ms). */
    public String connectDevice(String mac, String sdkKey, int commandDuring) {
        if (mac == null || mac.isEmpty()) {
            return result("0", "设备地址为空", "1001");
        }
        return result("0", "未找到设备 " + mac, "1002");
    }

    public String openLid() {
        return command();
    }

    public String commonStamp() {
        return command();
    }

    public String outStretchSeal() {
        return command();
    }

    public String updateSealName(String sealName) {
        return command();
    }

    private String command() {
        return result("0", "设备未连接", "1003");
    }

    private static String result(String status, String content, String errorCode) {
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("content", content);
        json.put("errorCode", errorCode);
        return json.toJSONString();
    }
}
