/*
 * Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK, served by no registry
 * here): the callback SaySayLocationAcivity registers. The stand-in LocationClient calls it on the
 * main thread with each fix. No settings.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
