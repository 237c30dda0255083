/*
 * ARouter path constants for the /bluetooth group: two search pages and one service, each formed
 * by appending a suffix to the group prefix.
 */
package com.galveza.export.bluetooth;

public interface BluetoothRouterTable {

    /**
     * 服务调用组
     */
    String PATH_GROUP_BLUETOOTH = "/bluetooth";

    //活动-蓝牙查找设备
    String PATH_PAGE_BLUETOOTH_SEARCH = PATH_GROUP_BLUETOOTH + "/BluetoothSearchActivity";

    //活动-传感器蓝牙查找设备
    String PATH_PAGE_BLUETOOTH_SENSOR_SEARCH = PATH_GROUP_BLUETOOTH + "/SensorBluetoothSearchActivity";

    //服务
    String PATH_SERVICE_BLUETOOTH = PATH_GROUP_BLUETOOTH + "/api/IBluetoothService";

}
