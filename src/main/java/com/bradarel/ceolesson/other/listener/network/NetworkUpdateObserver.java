/*
 * Adapts an optional listener to the observer type that NetworkUpdateMessageHandler notifies.
 */
package com.bradarel.ceolesson.other.listener.network;

public class NetworkUpdateObserver {
    private OnNetworkUpdateListener listener;

    public NetworkUpdateObserver(OnNetworkUpdateListener listener){
        this.listener = listener;
    }

    public void onNetworkUpdate(int message){
        // A null listener turns every update into a no-op.
        if (listener != null){
            listener.onNetworkUpdate(message);
        }
    }

    public interface OnNetworkUpdateListener {
        void onNetworkUpdate(int message);
    }
}
