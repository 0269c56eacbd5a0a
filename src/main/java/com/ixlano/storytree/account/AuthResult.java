/*
 * Turns the map an Alipay authorisation call returns into four strings: the raw resultStatus and
 * result, plus result_code and auth_code taken out of the result text. All parsing happens once in
 * the constructor, and the getters only read the fields. A field stays null when its key is
 * missing or when the input map is null.
 */
package com.ixlano.storytree.account;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map that the Alipay AuthTask.authV2 returns: resultStatus ("9000" when the user
 * authorised) and result, an &amp;-joined key=value text that holds result_code ("200"), auth_code
 * and user_id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets true strips the quotes that Alipay may put around each value of result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null, and so does an empty result text two checks below.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: result "result_code=200&auth_code=\"abc\"" with removeBrackets true gives
        // resultCode "200" and authCode "abc". If a key appears twice, the later pair wins.
        for (String pair : result.split("&")) {
            // A pair with no '=' is skipped. Splitting at the first '=' keeps any later '=' inside
            // the value.
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String name = pair.substring(0, index);
            String value = pair.substring(index + 1);
            // The length check keeps a value that is a lone quote character from becoming the
            // range (1, 0), which would throw.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (name.equals("result_code")) {
                resultCode = value;
            } else if (name.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
