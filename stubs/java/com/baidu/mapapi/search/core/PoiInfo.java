/*
 * Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu search SDK, served by no registry
 * here): one place of a nearby-search result. The app reads name and address
 * (SaySayLocationAcivity, MyLocationAdapter); location is where the place is. No settings.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;

    @Override
    public String toString() {
        return "PoiInfo{name=" + name + ", address=" + address + ", location=" + location + "}";
    }
}
