/*
 * Turns connectivity broadcasts into NetworkUpdateMessageHandler notices only when the usable
 * state differs from the last one seen.
 */
package com.bradarel.ceolesson.other.listener.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 描述：网络链接广播
 */
public class NetworkUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkUpdateReceiver";
    private boolean lastState = true;
    private boolean firstIn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            boolean state = NetworkUtil.isWorkForNetwork(context);
            // The first broadcast only records the state and sends no notice; starting offline and
            // then receiving an online broadcast yields NETWORK_AVAILABLE.
            if (firstIn){
                lastState = state;
                firstIn = false;
            }
            if (lastState != state){
                lastState = state;
                if (state){
                    NetworkUpdateMessageHandler.notice(NetworkUpdateMessageHandler.NETWORK_AVAILABLE);
                }else{
                    NetworkUpdateMessageHandler.notice(NetworkUpdateMessageHandler.NETWORK_UNAVAILABLE);
                }
            }
        }
    }
}
