/*
 * Route path constants for the map module: one group prefix, one provider service path and two
 * page paths.
 */
package com.galveza.export.component_map;

/**
 * 地图模块
 */
public interface MapRouterTable {
    String PATH_GROUP_MAP = "/map";

    /**
     * 服务
     */
    String SERVICE_GET_LOCATION = "/map/api/GetLocationService";


    /**
     * 页面
     */
    String PATH_PAGE_MAP_VIEW = "/map/MapViewActivity";
    String PATH_PAGE_MAP_LOCATION = "/map/MapLocationActivity";
}
