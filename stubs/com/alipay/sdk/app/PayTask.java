/*
 * Stand-in for com.alipay.sdk.app.PayTask (an outside billing SDK that no package registry
 * serves). Plain stand-in written from the app's own calls: payV2 answers unpaid, a result map
 * whose resultStatus is "6001" (cancelled). Only a test's own call to setResult can make it answer
 * otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Answer set by a test; null means the unpaid answer. */
    private static Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 calls (null restores the unpaid answer). */
    public static void setResult(Map<String, String> result) {
        testResult = result;
    }

    /**
     * orderInfo and showPayLoading are ignored and no payment runs; the real payV2 opens Alipay's
     * payment flow.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
