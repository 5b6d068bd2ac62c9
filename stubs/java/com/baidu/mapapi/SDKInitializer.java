/*
 * Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK: served by no registry here, and
 * its native engine cannot run on this host). CEOApplication calls initialize(Context) once at
 * start. Here that reads the stand-in place list (StandInPlaces, places.txt) that location and
 * search answer from, so the first search does not pay for it. No settings.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        StandInPlaces.all();
    }
}
