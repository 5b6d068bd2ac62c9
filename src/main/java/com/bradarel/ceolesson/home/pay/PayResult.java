package com.bradarel.ceolesson.home.pay;

import java.util.Map;

/**
 * 支付宝支付结果: reads the map that PayTask.payV2 returns (keys resultStatus, result, memo).
 * resultStatus "9000" means paid; result is the synchronous response to verify.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 支付状态码: "9000" 支付成功, "8000" 处理中, "4000" 失败, "6001" 用户取消, "6002" 网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回需要验证的信息
     */
    public String getResult() {
        return result;
    }
}
