/*
 * Stand-in for com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (Baidu search SDK,
 * served by no registry here): the callbacks SaySayLocationAcivity implements. The stand-in
 * PoiSearch calls onGetPoiResult on the main thread. No settings.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
