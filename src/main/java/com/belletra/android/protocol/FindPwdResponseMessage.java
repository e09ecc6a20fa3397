/*
 * Reads type and code from resultBean into a FindPwdBean; pwdBean stays null when resultBean is
 * absent.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.FindPwdBean;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FindPwdResponseMessage extends ResponseMessage {
	private FindPwdBean pwdBean;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if(obj.containsKey("resultBean"))
		{
			// resultBean must be an object: a JSON null here makes containsKey throw
			// NullPointerException. String.valueOf lets numeric type and code values through.
			JSONObject resultBean = (JSONObject) obj.get("resultBean");
			pwdBean = new FindPwdBean();
			if(resultBean.containsKey("type"))
			{
				pwdBean.setType(String.valueOf(resultBean.get("type")));
			}
			if(resultBean.containsKey("code"))
			{
				pwdBean.setCode(String.valueOf(resultBean.get("code")));
			}
		}
	}
	public FindPwdBean getPwdBean()
	{
		return pwdBean;
	}

}
