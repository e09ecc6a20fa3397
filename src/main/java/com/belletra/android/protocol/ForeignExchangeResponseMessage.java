/*
 * Parses an exchange-rate reply holding three bank objects, bank1 to bank3, each with a rateList
 * of currencies plus a time and a name. Each bank's rates go into their own list. The times and
 * names are collected into parallel lists in bank order, so index 0 to 2 matches FEBank1 to
 * FEBank3. The site address comes from the top-level WebSite key.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.ForeignExchangeInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ForeignExchangeResponseMessage extends ResponseMessage {
	private ArrayList<ForeignExchangeInfo> FEBank1 = new ArrayList<ForeignExchangeInfo>();
	private ArrayList<ForeignExchangeInfo> FEBank2 = new ArrayList<ForeignExchangeInfo>();
	private ArrayList<ForeignExchangeInfo> FEBank3 = new ArrayList<ForeignExchangeInfo>();
	/**
	 * After one parse this holds three entries, and an entry is null when a bank omits its time.
	 */
	private ArrayList<String> nowTime = new ArrayList<String>();// 当前时间
	private ArrayList<String> nowBankName = new ArrayList<String>();// 三个银行名称
	private String webSite;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// bank1 and its rateList must both exist, or get and size throw NullPointerException.
		// bank2 follows the same rule.
		JSONObject jsonBank1 = (JSONObject) obj.get("bank1");
		JSONArray bank1List = (JSONArray) jsonBank1.get("rateList");
		for (int i = 0; i < bank1List.size(); i++) {
			JSONObject jsonRate1 = (JSONObject) bank1List.get(i);

			ForeignExchangeInfo bank1Item = new ForeignExchangeInfo();
			// buy, sell, name and code must be JSON strings, because a numeric value fails the
			// cast.
			bank1Item.setBuyPrice((String) jsonRate1.get("buy"));
			bank1Item.setSellPrice((String) jsonRate1.get("sell"));
			bank1Item.setCurrencyName((String) jsonRate1.get("name"));
			bank1Item.setCode((String) jsonRate1.get("code"));
			FEBank1.add(bank1Item);
		}
		// The time and name are added after the loop, so a bank with an empty rateList still
		// records them.
		nowTime.add((String) jsonBank1.get("time"));
		nowBankName.add((String) jsonBank1.get("name"));

		JSONObject jsonBank2 = (JSONObject) obj.get("bank2");
		JSONArray bank2List = (JSONArray) jsonBank2.get("rateList");
		for (int i = 0; i < bank2List.size(); i++) {
			JSONObject jsonRate2 = (JSONObject) bank2List.get(i);

			ForeignExchangeInfo bank2Item = new ForeignExchangeInfo();
			bank2Item.setBuyPrice((String) jsonRate2.get("buy"));
			bank2Item.setSellPrice((String) jsonRate2.get("sell"));
			bank2Item.setCurrencyName((String) jsonRate2.get("name"));
			bank2Item.setCode((String) jsonRate2.get("code"));

			FEBank2.add(bank2Item);
		}
		nowTime.add((String) jsonBank2.get("time"));
		nowBankName.add((String) jsonBank2.get("name"));

		JSONObject jsonBank3 = (JSONObject) obj.get("bank3");
		JSONArray bank3List = (JSONArray) jsonBank3.get("rateList");
		// Only bank3's rateList may be absent: the null check ends the loop at once and leaves
		// FEBank3 empty. The bank3 object itself is still required by the lines below.
		for (int i = 0; bank3List != null && i < bank3List.size(); i++) {
			JSONObject jsonRate3 = (JSONObject) bank3List.get(i);
			ForeignExchangeInfo bank3Item = new ForeignExchangeInfo();
			bank3Item.setBuyPrice((String) jsonRate3.get("buy"));
			bank3Item.setSellPrice((String) jsonRate3.get("sell"));
			bank3Item.setCurrencyName((String) jsonRate3.get("name"));
			bank3Item.setCode((String) jsonRate3.get("code"));
			FEBank3.add(bank3Item);
		}
		nowTime.add((String) jsonBank3.get("time"));
		nowBankName.add((String) jsonBank3.get("name"));
		webSite = (String) obj.get("WebSite");

	}

	public ArrayList<ForeignExchangeInfo> getFEBank1() {
		return FEBank1;
	}

	public ArrayList<ForeignExchangeInfo> getFEBank2() {
		return FEBank2;
	}

	public ArrayList<ForeignExchangeInfo> getFEBank3() {
		return FEBank3;
	}

	public ArrayList<String> getNowTime() {
		return nowTime;
	}

	public ArrayList<String> getNowBankName() {
		return nowBankName;
	}

	public String getWebSite() {
		return webSite;
	}

}
