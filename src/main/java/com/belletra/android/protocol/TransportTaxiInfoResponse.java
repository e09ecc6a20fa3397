/*
 * Reads only the first element of the TrafficTools array into one TaxiInformation object, which
 * exists from construction, so getTaxiInfo returns null only after setTaxiInfo is given null.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.TaxiInformation;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class TransportTaxiInfoResponse extends ResponseMessage {
    
    TaxiInformation taxiInfo = new TaxiInformation();

    public TaxiInformation getTaxiInfo() {
        return taxiInfo;
    }

    public void setTaxiInfo(TaxiInformation taxiInfo) {
        this.taxiInfo = taxiInfo;
    }

    @Override
    protected void parseBody(JSONObject body) throws ParseException {
        // Without TrafficTools the taxiInfo fields keep whatever they held before.
        if(body.containsKey("TrafficTools"))
        {
            JSONArray linesArray=(JSONArray)body.get("TrafficTools");
            // An empty array makes get(0) throw IndexOutOfBoundsException; later elements are
            // ignored.
            JSONObject obj=(JSONObject)linesArray.get(0);//只取第一个元素
            taxiInfo.setLineStops((String) obj.get("lineStops"));
            taxiInfo.setHints((String) obj.get("hints"));
            taxiInfo.setTrafficType((String) obj.get("trafficType"));
            taxiInfo.setDrivingDirection((String) obj.get("drivingDirection"));
        }
    }

}
