/*
 * Turns a JSON reply into a flat set of string fields for a check-in request. The static factory
 * getPPaHandlerRequest creates a fresh instance and stores it in self. It then reads the
 * cussRequest, pass, segment, seatMap and idInfo objects and returns the filled instance. If any
 * required key is missing it returns null, although self still refers to the partly filled object.
 * The seat position argument supplies both pass_seatNo and seatNos. segment_depTime holds an
 * ISO-style timestamp, and segment_depDate holds a dotted display form.
 */
package com.belletra.android.checkin;

import android.util.Log;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaHandlerRequest {
	
	/**
	 * Refers to the instance most recently built by getPPaHandlerRequest. Each call replaces it,
	 * so it is shared by every caller of the factory.
	 */
	private static PaHandlerRequest self = null;

	/**
	 * Private; in the shown code, instances are created only by getPPaHandlerRequest.
	 */
	private PaHandlerRequest() {
		
	}
	
	/**
	 * Lets a caller change the seat after parsing; seatNos is left unchanged.
	 */
	public void setPass_seatNo(String pass_seatNo) {
		this.pass_seatNo = pass_seatNo;
	}
	
	public static PaHandlerRequest getPPaHandlerRequest(String rs, String seatPosition) {
		self = new PaHandlerRequest();
		JSONObject htmlJSONObject;
		try {
			htmlJSONObject = new JSONObject(rs);
					
			// getString throws JSONException when a key is absent, and that makes the whole
			// factory return null.
			JSONObject corssRequest = htmlJSONObject.getJSONObject("cussRequest");
			self.cussRequest_airline = corssRequest.getString("airline");
			self.cussRequest_org = corssRequest.getString("org");
			self.cussRequest_orgId = corssRequest.getString("orgId");
			self.cussRequest_passName = corssRequest.getString("passName");
			self.cussRequest_segIndex = corssRequest.getString("segIndex");
			self.cussRequest_symbols = corssRequest.getString("symbols");
			self.cussRequest_tktno = corssRequest.getString("tktno");
			// The user ID is set to an empty string rather than read from the JSON.
			self.cussRequest_userId = "";
			
			JSONObject pass = htmlJSONObject.getJSONObject("pass");
			JSONArray wsPrPassenger = pass.getJSONArray("wsPrPassenger");
			// Only the first passenger in wsPrPassenger is read. An empty array throws
			// JSONException, so the factory returns null.
			JSONObject itemwsPrPassenger = wsPrPassenger.getJSONObject(0);
			self.pass_ffpNumber = itemwsPrPassenger.getString("ffpNumber");
			self.pass_name = itemwsPrPassenger.getString("name");
			self.pass_nameCh = itemwsPrPassenger.getString("nameCh");
			// The seat comes from the caller's argument, not from the JSON.
			self.pass_seatNo = seatPosition;
			self.pass_um = itemwsPrPassenger.getString("um");
			
			JSONObject segment = htmlJSONObject.getJSONObject("segment");
			self.segment_arrAirportCode = segment.getString("arrAirportCode");
			self.segment_depAirportCode = segment.getString("depAirportCode");
			self.segment_flightNo = segment.getString("flightNo");
			self.segment_cabin = segment.getString("cabin");
			
			/*
			 *

			 		"segment"	=>		array
						size	=>	6
						array content
							"arrAirportCode"	=>	(string)	PEK
							"depAirportCode"	=>			(string)	SZX
							"flightNo"	=>			(string)	WH302
							"cabin"	=>			(string)	Y
							"depTime"	=>	array
								size			=>	8
								array content
									"year"		=>	(int)		2014
									"month"		=>	(int)		9
									"day"		=>	(int)		6
									"hour"		=>	(int)		15
									"minute"	=>	(int)		0
									"second"	=>	(int)		0
									"fractionalSecond"	=>	(float)		0
									"timezone"	=>	(int)		0
							
			 * convert date string to "2014-05-19T10:21:00.000Z";
			 */
			StringBuilder segment_depDateb = new StringBuilder();
			// depTime is an object with integer parts, as the sample above shows.
			JSONObject segment_depTime = segment.getJSONObject("depTime");
			// "2014-11-14T10:00:00.000Z"
			String year = String.valueOf(segment_depTime.getInt("year"));
			// This builder makes the display date: year, dot, padded month, dot, unpadded day,
			// dot, two spaces, then unpadded hour, a colon and unpadded minute. With the sample
			// values this gives "2014.09.6.  15:0".
			segment_depDateb.append(String.valueOf(segment_depTime.getInt("year")));
			segment_depDateb.append(".");
			// The pattern "00" pads to at least two digits, so 9 becomes "09" and 123 stays "123".
			DecimalFormat df = new DecimalFormat("00");
			String month = df.format(segment_depTime.getInt("month"));
			segment_depDateb.append(df.format(segment_depTime.getInt("month")));
			segment_depDateb.append(".");
			DecimalFormat twoDigitFormat = new DecimalFormat("00");
			String day = twoDigitFormat.format(segment_depTime.getInt("day"));
			// The day goes into the display builder unpadded, unlike the padded day string used
			// for segment_depTime.
			segment_depDateb.append(String.valueOf(segment_depTime.getInt("day")));
			segment_depDateb.append(".");
			segment_depDateb.append("  ");
			
			// The pattern twoDigitFormat pads the day, hour, minute and second of the timestamp to
			// two digits.
			String hour = twoDigitFormat.format(segment_depTime.getInt("hour"));
			segment_depDateb.append(String.valueOf(segment_depTime.getInt("hour")));
			segment_depDateb.append(":");
			String minute = twoDigitFormat.format(segment_depTime.getInt("minute"));
			segment_depDateb.append(String.valueOf(segment_depTime.getInt("minute")));
			String second = twoDigitFormat.format(segment_depTime.getInt("second"));
			// The pattern ".000" writes exactly three decimals with no integer digit required. A
			// fraction of 0 becomes ".000" and 0.25 becomes ".250".
			DecimalFormat fractionFormat = new DecimalFormat(".000");
			String fractionalSecond = fractionFormat.format(segment_depTime.getDouble("fractionalSecond"));
			// With the sample above, year 2014, month 9, day 6, hour 15, minute 0, second 0 and a
			// fraction of 0 produce "2014-09-06T15:00:00.000Z".
			self.segment_depTime = year + "-" + month + "-" + day + "T" + hour + ":" + minute + ":" + second + fractionalSecond + "Z";
			
			StringBuilder segment_depTimeSb1 = new StringBuilder();
			segment_depTime = segment.getJSONObject("depTime");
			segment_depTimeSb1.append(segment_depTime.getString("year"));
			segment_depTimeSb1.append(".");
			segment_depTimeSb1.append(segment_depTime.getString("month"));
			segment_depTimeSb1.append(".");
			segment_depTimeSb1.append(segment_depTime.getString("year"));
			segment_depTimeSb1.append(".");
			segment_depTimeSb1.append(segment_depTime.getString("year"));
			
			// Stores the dotted display form built above.
			self.setSegment_depDate(segment_depDateb.toString());
			
			// baseCabin is read from the seatMap object, not from segment.
			JSONObject baseCabin = htmlJSONObject.getJSONObject("seatMap");
			self.baseCabin = baseCabin.getString("baseCabin");
			// This reads the first passenger again, so ffpNum always equals pass_ffpNumber.
			JSONObject ffpNum = wsPrPassenger.getJSONObject(0);
			self.ffpNum = ffpNum.getString("ffpNumber");
			// The frequent-flyer airline is set to an empty string rather than read from the JSON.
			self.ffpAirline = "";
			self.seatNos = seatPosition;
			JSONObject idInfo = htmlJSONObject.getJSONObject("idInfo");
			JSONArray arrayOfXsdString = idInfo.getJSONArray("arrayOfXsdString");
			// The loop runs once, with i = 0, so only the first arrayOfXsdString entry is used. In
			// its string array, index 0 becomes idInfoType and index 1 becomes idInfo.
			for (int i = 0; i < 1; i++) {
				JSONObject xsdString = arrayOfXsdString.getJSONObject(i);
				JSONArray string = xsdString.getJSONArray("string");
				self.idInfoType = string.getString(0);
				Log.i("test", "self.idInfoType : " + self.idInfoType);
				self.idInfo = string.getString(1);
				Log.i("test", "self.idInfo : " + self.idInfoType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return self;
	}
	
	/**
	 * Plain accessors for the parsed fields. Each is null until the factory sets it, except userId
	 * and ffpAirline, which the factory sets to empty strings.
	 */
	public String getCussRequest_segIndex() {
		return cussRequest_segIndex;
	}
	public String getCussRequest_org() {
		return cussRequest_org;
	}
	public String getCussRequest_airline() {
		return cussRequest_airline;
	}
	public String getCussRequest_userId() {
		return cussRequest_userId;
	}
	public String getCussRequest_passName() {
		return cussRequest_passName;
	}
	public String getCussRequest_symbols() {
		return cussRequest_symbols;
	}
	public String getCussRequest_tktno() {
		return cussRequest_tktno;
	}
	public String getCussRequest_orgId() {
		return cussRequest_orgId;
	}
	public String getPass_um() {
		return pass_um;
	}
	public String getPass_nameCh() {
		return pass_nameCh;
	}
	public String getPass_name() {
		return pass_name;
	}
	public String getPass_ffpNumber() {
		return pass_ffpNumber;
	}
	public String getPass_seatNo() {
		return pass_seatNo;
	}
	public String getSegment_depAirportCode() {
		return segment_depAirportCode;
	}
	public String getSegment_flightNo() {
		return segment_flightNo;
	}
	public String getSegment_arrAirportCode() {
		return segment_arrAirportCode;
	}
	public String getSegment_depTime() {
		return segment_depTime;
	}
	public String getBaseCabin() {
		return baseCabin;
	}
	public String getFfpNum() {
		return ffpNum;
	}
	public String getFfpAirline() {
		return ffpAirline;
	}
	public String getSeatNos() {
		return seatNos;
	}
	public String getIdInfo() {
		return idInfo;
	}
	public String getIdInfoType() {
		return idInfoType;
	}
	
	public String getSegment_cabin() {
		return segment_cabin;
	}
	
	/**
	 * The field groups mirror their JSON sources: cussRequest, the first wsPrPassenger entry,
	 * segment, then seatMap and idInfo.
	 */
	private String cussRequest_segIndex;
	private String cussRequest_org;
	private String cussRequest_airline;
	private String cussRequest_userId;
	private String cussRequest_passName;
	private String cussRequest_symbols;
	private String cussRequest_tktno;
	private String cussRequest_orgId;
	
	private String pass_um;
	private String pass_nameCh;
	private String pass_name;
	private String pass_ffpNumber;
	private String pass_seatNo;
	
	private String segment_depAirportCode;
	private String segment_flightNo;
	private String segment_cabin;
	private String segment_arrAirportCode;
	private String segment_depTime;
	
	private String baseCabin;
	private String ffpNum;
	private String ffpAirline;
	private String seatNos;
	private String idInfo_NO;
	private String idInfo_usrId;
	private String idInfo_type;
	
	private String idInfo;
	private String idInfoType;
	/**
	 * Holds the dotted display date, for example "2014.09.6.  15:0", set through
	 * setSegment_depDate.
	 */
	private String segment_depDate;
	
	@Override
	public String toString() {
		return "PaHandlerRequest [cussRequest_segIndex=" + cussRequest_segIndex
				+ ", cussRequest_org=" + cussRequest_org
				+ ", cussRequest_airline=" + cussRequest_airline
				+ ", cussRequest_userId=" + cussRequest_userId
				+ ", cussRequest_passName=" + cussRequest_passName
				+ ", cussRequest_symbols=" + cussRequest_symbols
				+ ", cussRequest_tktno=" + cussRequest_tktno
				+ ", cussRequest_orgId=" + cussRequest_orgId + ", pass_um="
				+ pass_um + ", pass_nameCh=" + pass_nameCh + ", pass_name="
				+ pass_name + ", pass_ffpNumber=" + pass_ffpNumber
				+ ", pass_seatNo=" + pass_seatNo + ", segment_depAirportCode="
				+ segment_depAirportCode + ", segment_flightNo="
				+ segment_flightNo + ", segment_arrAirportCode="
				+ segment_arrAirportCode + ", segment_depTime="
				+ segment_depTime + ", segment_cabin=" + segment_cabin
				+ ", baseCabin=" + baseCabin + ", ffpNum=" + ffpNum
				+ ", ffpAirline=" + ffpAirline + ", seatNos=" + seatNos
				+ ", idInfo=" + idInfo + ", idInfoType=" + idInfoType + "]";
	}

	public void setSegment_depDate(String segment_depDate) {
		this.segment_depDate = segment_depDate;
	}
	
	public String getSegment_depDate() {
		return segment_depDate;
	}
	
	/**
	 * Plain accessor pair for setSegment_toDO, which the factory does not set.
	 */
	public void setSetSegment_toDO(String setSegment_toDO) {
		this.setSegment_toDO = setSegment_toDO;
	}
	
	public String getSetSegment_toDO() {
		return setSegment_toDO;
	}
	
	
	private String setSegment_toDO;
}
