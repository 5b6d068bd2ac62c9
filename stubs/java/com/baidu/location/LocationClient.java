/*
 * Stand-in for com.baidu.location.LocationClient (Baidu location SDK: served by no registry here,
 * and the positioning hardware and Baidu's servers are devices this host does not have).
 *
 * Each start() takes one fix and hands it to every registered listener on the main thread. The
 * position comes from a setting; when the option asks for the address, the city and street are
 * those of the nearest place of the stand-in place list (com.baidu.mapapi.StandInPlaces,
 * places.txt) within 1000 m of the position, and null when no place is that near.
 *
 * Settings (JVM system properties, read at each start()):
 *   ceo.stub.location  "latitude,longitude" of the device in bd09ll degrees;
 *                      default "39.914,116.411" (王府井大街, central Beijing).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    static final String DEFAULT_LOCATION = "39.914,116.411";
    /** How far the nearest known place may be for its city and street to be reported. */
    static final double ADDRESS_RANGE_M = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final BDLocation location = locate();
        final List<BDLocationListener> targets = new ArrayList<>(listeners);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : targets) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    /** Stops locating: fixes of earlier starts that are still on their way are not handed on. */
    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    private BDLocation locate() {
        String[] parts = System.getProperty("ceo.stub.location", DEFAULT_LOCATION).split(",");
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());
        String city = null;
        String street = null;
        if (option.isNeedAddress) {
            StandInPlaces.Place near = StandInPlaces.nearest(latitude, longitude, ADDRESS_RANGE_M);
            if (near != null) {
                city = near.city;
                street = near.street;
            }
        }
        return new BDLocation(latitude, longitude, city, street);
    }
}
