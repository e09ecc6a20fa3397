package com.belletra.android.checkin;

/**
 * Field container for one segment record, holding only private fields with no accessors, so
 * nothing outside this class can read or set them.
 */
public class GetCussSegHandler {

	/**
	 * 姓名
	 */
	private String Name;

	/**
	 * 航空公司
	 */
	private String airline;

	/**
	 * 到达地城市
	 */
	private String arCity;

	/**
	 * 到达地
	 */
	private String arrival;

	/**
	 * 购票订座记录编号
	 */
	private String bpnr;

	/**
	 * 舱位等级
	 */
	private String cabin;

	/**
	 * 值机订座记录编号
	 */
	private String cpnr;

	/**
	 * 出发地城市代码
	 */
	private String deCityCode;

	/**
	 * 出发地
	 */
	private String depCity;

	/**
	 * 出发地城市名称
	 */
	private String depCityR;

	/**
	 * 出发地三字码
	 */
	private String departure;

	/**
	 * 航班号
	 */
	private String flightNo;

	/**
	 * 证件号码
	 */
	private String idNo;

	/**
	 * 消息
	 */
	private String message;

	/**
	 * 手机号
	 */
	private String mobilePhone;

	/**
	 * 旅客姓名
	 */
	private String passName;

	/**
	 * 旅客类型
	 */
	private String passType;

	/**
	 * 处理结果码
	 */
	private String resultCode;

	/**
	 * 航段状态
	 */
	private String segType;

	/**
	 * 航段号
	 */
	private String segs;

	/**
	 * 起飞时间
	 */
	private String takeoffDateTime;

	/**
	 * 票号
	 */
	private String tkNo;

}
