/*
 * ARouter path constants for the IoT module: activity routes, their group, and the key used to
 * look up the IoT service provider.
 */
package com.galveza.component.iot.api;

public class IOTRouterTable {

    public static final String jianKongVideoActivityPath = "/iot/JianKongVideoActivity";
    public static final String videoLocActivityPath = "/iot/VideoLocActivity";
    public static final String sensorLocActivityPath = "/iot/SensorLocActivity";

    public static final String GROUP = "/iot";
    /**
     * IOTService路由表
     */
    public static final String PATH_SERVICE_IOT = "/api/iotService";
}
