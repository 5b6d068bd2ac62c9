/*
 * Stand-in for com.baidu.mapapi.search.poi.PoiNearbySearchOption (Baidu search SDK, served by no
 * registry here): the chained options of a nearby search, as SaySayLocationAcivity sets them.
 * pageNum is taken the way the app counts pages, 1 for the first page (a value below 1 also means
 * the first page). No settings.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    LatLng location;
    String keyword;
    int radius;
    int pageNum = 1;
    int pageCapacity = 10;
    PoiSortType sortType;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** Search radius in metres. */
    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }
}
