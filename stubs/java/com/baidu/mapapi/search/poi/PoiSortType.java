/*
 * Stand-in for com.baidu.mapapi.search.poi.PoiSortType (Baidu search SDK, served by no registry
 * here). The app asks only for distance_from_near_to_far; an option without a sort type keeps the
 * place list's own order. No settings.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
