/*
 * Turns the cities array of a delivery-fee response into MailCityBean objects holding name, code,
 * pinyin and hotcity, and keeps a count and a version string. getCityList returns null until a
 * parse succeeds.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.MailCityBean;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class MailCityResponse extends ResponseMessage {
	private String cityCount;
	private String version;
	private List<MailCityBean> mailList;

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		JSONArray jsonArray = (JSONArray) jsonObject.get("cities");
		// A missing cities array is a parse failure with error type 2, raised before any field is
		// set. An empty array gives an empty list.
		if (jsonArray == null) {
			throw new ParseException(2);
		} else {
			// The count is read from the airPortCount key and kept as given; it is not checked
			// against the list size.
			cityCount = (String) jsonObject.get("airPortCount");
			version = (String) jsonObject.get("version");
			mailList = new ArrayList<MailCityBean>();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
				MailCityBean mailCityBean = new MailCityBean();
				mailCityBean.setName((String) jsonObject1.get("name"));
				mailCityBean.setCode((String) jsonObject1.get("code"));
				mailCityBean.setPinyin((String) jsonObject1.get("pinyin"));
				mailCityBean.setHotcity((String) jsonObject1.get("hotcity"));
				mailList.add(mailCityBean);
			}
		}
	}

	public List<MailCityBean> getCityList() {
		return mailList;
	}

	public String getCityCount() {
		return cityCount;
	}

	public String getVersion() {
		return version;
	}
}
