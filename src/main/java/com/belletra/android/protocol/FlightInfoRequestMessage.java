package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * Builds the URL for one of four flight queries, chosen by type.
 */
public class FlightInfoRequestMessage extends RequestMessage {
    
    private static final String TAG="FlightInfoRequestMessage";
	private String companyNum;
	private String type;
	private String fno;
	private String fdate;
	private String dpt;
	private String arr;
	private String isLogined;
	private String source;
	private String typeForOld;//判断是否为老版

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * @return the companyNum
	 */
	public String getCompanyNum() {
		return companyNum;
	}

	/**
	 * @param companyNum
	 *            the companyNum to set
	 */
	public void setCompanyNum(String companyNum) {
		this.companyNum = companyNum;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the fno
	 */
	public String getFno() {
		return fno;
	}

	/**
	 * @param fno
	 *            the fno to set
	 */
	public void setFno(String fno) {
		this.fno = fno;
	}

	/**
	 * @return the fdate
	 */
	public String getFdate() {
		return fdate;
	}

	/**
	 * @param fdate
	 *            the fdate to set
	 */
	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	/**
	 * @return the dpt
	 */
	public String getDpt() {
		return dpt;
	}

	/**
	 * @param dpt
	 *            the dpt to set
	 */
	public void setDpt(String dpt) {
		this.dpt = dpt;
	}

	/**
	 * @return the arr
	 */
	public String getArr() {
		return arr;
	}

	/**
	 * @param arr
	 *            the arr to set
	 */
	public void setArr(String arr) {
		this.arr = arr;
	}
	
	public void setTypeForOld(String typeForOld) {
	 	this.typeForOld=typeForOld;
	}
	
	public void setLogin(String isLogined) {
		this.isLogined=Constants.IS_LOGIN;
	}
	@Override
	public String getRequsetString() {
		String param = null;
		if (type != null && "num".equals(type)) {
			param = BASE_REQUEST_URL + "/Flight/FlightInfoSearchPhone.json?"
					+ "type=" + type + "&companyNum=" + companyNum + "&source="+Constants.ISOURCE+"&isLogined="+Constants.IS_LOGIN+"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID;
			Log.d(TAG, "param=" + param);
		} 
		
		//航站楼查询
		else if (type != null && type.equals("apt") && typeForOld.equals("no") ) {
			param = BASE_REQUEST_URL + "/Flight/GetFlightMovement.json?"+ "dpt=" + dpt + "&arr=" + arr 
					+"&source="+Constants.ISOURCE+"&serviceCode="+Constants.SERVICE_CODE+"&isLogined="+Constants.IS_LOGIN+"&hwId="+Constants.HWID;
			Log.d(TAG,param);
		}
		
		//航站楼查询
		else if (type != null && type.equals("apt") && typeForOld.equals("yes") ) {
		
			param = BASE_REQUEST_URL + "/Flight/GetFlightMovement.json?"
					+ "fno=" + fno 
					+"&source="+Constants.ISOURCE+"&serviceCode="+Constants.SERVICE_CODE+"&isLogined="+Constants.IS_LOGIN+"&hwId="+Constants.HWID;
			Log.d(TAG,param);
		}
		
		//航班详情查询
		else if ("1".equals(type)) {
			param = BASE_REQUEST_URL + "/Flight/FlightInfoDetail.json?"
					+ "type=" + type + "&fno=" + fno + "&dpt=" + dpt + "&arr=" + arr
					+ "&source=" + source + "&serviceCode=" + Constants.SERVICE_CODE + "&isLogined=" + Constants.IS_LOGIN + "&hwId=" + Constants.HWID;
			Log.d(TAG, param);
		}else {
			// Any other type yields null, so callers must check before sending.
			return null;
		}

		return param;
	}

}
