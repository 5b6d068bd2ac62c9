/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (the old WeChat SDK package com.tencent.mm.sdk,
 * served by no registry here): the members ChargeActivity and ConfirmPayActivity call. The
 * implementation and the test settings are in WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; true when registered. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat; true when it was sent. */
    boolean sendReq(PayReq req);
}
