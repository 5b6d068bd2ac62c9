/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (the old WeChat SDK package
 * com.tencent.mm.sdk: no registry here serves it, and WeChat Pay needs the WeChat app and
 * Tencent's servers, which this host does not have).
 *
 * createWXAPI gives an IWXAPI whose sendReq takes a pay request whose fields are all filled (else
 * it returns false, sending nothing) and records it with its outcome; it never completes a pay:
 * the outcome goes nowhere in the app (which has no WeChat result activity), and by default it
 * is -2, "cancelled by the user".
 *
 * Only test code may change the outcome: payErrCode is a plain static field that nothing in the
 * app sets (0 paid, -1 failed, -2 cancelled). lastPayReq and lastPayErrCode hold the last request
 * sent and the outcome it got.
 *
 * No system properties.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** Outcome given to each pay request sent. Default -2 (cancelled). Set by tests only. */
    public static volatile int payErrCode = -2;
    /** The last pay request sent, or null. */
    public static volatile PayReq lastPayReq;
    /** The outcome the last pay request got. */
    public static volatile int lastPayErrCode;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(appId);
    }

    private static final class StandInWXAPI implements IWXAPI {
        private String appId;

        StandInWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(PayReq req) {
            if (req == null || TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.partnerId)
                    || TextUtils.isEmpty(req.prepayId) || TextUtils.isEmpty(req.nonceStr)
                    || TextUtils.isEmpty(req.timeStamp) || TextUtils.isEmpty(req.packageValue)
                    || TextUtils.isEmpty(req.sign)) {
                return false;
            }
            lastPayErrCode = payErrCode;
            lastPayReq = req;
            return true;
        }
    }
}
