/*
 * Stand-in for com.baidu.mapapi.search.poi.PoiResult (Baidu search SDK, served by no registry
 * here): one page of a nearby search. getAllPoi() is null when the page holds no place, which
 * SaySayLocationAcivity shows as "已经没有更多了". No settings.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    @Override
    public String toString() {
        return "PoiResult{allPoi=" + allPoi + "}";
    }
}
