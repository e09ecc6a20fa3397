/*
 * Holds the "valiMsg" string from the validation code reply; parseBody sets it, and it is null
 * when the key is absent.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SendValidaMsgResponseMessage extends ResponseMessage {

	public String getValiMsg() {
		return valiMsg;
	}

	private String valiMsg;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {

		this.valiMsg = (String) obj.get("valiMsg");

	}

	public void setValiMsg(String valiMsg) {
		this.valiMsg = valiMsg;
	}

}
