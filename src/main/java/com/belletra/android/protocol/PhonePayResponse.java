/*
 * Captures five string values from a phone-payment response: the order id, pnrFlag, batch number,
 * actual amount paid and a callback URL. Each getter returns null until parseBody has run, or when
 * its key is missing.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PhonePayResponse extends ResponseMessage {

    String orderId;

    String pnrFlag;

    String batchNo;

    String actualPay;

    String callbackUrl;

    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        // Every value is cast to String, so a number such as an actualPay sent as 100 throws
        // ClassCastException.
        orderId = (String) obj.get("orderId");
        pnrFlag = (String) obj.get("pnrFlag");
        batchNo = (String) obj.get("batchNo");
        actualPay = (String) obj.get("actualPay");
        callbackUrl = (String) obj.get("callbackUrl");
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPnrFlag() {
        return pnrFlag;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getActualPay() {
        return actualPay;
    }
}
