/*
 * Builds the fixed airport-guide URL that requests push notices with RequestType=AirportPush and
 * the client constants; it takes no per-request input.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class PushNoticeRequestMessage extends RequestMessage {
    private static final String TAG = "PushNoticeRequestMessage";
    @Override
    public String getRequsetString() {
        String paramerts = BASE_REQUEST_URL + "/Web/AirportGuide.json?"
        + "RequestType=AirportPush"
        + "&isLogined=" + Constants.IS_LOGIN
        + "&source=" + Constants.ISOURCE
        + "&hwId=" + Constants.HWID
        + "&serviceCode=" + Constants.SERVICE_CODE;
        return paramerts;

    }

}
