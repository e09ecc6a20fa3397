/*
 * Copies payment parameters from a reply into a new CmbBean that getCmbBean returns: command,
 * merchant code and parameters, bill number, branch, date, CoNo, amount and the two URLs. Each key
 * is copied only when present, so an absent key leaves that bean property as CmbBean initialises
 * it.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.CmbBean;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 招行支付信息系
 * 
 */
public class CMBPayResponseMessage extends ResponseMessage {

	/**
	 * Null until parseBody runs; each parse replaces it with a fresh bean, so values from an
	 * earlier reply never carry over.
	 */
	private CmbBean cmbBean = null;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		cmbBean = new CmbBean();
		if (obj.containsKey("MfcISAPICommand")) {
			cmbBean.setMfcISAPICommand((String) obj.get("MfcISAPICommand"));
		}

		if (obj.containsKey("MerchantCode")) {
			cmbBean.setMerchantCode((String) obj.get("MerchantCode"));
		}

		if (obj.containsKey("MerchantPara")) {
			cmbBean.setMerchantPara((String) obj.get("MerchantPara"));
		}

		if (obj.containsKey("BillNo")) {
			cmbBean.setBillNo((String) obj.get("BillNo"));
		}

		if (obj.containsKey("BranchID")) {
			cmbBean.setBranchID((String) obj.get("BranchID"));
		}

		if (obj.containsKey("Date")) {
			cmbBean.setDate((String) obj.get("Date"));
		}

		if (obj.containsKey("CoNo")) {
			cmbBean.setCoNo((String) obj.get("CoNo"));
		}

		// The amount is read as a String, so a JSON number here throws ClassCastException instead
		// of being converted.
		if (obj.containsKey("Amount")) {
			cmbBean.setAmount((String) obj.get("Amount"));
		}

		if (obj.containsKey("MerchantUrl")) {
			cmbBean.setMerchantUrl(((String) obj.get("MerchantUrl")));
		}

		if (obj.containsKey("PostUrl")) {
			cmbBean.setPostUrl((String) obj.get("PostUrl"));
		}

	}

	public CmbBean getCmbBean() {
		return cmbBean;
	}

}
