/*
 * Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu search SDK: served by no registry
 * here, and it needs Baidu's servers). searchNearby answers from the stand-in place list
 * (com.baidu.mapapi.StandInPlaces, places.txt): the places within the option's radius (metres)
 * of its location whose name or address contains the keyword (no keyword: every place), nearest
 * first for PoiSortType.distance_from_near_to_far (otherwise in list order), cut into pages of
 * pageCapacity, page pageNum counted from 1. The page reaches the listener's onGetPoiResult on
 * the main thread, as the SDK's results do; a page with no place has getAllPoi() == null. After
 * destroy() no result is delivered. No settings.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private volatile boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when it cannot run (destroyed, or no location given). */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final PoiResult result = new PoiResult(search(option));
        final OnGetPoiSearchResultListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && target != null) {
                    target.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static List<PoiInfo> search(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        List<StandInPlaces.Place> found = new ArrayList<>();
        for (StandInPlaces.Place p : StandInPlaces.all()) {
            double d = StandInPlaces.distance(center.latitude, center.longitude, p.latitude, p.longitude);
            if (d > option.radius) {
                continue;
            }
            if (!keyword.isEmpty() && !p.name.contains(keyword) && !p.address.contains(keyword)) {
                continue;
            }
            found.add(p);
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<StandInPlaces.Place>() {
                @Override
                public int compare(StandInPlaces.Place a, StandInPlaces.Place b) {
                    return Double.compare(
                            StandInPlaces.distance(center.latitude, center.longitude, a.latitude, a.longitude),
                            StandInPlaces.distance(center.latitude, center.longitude, b.latitude, b.longitude));
                }
            });
        }
        int capacity = option.pageCapacity;
        int start = (Math.max(option.pageNum, 1) - 1) * capacity;
        if (capacity <= 0 || start >= found.size()) {
            return null;
        }
        List<PoiInfo> page = new ArrayList<>();
        for (StandInPlaces.Place p : found.subList(start, Math.min(start + capacity, found.size()))) {
            PoiInfo info = new PoiInfo();
            info.name = p.name;
            info.address = p.address;
            info.location = new LatLng(p.latitude, p.longitude);
            page.add(info);
        }
        return page;
    }
}
