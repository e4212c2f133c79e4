/*
 * Copies the three known keys of a raw payment result map into fields and ignores any other key. A
 * null map, or a map missing a key, leaves the matching field null. Callers compare
 * getResultStatus with the success code and show getMemo. toString joins all three, printing null
 * for any that is absent.
 */
package econnection.patient.xk.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the map that the Alipay SDK's PayTask.payV2 returns. "9000" in resultStatus means the
 * payment went through; result holds the signed result string and memo a message.
 */
public class AlPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals also copes with a null key in the map.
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

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
