package com.wk.hemacar.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果: wraps the map that PayTask.payV2 returns. resultStatus "9000" means the
 * payment went through on the client; the server's notice is still what counts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus can return null.
        if (rawResult == null) {
            return;
        }
        // Keys other than resultStatus, result and memo are ignored; a key that is absent leaves
        // its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the status code, e.g. "9000" paid, "6001" cancelled by the user
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the signed result string to be checked by the server
     */
    public String getResult() {
        return result;
    }
}
