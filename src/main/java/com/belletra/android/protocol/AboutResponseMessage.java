/*
 * Reads the About reply's "resultBean" object into an AboutInfo holding name, website, address and
 * phone.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.AboutInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 关于我们 
 *
 */
public class AboutResponseMessage extends ResponseMessage{

	private AboutInfo aboutInfo;
	
	public AboutInfo getAboutInfo() {
		return aboutInfo;
	}

	public void setAboutInfo(AboutInfo aboutInfo) {
		this.aboutInfo = aboutInfo;
	}

	
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// With no resultBean, or a null one, aboutInfo is left as it was, so a fresh message
		// returns null from getAboutInfo. Keys missing inside resultBean become null fields.
		if (obj.containsKey("resultBean")) {

			JSONObject resultBean = (JSONObject) obj.get("resultBean");

			if (resultBean != null) {
			
				aboutInfo = new AboutInfo();
				aboutInfo.setName((String)resultBean.get("name"));
				aboutInfo.setWebsite((String)resultBean.get("website"));
				aboutInfo.setAddress((String)resultBean.get("address"));
				aboutInfo.setPhone((String)resultBean.get("phone"));
						}
		}
	}

}
