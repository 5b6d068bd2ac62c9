/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq (the old WeChat SDK package com.tencent.mm.sdk;
 * no registry here serves it, only the renamed com.tencent.mm.opensdk): the WeChat Pay request
 * that ChargeActivity and ConfirmPayActivity fill from the server's prepay parameters. See
 * WXAPIFactory for what sending it does. No settings.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
