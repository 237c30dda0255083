/*
 * Pairs a numeric error code with a message in Chinese or English, chosen by
 * LocaleManager.isChinese at the moment of lookup. The leading digit groups the codes: 1xxxx
 * connection and GATT service, 2xxxx writes and passkey, 3xxxx reads, 4xxxx lookup and input,
 * 5xxxx LED, 6xxxx temperature, 7xxxx light sensing, device model and OAD mode. The message is
 * recomputed from the code in the constructor and in setCode.
 */
package com.privilin.sdk.config;

import com.privilin.sdk.locate.LocaleManager;

public class PriviLinConfigException {
    /**
     * Defaults to 0 with an empty message. 0 has no case, so getMessage(0) also yields "".
     */
    private int code = 0;
    private String message = "";

    public PriviLinConfigException() {
    }

    /**
     * The message is fixed here. If the language flag changes later, the message stays the same
     * until setCode is called again.
     */
    public PriviLinConfigException(int code) {
        this.code = code;
        this.message = getMessage(code);
    }

    /**
     * A static lookup that needs no instance. For example, getMessage(20002) returns "写入失败" when
     * isChinese is true and "Write Failed." otherwise.
     */
    public static String getMessage(int code) {
        switch (code) {
            case 10000: //连接设备失败
                return LocaleManager.isChinese ? "连接设备失败" : "Connect Device Failed.";
            case 10001: //连接设备超时
                return LocaleManager.isChinese ? "连接设备超时" : "Connect Device Timeout.";
            case 10002: //获取GATT Service失败
                return LocaleManager.isChinese ? "获取GATT Service失败" : "Get GATT Service Failed.";
            case 10003: //获取GATT Service超时
                return LocaleManager.isChinese ? "获取GATT Service超时" : "Get GATT Service Timeout.";
            case 20001: //连接验证失败
                return LocaleManager.isChinese ? "连接验证失败" : "Connection Verification Failed.";
            // 20002, 20003 and 20004 share one text, so callers must tell them apart by code. The
            // order of cases in a switch does not affect the result.
            case 20003:
                return LocaleManager.isChinese ? "写入失败" : "Write Failed.";
            case 20004:
                return LocaleManager.isChinese ? "写入失败" : "Write Failed.";
            case 20002:
                return LocaleManager.isChinese ? "写入失败" : "Write Failed.";
            // 20005 and 20006 share the same text.
            case 20005:
                return LocaleManager.isChinese ? "写入错误" : "Write False.";
            case 20006:
                return LocaleManager.isChinese ? "写入错误" : "Write False.";
            case 20007: //防篡改密钥错误
                return LocaleManager.isChinese ? "防篡改密钥错误" : "Passkey False.";
            case 20008:
                return LocaleManager.isChinese ? "写Characteristic失败" : "Write Characteristic Failed.";
            case 20009: //开启防篡改模式请填写防篡改密钥
                return LocaleManager.isChinese ? "开启防篡改模式请填写防篡改密钥" : "Please Fill in Passkey First.";
            case 20010:
                return LocaleManager.isChinese ? "SeekcyBeacon当前已经处于防篡改模式下" : "At Present Already in Passkey Mode.";
            case 30001:
                return LocaleManager.isChinese ? "非SeekcyBeacon" : "Is't SeekcyBeacon, can' config!";
            // 30002 through 30007 all map to the same read failure text, and 30008 reuses the text
            // of 20008.
            case 30002:
                return LocaleManager.isChinese ? "读取信息失败" : "Read Datas Failed.";
            case 30003:
                return LocaleManager.isChinese ? "读取信息失败" : "Read Datas Failed.";
            case 30004:
                return LocaleManager.isChinese ? "读取信息失败" : "Read Datas Failed.";
            case 30005:
                return LocaleManager.isChinese ? "读取信息失败" : "Read Datas Failed.";
            case 30006:
                return LocaleManager.isChinese ? "读取信息失败" : "Read Datas Failed.";
            case 30007:
                return LocaleManager.isChinese ? "读取信息失败" : "Read Datas Failed.";
            case 30008:
                return LocaleManager.isChinese ? "写Characteristic失败" : "Write Characteristic Failed.";
            case 40001: //Gatt Service没有找到
                return LocaleManager.isChinese ? "Gatt Service没有找到" : "Can not found Gatt Service.";
            case 40002: //Characteristic没有找到
                return LocaleManager.isChinese ? "Characteristic没有找到" : "Can not found Characteristic.";
            case 40003: //读取的数据解析失败
                return LocaleManager.isChinese ? "读取的数据解析失败" : "Analyze Read Datas Failed.";
            case 40006: //输入的数据为空
                return LocaleManager.isChinese ? "输入的数据为空" : "Input Datas Empty.";
            case 50001:
                return LocaleManager.isChinese ? "改变led状态失败，iBeacon版本不支持" : "Change Led Status Failed, this Version is not Supported";
            case 50002:
                return LocaleManager.isChinese ? "改变led状态失败，设置的值有错" : "Change Led Status Failed, Setting Value Error.";
            case 60001: //温度状态，设备不支持
                return LocaleManager.isChinese ? "温度状态设置失败，设备不支持" : "Temperature setting failed, equipment did not support.";
            case 60002: //温度状态，设置值错误
                return LocaleManager.isChinese ? "温度状态设置失败，设置值错误" : "Temperature setting failed, set value error.";
            case 70001: //光感状态，设备不支持
                return LocaleManager.isChinese ? "光感状态设置失败，设备不支持" : "Light sensing status failed, equipment is not supported.";
            case 70002: //光感状态，设置值错误
                return LocaleManager.isChinese ? "光感状态设置失败，设置值错误" : "Failure of light sense setting and setting value error.";
            case 70003: //光感状态，设置值不完整
                return LocaleManager.isChinese ? "光感状态设置失败，设置值不完整" : "Light sense setting failed, set value incomplete.";
            case 70004: //设备型号不支持
                return LocaleManager.isChinese ? "设备型号不支持" : "Equipment model does not support.";
            case 70005: //读取版本信息失败
                return LocaleManager.isChinese ? "读取版本信息失败" : "Failure to read version information.";
            case 70006: //当前不在OAD模式下
                return LocaleManager.isChinese ? "当前不在OAD模式下" : "Not currently in the OAD mode.";
            case 70007: //读取当前Image失败
                return LocaleManager.isChinese ? "读取当前Image失败" : "Read the current Image failure.";
            case 70008: //Service获取失败
                return LocaleManager.isChinese ? "Service获取失败" : "Service acquisition failure.";
            // 70009 returns the same text as 70004.
            case 70009: //设备型号不支持
                return LocaleManager.isChinese ? "设备型号不支持" : "Equipment model does not support.";
            case 70010://写入数据失败
                return LocaleManager.isChinese ? "写入数据失败" : "Write data failure.";
            case 70011://当前已经处于该模式下
                return LocaleManager.isChinese ? "当前已经处于该模式下" : "Now it's in this mode.";
            // An unknown code returns an empty string in either language.
            default:
                return "";
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the text stored when the code was last set, not a fresh lookup in the current
     * language.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the code and message together so they stay in step, with an unknown code giving "".
     */
    public void setCode(int code) {
        this.code = code;
        this.message = getMessage(code);
    }
}
