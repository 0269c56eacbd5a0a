/*
 * Stand-in for com.alipay.sdk.app.AuthTask (an outside sign-in SDK that no package registry
 * serves). Plain stand-in written from the app's own calls: authV2 answers not signed in, a result
 * map whose resultStatus is "6001" (cancelled). Only a test's own call to setResult can make it
 * answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** Answer set by a test; null means the cancelled answer. */
    private static Map<String, String> testResult;

    public AuthTask(Activity activity) {
    }

    /** For tests only: the answer of the next authV2 calls (null restores the cancelled answer). */
    public static void setResult(Map<String, String> result) {
        testResult = result;
    }

    /**
     * authInfo and isShowLoading are ignored and no sign-in runs; the real authV2 opens Alipay's
     * sign-in flow.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "授权未完成");
        return result;
    }
}
