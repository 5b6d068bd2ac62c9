/*
 * Stand-in for com.baidu.location.BDLocation (Baidu location SDK, served by no registry here):
 * one fix from the stand-in LocationClient, with the members SaySayLocationAcivity reads. City
 * and street are filled only when the client's option asked for the address
 * (setIsNeedAddress(true)) and a known place is near enough (see LocationClient); otherwise they
 * are null. No settings of its own.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String street;

    BDLocation(double latitude, double longitude, String city, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }
}
