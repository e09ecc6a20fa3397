/*
 * Parses the noticeList array into Notice objects and a parallel array of their short titles, so
 * index i of both describes the same notice.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.Notice;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoticeResponseMessage extends ResponseMessage {
	private ArrayList<Notice> noticeList;
	/**
	 * Starts as an empty array rather than null, so callers can read its length before parsing or
	 * when noticeList is missing.
	 */
	private String[] showShortTitle = {};
	
	public String[] getShowShortTitle() {
		return showShortTitle;
	}

	public ArrayList<Notice> getNoticeList() {
		return noticeList;
	}

	@Override
	protected void parseBody(JSONObject jsonObject) {
		// The list is replaced on every parse. A missing array gives an empty list but keeps the
		// earlier titles array.
		noticeList = new ArrayList<Notice>();
		JSONArray noticesArray = (JSONArray) jsonObject.get("noticeList");
		if (noticesArray != null) {
			showShortTitle = new String[noticesArray.size()];
			for (int i = 0; i < noticesArray.size(); i++) {
				JSONObject noticeObj = (JSONObject)noticesArray.get(i);
				Notice notice = new Notice();
				notice.setShortTitle((String)noticeObj.get("shortTitle"));
				notice.setTitle((String)noticeObj.get("title"));
				notice.setUrl((String)noticeObj.get("url"));
				notice.setDesc((String)noticeObj.get("desc"));
				String isShow = (String)noticeObj.get("isShow");
				notice.setIsShow(isShow);
				showShortTitle[i] = notice.getShortTitle();
				noticeList.add(notice);
			}
		}
	}
}
