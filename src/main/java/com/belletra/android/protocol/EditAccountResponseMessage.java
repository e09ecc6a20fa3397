/*
 * Builds an AccountInfo from the resultBean object of an account-edit response. accountInfo stays
 * null when resultBean is absent or JSON null, so callers must check getAccountInfo for null.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.AccountInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class EditAccountResponseMessage extends ResponseMessage {
	private AccountInfo accountInfo;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj.containsKey("resultBean")) {
			JSONObject resultBean = (JSONObject) obj.get("resultBean");
			if (resultBean != null) {
				accountInfo = new AccountInfo();
				accountInfo.setMemberid((String) resultBean.get("memberid"));
				accountInfo.setName((String) resultBean.get("name"));
				accountInfo.setCode((String) resultBean.get("code"));
				accountInfo.setBirthday((String) resultBean.get("birthday"));
				accountInfo.setEmail((String) resultBean.get("email"));
				accountInfo.setSex((String) resultBean.get("sex"));
				// account and xlb go through String.valueOf, so numeric values are accepted and a
				// missing key becomes the text "null". The other fields are cast and would throw
				// ClassCastException on non-string values.
				accountInfo.setAccount(String.valueOf(resultBean.get("account")));
				accountInfo.setXlb(String.valueOf(resultBean.get("xlb")));
				accountInfo.setMobile((String) resultBean.get("mobile"));
				accountInfo.setMobileBinding((String) resultBean.get("mobileBinding"));
				accountInfo.setAddr((String) resultBean.get("addr"));
			}
		}
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	
}
