/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay client SDK). The served alipaysdk AAR needs the
 * Alipay app or Alipay's servers, which this host cannot reach, so no payment can really be made:
 * payV2 answers at once with the result map that the SDK returns (keys resultStatus, result,
 * memo), and by default that map says the user cancelled (resultStatus "6001"), i.e. not paid.
 *
 * Only test code may make it report a payment: set PayTask.resultStatus (a plain static field
 * that nothing in the app sets) to "9000", or to another Alipay status code ("4000" failed,
 * "6002" network error, "8000" processing ...). With "9000" the result is the app-pay response
 * JSON made from the order string (app_id, out_trade_no and total_amount from biz_content, a
 * new trade_no); otherwise it is "".
 *
 * No system properties.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayTask {

    /** Outcome of every payV2 call. Default "6001" (cancelled). Set by tests only. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; blocks until the outcome is known (call it off the main thread). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? paidResponse(orderInfo) : "");
        result.put("memo", memo(status));
        return result;
    }

    private static String memo(String status) {
        switch (status) {
            case "9000":
                return "";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "支付结果未知";
        }
    }

    private static String paidResponse(String orderInfo) {
        Map<String, String> order = parseOrder(orderInfo);
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", order.get("app_id"));
            String biz = order.get("biz_content");
            if (biz != null) {
                JSONObject content = new JSONObject(biz);
                response.put("out_trade_no", content.optString("out_trade_no"));
                response.put("total_amount", content.optString("total_amount"));
            }
            response.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                    + String.format(Locale.ROOT, "%014d", (long) (Math.random() * 1e14)));
            response.put("charset", order.get("charset"));
            response.put("timestamp", timestamp);
            JSONObject root = new JSONObject();
            root.put("alipay_trade_app_pay_response", response);
            root.put("sign", "");
            root.put("sign_type", order.get("sign_type"));
            return root.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** key=value&... with URL-encoded values, as the server signs it. */
    private static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> map = new HashMap<>();
        if (orderInfo == null) {
            return map;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
