/*
 * Holds the seal module's command interval, SDK key and the field and table key names used for
 * seal records. Every member is public static and not final, so any code can reassign it at
 * runtime.
 */
package com.galveza.export.sealManager;

public class Config {
    /**
     * 1000 * 12 gives 12000, which is 12 seconds if the unit is milliseconds.
     */
    public static int COMMAND_DURING=1000*12;
    public static String  SEAL_SDK_KEY = "YOUR_SEAL_SDK_KEY";
    public static  String SEAL_BIND_TIME_KEY = "shijian";//绑定时间key
    //公章名称
    public static String SEAL_NAME_KEY="zhangmingcheng";
    //公章mac
    public static String SEAL_MAC_KEY = "mac17";
    //公章绑定人
    public static String SEAL_BIND_PERSON_KEY = "lururen";

    //剩余次数
    public static String SEAL_TIMES_KEY = "cishu";

    //公章使用次数
    public static String NORMAL_TIMES_KEY = "yongzhangcishu";
    //公章骑缝章使用次数
    public static String DURING_TIMES_KEY = "qifengzhangmoshicish";
    //公章使用记录表
    public static String USE_SEAL_TABLE_ID_PRE="yongzhangxiangqing";//公章使用记录表id前缀
    /**
     * This key names the linking field inside the usage record table, not the table itself.
     */
    public static String USE_SEAL_RECORD_ID="id";//公章使用记录表关联的的id字段

    //公章使用名称
    public static String USE_SEAL_NAME="yongzhangmingcheng";//公章使用记录里面关联的的印章名称字段
}
