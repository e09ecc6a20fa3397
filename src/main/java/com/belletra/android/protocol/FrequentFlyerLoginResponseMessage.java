/*
 * Extracts frequent-flyer details from a login reply when a frequentFlyer object is present.
 * Without that key parseBody leaves flyerInfo untouched, so it stays null unless it was set
 * earlier.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.FreqyentFlyerInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FrequentFlyerLoginResponseMessage extends ResponseMessage {
	
	private FreqyentFlyerInfo flyerInfo;

	public FreqyentFlyerInfo getFlyerInfo() {
		return flyerInfo;
	}

	public void setFlyerInfo(FreqyentFlyerInfo flyerInfo) {
		this.flyerInfo = flyerInfo;
	}

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj.containsKey("frequentFlyer")) {
			// Each copied field, points included, must be a JSON string or absent, otherwise the
			// cast throws.
			JSONObject userObj = (JSONObject) obj.get("frequentFlyer");
			flyerInfo = new FreqyentFlyerInfo();
			flyerInfo.setName((String) userObj
					.get("name"));
			flyerInfo.setCid((String) userObj
					.get("cid"));
			flyerInfo.setSex((String) userObj
					.get("sex"));
			flyerInfo.setAddreString((String) userObj
					.get("addreString"));
			flyerInfo.setPoints((String) userObj
					.get("points"));
		}
	}
}
