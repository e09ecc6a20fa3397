/*
 * Builds the AirportGuide GET URL for train traffic tools; it matches the taxi request except that
 * TrafficType is 2, and logs the URL at debug level.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class TransportTrainInfoRequest extends RequestMessage{
    private static final String TAG = "TransportTrainInfoRequest";

    private String direction;
    
    private String cityCode;
    
    public void setCityCode(String citycode) {
        this.cityCode=citycode;
    }
    
    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public String getRequsetString() {
        // Direction and city code are concatenated unencoded, so calling this before both setters
        // writes the text null into the query.
        String paramerts = BASE_REQUEST_URL + "/Web/AirportGuide.json?"
                + "RequestType=TrafficTools"+"&TrafficType=2"+"&DrivingDirection="+direction+"&ArilineCode="+cityCode+"&hwId="
                + Constants.HWID+"&source="+Constants.ISOURCE+"&isLogined="+Constants.IS_LOGIN+"&serviceCode="+Constants.SERVICE_CODE;
        Log.d(TAG, paramerts);
        return paramerts;
    }
}
