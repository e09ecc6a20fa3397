/*
 * Maps the member-info reply's "resultBean" object onto a new UserInfo. It first copies fields
 * under generic key names, then, for service code "01", overrides some of them from that variant's
 * own keys.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.AccountInfo;
import com.belletra.android.model.UserInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Response message for Account
 *
 */
public class AccountResponseMessage extends ResponseMessage{

	private UserInfo userInfo;
	private AccountInfo accountInfo;
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	
	public AccountInfo getAccountInfo() {
		return accountInfo;
	}
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		
		if (obj.containsKey("resultBean")) {

			JSONObject resultBean = (JSONObject) obj.get("resultBean");

			if (resultBean != null) {
			
				// A new UserInfo is built on each parse that finds a resultBean; otherwise
				// userInfo keeps its previous value.
				this.userInfo = new UserInfo();
				// The service code is stored as the account type and also selects the branch
				// below. Each (String) cast requires the key to hold a string or null; a JSON
				// number there throws ClassCastException.
				userInfo.setAccountType((String)resultBean.get("serviceCode"));
				userInfo.setBirthDate((String)resultBean.get("birthDate"));
				userInfo.setCompany((String)resultBean.get("company"));
				userInfo.setCountry((String)resultBean.get("country"));
				userInfo.setArea((String)resultBean.get("area"));
				userInfo.setProvince((String)resultBean.get("province"));
				userInfo.setCity((String)resultBean.get("city"));
				userInfo.setAddress((String)resultBean.get("addr"));
				userInfo.setPostcode((String)resultBean.get("postcode"));
				userInfo.setCreateDate((String)resultBean.get("createDate"));
				userInfo.setMobile((String)resultBean.get("mobile"));
				userInfo.setEmail((String)resultBean.get("email"));
				userInfo.setPhoneNo((String)resultBean.get("phoneNo"));
				userInfo.setGender((String)resultBean.get("sex"));
				userInfo.setIdNo((String)resultBean.get("idNo"));
				userInfo.setIdType((String)resultBean.get("idType"));
				userInfo.setMSN((String)resultBean.get("msn"));
				userInfo.setQQ((String)resultBean.get("qq"));
				userInfo.setSecurityQuestion((String)resultBean.get("securityQuestion"));
				userInfo.setSecurityAnswer((String)resultBean.get("securityAnswer"));
				userInfo.setMemberCode((String)resultBean.get("memberCode"));
				userInfo.setMemberId((String)resultBean.get("memberId"));
				userInfo.setLoginInfo((String)resultBean.get("isLogined"));
				userInfo.setName((String)resultBean.get("name"));
				
				// For service code "01" the reply uses different keys, so memberid and code
				// replace the memberId and memberCode read above; the sex and addr lines repeat
				// the earlier values.
				if(((String)resultBean.get("serviceCode")).equals("01")){
					userInfo.setMemberId((String)resultBean.get("memberid"));
					userInfo.setMemberCode((String)resultBean.get("code"));
					userInfo.setGender((String)resultBean.get("sex"));
					userInfo.setAddress((String)resultBean.get("addr"));
					// The account name is the email when mobileBinding is "0" and the mobile when
					// it is "1"; any other value leaves it unset.
					if(((String)resultBean.get("mobileBinding")).equals("0")){
						userInfo.setAccountName((String)resultBean.get("email"));
					}else if(((String)resultBean.get("mobileBinding")).equals("1")){
						userInfo.setAccountName((String)resultBean.get("mobile"));
					}
				}
				
			
			}
		}
	}
	
}
