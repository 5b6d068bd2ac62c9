/*
 * Keeps a static list of BeObserver entries shared app-wide and notifies every entry, in insertion
 * order, of login success or failure.
 */
package com.bradarel.ceolesson.other.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：登陆时Fragment等数据监听回调
 */
public class ObserverLogin {
    public static List<BeObserver> list = new ArrayList<BeObserver>();
    public ObserverLogin() {
    }
    /**
     * 监听
     */
    public static void startListener(BeObserver beOberser) {
        // Duplicates are kept and this class offers no removal, so each added observer is notified
        // on every later call.
        list.add(beOberser);
    }

    public static void noctifySuss() {
        for (BeObserver beOberser : list) {
            beOberser.updateDataSuss();
        }
    }
    public static void noctifyFail() {
        for (BeObserver beOberser : list) {
            beOberser.updateDataFail();
        }
    }


}
