/*
 * Copies the two entries of the payment result map into fields; a null map leaves both null.
 */
package com.ixlano.storytree.wxapi;

import java.util.Map;

/**
 * The result map that the Alipay PayTask.payV2 returns, read by its keys: resultStatus ("9000" is
 * a successful payment) and result (the signed result text).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
