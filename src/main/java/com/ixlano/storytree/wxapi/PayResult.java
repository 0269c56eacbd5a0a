package com.ixlano.storytree.wxapi;

import java.util.Map;

/**
 * The result map that the Alipay PayTask.payV2 returns, read by its keys: resultStatus ("9000" is
 * a successful payment), result (the signed result text) and memo (the message for the status).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
