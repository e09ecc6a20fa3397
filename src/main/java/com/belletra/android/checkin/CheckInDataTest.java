/*
 * Fills the static CheckInBean.hashMap with the form field keys of a check-in submission, each set
 * to an empty string, as test data. Keys are grouped as request fields under cussRequest.,
 * passenger fields under pass., segment fields under segment., and the edited check-in values
 * without a prefix. Calling testData again puts the same keys and replaces their values.
 */
package com.belletra.android.checkin;

import com.belletra.android.model.CheckInBean;

/**
 * 模拟提交序列化表单测试数据
 */
public class CheckInDataTest {

	/**
	 * Package-private; writes only into the shared static map and returns nothing.
	 */
	void testData() {
		// 保存至hashMap
		CheckInBean.hashMap.put("cussRequest.segIndex", "");
		CheckInBean.hashMap.put("cussRequest.org", "");
		CheckInBean.hashMap.put("cussRequest.userId", "");
		CheckInBean.hashMap.put("cussRequest.airline", "");
		CheckInBean.hashMap.put("cussRequest.passName", "");
		CheckInBean.hashMap.put("cussRequest.symbols", "");
		CheckInBean.hashMap.put("cussRequest.tktno", "");
		CheckInBean.hashMap.put("cussRequest.orgId", "");
		// Passenger
		CheckInBean.hashMap.put("pass.um", "");
		CheckInBean.hashMap.put("pass.nameCh", "");
		CheckInBean.hashMap.put("pass.name", "");
		CheckInBean.hashMap.put("pass.ffpNumber", "");
		CheckInBean.hashMap.put("pass.seatNo", "");
		// Segment
		CheckInBean.hashMap.put("segment.depAirportCode", "");
		CheckInBean.hashMap.put("segment.flightNo", "");
		CheckInBean.hashMap.put("segment.cabin", "");
		CheckInBean.hashMap.put("segment.arrAirportCode", "");
		CheckInBean.hashMap.put("segment.depTime", "");
		// 提交的编辑后的值机数据
		CheckInBean.hashMap.put("baseCabin", "");
		CheckInBean.hashMap.put("ffpNum", "");
		CheckInBean.hashMap.put("ffpAirline", "");
		CheckInBean.hashMap.put("seatNos", "");
		CheckInBean.hashMap.put("idInfo", "");
		CheckInBean.hashMap.put("idInfoType", "");
	}
}
