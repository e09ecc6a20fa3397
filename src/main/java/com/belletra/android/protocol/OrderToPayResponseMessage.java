/*
 * Reads the pay-preparation response into a FlightBookingModel holding the order code, both
 * totals, the web and xlb account values, the xlb limit and the flight origin. getBookingModel
 * returns null until parseBody has run.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.FlightBookingModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class OrderToPayResponseMessage extends ResponseMessage {

    FlightBookingModel bookingModel;

    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        bookingModel = new FlightBookingModel();
        
        bookingModel.setCode((String) obj.get("code"));
        bookingModel.setTotalMoney((String) obj.get("totalMoney"));
        bookingModel.setAllTotalMoney((String) obj.get("allTotalMoney"));
        bookingModel.setWebAccount((String) obj.get("webAccount"));
        bookingModel.setXlbAccount((String) obj.get("xlbAccount"));
        bookingModel.setXlbLimit((String) obj.get("xlbLimit"));
        // flightOrgin is cast to String here, so a numeric JSON value throws ClassCastException.
        bookingModel.setFlightOrgin((String) obj.get("flightOrgin"));
        
    }

    public FlightBookingModel getBookingModel() {
        return bookingModel;
    }
}
