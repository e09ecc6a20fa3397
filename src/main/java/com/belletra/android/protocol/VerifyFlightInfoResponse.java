/*
 * Accepts the flight verification response without reading anything from its body.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class VerifyFlightInfoResponse extends ResponseMessage{

    @Override
    protected void parseBody(JSONObject body)throws ParseException {
    }
}
