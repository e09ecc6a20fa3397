/*
 * Reads the "AirlineAirway" array from a reply and maps each entry to an AirlineCompanyInfo with
 * its name, picture, service phone and terminal. The objects are appended in server order to a
 * list that getDataCompanyList exposes.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.AirlineCompanyInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 航空公司列表信息请求response
 *
 */
public class AirlineCompanyResponseMessage extends ResponseMessage {
    /**
     * Created once with the object and never cleared, so each instance should parse only one reply
     * or entries accumulate.
     */
    ArrayList<AirlineCompanyInfo> dataCompanyList = new ArrayList<AirlineCompanyInfo>();

    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        // 1.获得航空公司列表
        JSONArray airCompanyList = (JSONArray) obj.get("AirlineAirway");
        for (int i = 0; i < airCompanyList.size(); i++) {
            JSONObject airC = (JSONObject) airCompanyList.get(i);
            AirlineCompanyInfo airCompanyItem = new AirlineCompanyInfo();
            // JSON keys differ from setter names: "airlineAirwayName" feeds the name and "pic" the
            // icon. Every value is cast to String, so a non-string value throws
            // ClassCastException.
            airCompanyItem.setAirlineCompanyName((String) airC
                    .get("airlineAirwayName"));
            airCompanyItem.setAirlineCompangIcon((String) airC
                    .get("pic"));
            airCompanyItem.setAirlineCompangSTel((String) airC
                    .get("serviceTel"));
            airCompanyItem.setAirlingCompangTerm((String) airC
                    .get("terminal"));
            dataCompanyList.add(airCompanyItem);
        }
    }

    public ArrayList<AirlineCompanyInfo> getDataCompanyList() {
        return dataCompanyList;
    }

}
