/*
 * Stand-in for com.baidu.mapapi.search.poi.PoiIndoorResult (Baidu search SDK, served by no
 * registry here). It only appears in OnGetPoiSearchResultListener; the app runs no indoor
 * search, so nothing creates one. No settings.
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
