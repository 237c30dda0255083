/*
 * Plain holder of one location result: the full address, its province, city, district, street and
 * street number parts, plus latitude and longitude, each with a getter and setter and no checks or
 * conversions between them.
 */
package com.galveza.export.component_map;

/**
 * One location result handed to GetLocationService callbacks: the address parts and the
 * coordinates (see component_map TransLocationData, which fills it from the map SDK).
 */
public class AYLocation {
    /**
     * The full address text; the part fields below are set separately and nothing here keeps them
     * consistent with it. Any string field never set reads as null.
     */
    private String address;
    private String city;
    private String district;
    private String province;
    private String street;
    private String streetNumber;
    /**
     * Coordinates as plain doubles; when never set, both read 0.0, which looks the same as a real
     * reading at that point.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
