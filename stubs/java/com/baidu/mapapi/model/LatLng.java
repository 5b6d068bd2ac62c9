/*
 * Stand-in for com.baidu.mapapi.model.LatLng (Baidu map SDK, served by no registry here): a
 * point in Baidu's bd09ll coordinates, built by SaySayLocationAcivity for a nearby search. No
 * settings.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
