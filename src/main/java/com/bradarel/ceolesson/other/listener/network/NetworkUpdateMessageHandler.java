/*
 * Holds a static list of network observers and relays each code passed to notice to all of them in
 * registration order.
 */
package com.bradarel.ceolesson.other.listener.network;

import java.util.ArrayList;
import java.util.List;

public class NetworkUpdateMessageHandler {
    public static final int NETWORK_AVAILABLE = 3443;// 网络可用
    public static final int NETWORK_UNAVAILABLE = 3444;// 网络不可用

    private static List<NetworkUpdateObserver> observers = new ArrayList<NetworkUpdateObserver>();


    /**
     * 添加监听广播
     *
     * @param handler
     */
    public static void startListen(NetworkUpdateObserver handler){
        // An observer added twice is notified twice; stopListen removes only the first matching
        // entry per call.
        observers.add(handler);
    }

    /**
     * 移除监听广播
     *
     * @param handler
     */
    public static void stopListen(NetworkUpdateObserver handler){
        observers.remove(handler);
    }

    public static void notice(int notice){
        for(NetworkUpdateObserver updateObserver:observers){
            updateObserver.onNetworkUpdate(notice);
        }
    }
}
