package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;

/**
 * data.param of order/pay.do for WeChat pay (pay_type 1): the fields of the WeChat PayReq.
 */
public class WechatBean {

    /**
     * appid : wx0000000000000000
     * partnerid : 1900000109
     * prepayid : wx201410272009395522657a690389285100
     * noncestr : 5K8264ILTKCH16CQ2502SI8ZNMTM67VS
     * timestamp : 1412000000
     * sign : C380BEC2BFD727A4B6845133519F3AD6
     */

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * Text, as PayReq.timeStamp wants it; a numeric JSON value is kept as its digits.
     */
    public String timestamp;
    public String sign;

    /**
     * Malformed input throws Gson's JsonSyntaxException rather than returning null.
     */
    public static WechatBean objectFromData(String str) {

        return new Gson().fromJson(str, WechatBean.class);
    }
}
