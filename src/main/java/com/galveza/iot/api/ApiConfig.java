/*
 * Gathers the relative request paths of the IoT endpoints as static strings. The first five are
 * final and share the "napi/iot/" prefix; the last five sit under "api/device" and are not final,
 * so any code can reassign them at runtime.
 */
package com.galveza.iot.api;

/**
 * MODULAR_LIST_DATA and DEVICE_CIRCLE_DATA end in a query parameter and "=", so appending a value
 * completes the URL, e.g. appending 1 gives "...dashboard?type=1".
 */
public final class ApiConfig {

    /**
     * 设备获取分类数据
     */
    public static final String CATEGORY_LIST = "napi/iot/getMbCategoryTree";

    /**
     * 传感器列表
     */
    public static final String SENSOR_LIST = "napi/iot/getMbSensorList";

    /**
     * 视频列表
     */
    public static final String VIDEO_LIST = "napi/iot/getMbVideoList";

    /**
     * 传感器实时数据
     */
    public static final String SENSOR_REAL_DATA = "napi/iot/getMbRealData";

    /**
     * 设备设备历史数据，折线图
     */
    public static final String SENSOR_HISTORY_DATA = "napi/iot/getMbHositoryData";

    /**
     * 获取0和1 策略设备状态列表
     */
    public static String DEVICE_STATUS_LIST_DATA = "api/device/statuspanel/getpanellist";


    /**
     * 获取设备点位详情
     */
    public static String POINT_DATA = "api/device";

    /**
     * 仪表盘面板
     */
    public static String MODULAR_LIST_DATA = "api/device/statuspanel/GetDisposeList?panel=";

    /**
     * 环形图列表数据
     */
    public static String DEVICE_CIRCLE_DATA = "api/device/statuspanel/dashboard?type=";

    /**
     * 设备概要，运行状态在线，离线点数
     */
    public static String DEVICE_STATUS_COUNT = "api/device/statuspanel/MobileGetStatus";
}
