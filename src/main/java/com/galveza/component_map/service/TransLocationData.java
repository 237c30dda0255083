/*
 * Copies the address parts and coordinates of an AMap fix into the exported AYLocation type that
 * location callbacks receive.
 */
package com.galveza.component_map.service;

import com.amap.api.location.AMapLocation;
import com.galveza.export.component_map.AYLocation;

public class TransLocationData {
    /**
     * The argument must be non-null; a failure here is caught per callback in onLocationChanged.
     * getStreetNum feeds setStreetNumber.
     */
    public static AYLocation transBaiduData(AMapLocation baiduLocation) {
        AYLocation location = new AYLocation();
        location.setAddress(baiduLocation.getAddress());
        location.setCity(baiduLocation.getCity());
        location.setDistrict(baiduLocation.getDistrict());
        location.setProvince(baiduLocation.getProvince());
        location.setStreet(baiduLocation.getStreet());
        location.setStreetNumber(baiduLocation.getStreetNum());
        location.setLatitude(baiduLocation.getLatitude());
        location.setLongitude(baiduLocation.getLongitude());
        return location;
    }
}
