/*
 * Maps each entry of the reply's "CUSS" array to a CheckInCounterInfo carrying airline name,
 * counter, terminal and picture. The objects are appended in array order to the list returned by
 * getDataCounterList.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.CheckInCounterInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 城市办票柜台信息请求response
 *
 */
public class CheckInCounterResponseMessage extends ResponseMessage {
    /**
     * Created with the object and appended to on every parse, so reusing an instance accumulates
     * entries from each reply.
     */
    ArrayList<CheckInCounterInfo> dataCounterList = new ArrayList<CheckInCounterInfo>();

    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        // 1.获得航站楼信息列表
        JSONArray counterList = (JSONArray)obj.get("CUSS");
        for (int i=0;i<counterList.size();i++){
            JSONObject counterJ = (JSONObject)counterList.get(i);
            CheckInCounterInfo counterItem = new CheckInCounterInfo();
            // The "airlineAirway" key feeds the company name. Every value is cast to String, so a
            // non-string JSON value throws ClassCastException.
            counterItem.setAirCompanyName((String)counterJ.get("airlineAirway"));
            counterItem.setAirCompanyCounter((String)counterJ.get("counter"));
            counterItem.setAirCompanyTerminal((String)counterJ.get("terminal"));
            counterItem.setAirCompanyIcon((String)counterJ.get("pic"));
            dataCounterList.add(counterItem);
        }
    }

    public ArrayList<CheckInCounterInfo> getDataCounterList() {
        return dataCounterList;
    }
}
