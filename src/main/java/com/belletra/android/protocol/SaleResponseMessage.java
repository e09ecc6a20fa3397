/*
 * Collects the entries of the reply's SALE array into SaleInfo objects. For each entry it copies
 * the image URL, title, detail and the saleAuxiliaryInfo text.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.SaleInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SaleResponseMessage extends ResponseMessage {
	/**
	 * Created once with the object and only appended to, so a reply without SALE leaves it empty,
	 * and each parseBody call adds to the entries of earlier calls.
	 */
	ArrayList<SaleInfo> saleInfoList = new ArrayList<SaleInfo>();

	@Override
	protected void parseBody(JSONObject respObj) throws ParseException {
		JSONArray SALEs = (JSONArray) respObj.get("SALE");
		
		if (SALEs != null) {
			for (int i = 0; i < SALEs.size(); i++) {
				JSONObject SALE = (JSONObject) SALEs.get(i);
				SaleInfo saleInfo = new SaleInfo();
				saleInfo.setSalePImageUrl((String) SALE.get("saleImageUrl"));
				saleInfo.setSalePTitle(((String) SALE.get("saleTitle")));
				saleInfo.setSalePDetail(((String) SALE.get("saleDetail")));
				saleInfo.setSalePOther(((String) SALE.get("saleAuxiliaryInfo")));
				saleInfoList.add(saleInfo);
			}

		}
	}

	public ArrayList<SaleInfo> getSaleInfoList() {
		return saleInfoList;
	}

}
