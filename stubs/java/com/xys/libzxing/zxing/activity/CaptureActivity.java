/*
 * Stand-in for com.xys.libzxing.zxing.activity.CaptureActivity (the libzxing scanner screen; no
 * registry here serves com.xys.libzxing, and the camera it scans with is a device this host does
 * not have). Started with startActivityForResult by MsgFragment, CircleFragment and
 * NewFriendActivity, which read the scanned text from the "result" extra. Here the scanned text
 * comes from a setting: the screen returns it at once (RESULT_OK, extra "result") and finishes;
 * without the setting nothing was scanned and it finishes with RESULT_CANCELED, as when the user
 * backs out of the scanner. The activity is declared in the app's manifest by the integrator.
 *
 * Settings (JVM system properties, read when the screen opens):
 *   ceo.stub.qr.result  the text the camera "sees" in the QR code (e.g. a user id); unset: cancelled.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = System.getProperty("ceo.stub.qr.result");
        if (scanned == null) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("result", scanned);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }
}
