/*
 * Android test that builds a fixed set of query params, executes a GetCussQueryRequest with them,
 * parses the reply with GetPaHandlerResponse and logs selected fields under the tag "test". It
 * makes no assertions, and every exception from the request or parsing is caught and logged. As a
 * result the JUnit outcome is a pass unless something outside the try block fails.
 */
package com.belletra.android.checkin;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import com.belletra.android.model.GetCussQueryParams;
import com.belletra.android.protocol.GetCussQueryRequest;
import com.belletra.android.protocol.GetPaHandlerResponse;

public class GetCussQueryTest extends AndroidTestCase {
	private static Context _context;
	static Exception _e;

	public void testgetPaHandler() {
		GetCussQueryParams getPaHandlerParams = getgetData();
		// The request is executed on the test thread.
		GetCussQueryRequest getCussQueryRequest = new GetCussQueryRequest(getPaHandlerParams);
		try {
			// Any exception from here to printData ends in the catch block, which only logs it.
			String resultStr = getCussQueryRequest.excute();
			Log.i("test", "response : " + resultStr);
			GetPaHandlerResponse getPaHandlerResponse = new GetPaHandlerResponse();
			getPaHandlerResponse.parseResponse(resultStr);
			printData(getPaHandlerResponse);
		} catch (Exception e) {
			Log.i("test", "error : " + e.toString());
		}
		
	}
	private void printData(GetPaHandlerResponse getPaHandlerResponse){
		// Fields are logged comma-separated in this order: page number, id number, org id,
		// passenger name, record count and ticket number.
		Log.i("test",getPaHandlerResponse.getCurrentPageNo()+","
				+getPaHandlerResponse.getIdNo()+","
				+getPaHandlerResponse.getOrgId()+","
				+getPaHandlerResponse.getPassName()+","
				+getPaHandlerResponse.getRecordCount()+","
				+getPaHandlerResponse.getTktNo());
	}
	private GetCussQueryParams getgetData() {
		GetCussQueryParams getCussQueryParams = new GetCussQueryParams();
		getCussQueryParams.setOrg("PEK");
		getCussQueryParams.setIdNo("110000199001011234");
		getCussQueryParams.setPassName("测试旅客");
		getCussQueryParams.setCurrentPageNo("1");
		getCussQueryParams.setOrgId("110000199001011234");
		// The timestamp is a fixed string rather than one generated per run, so every run sends
		// the same value.
		getCussQueryParams.setTimestamp("1294299936.967783");
		return getCussQueryParams;
	}
}
