package com.bradarel.ceolesson.other.bean;

import com.google.gson.Gson;

/**
 * data of order/pay.do for Alipay (pay_type 2): the signed order string handed to the Alipay SDK.
 */
public class PayInfoBean {

    /**
     * orderInfo : app_id=...&biz_content=...&sign=...
     */

    public String orderInfo;

    /**
     * Malformed input throws Gson's JsonSyntaxException rather than returning null.
     */
    public static PayInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, PayInfoBean.class);
    }
}
