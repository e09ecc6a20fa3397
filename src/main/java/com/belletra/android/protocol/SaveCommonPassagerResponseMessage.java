/*
 * Handles the reply to saving a common passenger by logging the whole JSON object; parsing stores
 * nothing.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.model.CussFlightPassagerInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SaveCommonPassagerResponseMessage extends ResponseMessage {
	
	/**
	 * Filled only through setPassager; parseBody leaves it unchanged.
	 */
	private CussFlightPassagerInfo passager;
	
	
	@Override
	protected void parseBody(JSONObject respObj) throws ParseException {
		Log.i("cussResponse", respObj.toString());

	}


    public CussFlightPassagerInfo getPassager() {
		return passager;
	}


	public void setPassager(CussFlightPassagerInfo passager) {
		this.passager = passager;
	}

}
