/*
 * Holds app-wide booking and notice state in public static fields, so any screen can read or
 * change it without an instance. The outbound leg uses the bookingGoFlightVo_ prefix, the return
 * leg uses bookingReturnFlightVo_, and the flightContactVo_, flightPassengerVo_ and
 * flightItineraryVo_ fields hold contact, passenger and delivery details. Every value is a String,
 * even prices, counts and status codes, so callers must parse before doing arithmetic. Fields
 * without an initializer start as null, and nothing here synchronizes access or resets the fields
 * between bookings.
 */
package com.belletra.android.main;

import com.belletra.android.model.Notice;
import com.belletra.android.model.PushNotice;

import java.util.ArrayList;

/** 存放各种需要共用的数据和参数 */
public class AppDataUtil {
	// 下面list是存放状态码的
	public static ArrayList<Notice> NOTICELIST = null;
	/**
	 * Starts null, like NOTICELIST above; nothing here fills it, so readers must null-check before
	 * indexing.
	 */
	public static String[] NOTIFICATIONSHORTTITLE = null;
	/**
	 * Outbound prices, fees and counts are kept as text, so an unset amount is null, not zero, and
	 * sums need parsing first.
	 */
	public static String bookingGoFlightVo_totalMoney;// 去程订单价格

	public static String bookingGoFlightVo_flightNo;// 航班号
	public static String bookingGoFlightVo_departureDate;// 起飞日期
	public static String bookingGoFlightVo_departureDateStr;// 起飞日期字符串 格式：2012-10-20
	public static String bookingGoFlightVo_departureTimeStr;// 起飞时间 格式：10：00
	public static String bookingGoFlightVo_departureCity;// 起飞城市中文名
	public static String bookingGoFlightVo_departureAirportCode;// 起飞机场三字码
	public static String bookingGoFlightVo_departureAirport;// 起飞机场名称
	public static String bookingGoFlightVo_arrivalDate;// 到达日期
	public static String bookingGoFlightVo_arrivalDateStr;// 到达日期字符串 格式：2012-10-20
	public static String bookingGoFlightVo_arrivalTimeStr;// 到达时间 格式：10：00
	public static String bookingGoFlightVo_arrivalCity;// 到达城市中文
	public static String bookingGoFlightVo_arrivalAirportCode;// 到达机场三字码
	/**
	 * Unlike the separate date and time strings above, this holds one combined timestamp with a
	 * fractional-second part.
	 */
	public static String bookingGoFlightVo_flightOrgin;// 出发时间戳
													// 格式2013-02-02 10:50:00.0
	public static String bookingGoFlightVo_totalConstructionFee;// 全票建设费
	public static String bookingGoFlightVo_totalTicketPrice;// 全票价格
	/**
	 * Unlike the other outbound prices, this starts at "1" rather than null, so a leg that never
	 * sets it still carries that value.
	 */
	public static String bookingGoFlightVo_totalBaf = "1";// 燃油总价
	public static String bookingGoFlightVo_adultTicketPrice;// 成人票面价
	public static String bookingGoFlightVo_adultBaf;// 成人燃油
	public static String bookingGoFlightVo_childTicketPrice;// 儿童票面价
	public static String bookingGoFlightVo_childBaf;// 儿童燃油
	public static String bookingGoFlightVo_adultConstructionFee;// 成人建设费
	/**
	 * Defaults to "0", so a booking with no children reads zero here instead of null.
	 */
	public static String bookingGoFlightVo_childConstructionFee = "0";// 儿童建设费
	public static String bookingGoFlightVo_cabinCode;// 舱位代码
	public static String bookingGoFlightVo_cabinSeatNum;// 剩余舱位数
	public static String bookingGoFlightVo_cabinPriceOld; // 折扣前舱位价格
														// 单程或者去程时用
	public static String bookingGoFlightVo_ticketPrice;// 首单折扣后舱位价格 单程或者去程时用

	/**
	 * These unprefixed route fields are separate from the bookingGoFlightVo_ airport codes and
	 * departure date; nothing here keeps the two copies in step.
	 */
	public static String departureAirportCode;
	public static String arrivalAirportCode;
	public static String departureDate;// 起飞日期
	public static String bookingGoFlightVo_airlineCompanyCode;// 航空公司代码
	public static String bookingGoFlightVo_aircraftType;// 机型
	public static String bookingGoFlightVo_discount;// 折扣
	/**
	 * Starts with a fixed default code, so a booking that never sets its own policy code sends
	 * this one.
	 */
	public static String bookingGoFlightVo_policyCode = "1212121"; // 扣航食费是否优惠
	// 海航航班舱位策略编码（来自于订座）
	// -----------------------------------------------------
	public static String bookingGoFlightVo_ticketType = "0"; // 订单类型：0:单程
	// 1:往返
	// 2:联程
	// 3:多程
	public static String passengerNum = "1";// 乘机人数
	public static String paySts = "0";// 支付状态：0 未支付 1 已支付
	public static String bookingGoFlightVo_orderType = "0";// 订单类型 : 标准0 1 ：
															// 爱心包机订单
	public static String memberId = ""; // member id， 不是会员登录id
	/**
	 * The two product-type fields use different code sets (this one 0 or 1, the next one also 9)
	 * and are set independently.
	 */
	public static String bookingGoFlightVo_prodType = "0";// 产品类型 0:海航 1:代理
	public static String prodType = "0";// 产品类型 0 : 海航订单 1：特惠卡订单 9：代理商订单
	/**
	 * Both source fields default to the same platform tag; the return leg has its own copy further
	 * down.
	 */
	public static String source = "android";
	public static String bookingGoFlightVo_source = "android";
	// ------------------------------------------------------
	public static String flightPassengerVoList_flightPassengerVo_type = "01";// 乘机人属性
																				// :
																				// 01
																				// 成人
																				// 02儿童
	public static String flightPassengerVoList_flightPassengerVo_certType = "0";// 乘机人证件类型
	// -----------------------------------------------------------

	/*
	 * 单程：1 联程：2 回联程：3 联程+：4
	 */
	public static String bookingGoFlightVo_flightType = "1";
	/**
	 * At the defaults the person count equals adults plus children (1 = 1 + 0); nothing here
	 * enforces that when one of them changes.
	 */
	public static String bookingGoFlightVo_personNum = "1";
	public static String bookingGoFlightVo_adultNum = "1";
	public static String bookingGoFlightVo_childNum = "0";
	public static String returnCabin;// 返回舱位（同时记录折扣~大写#小写）

	// ------------------------------------------------------------
	public static String returnCabinCode;// 返回舱位代码
	// ---------------------------------------------------------------

	public static String orderSts = "00";

	public static String passengerId;// 乘机人Id
	public static String cabin;// 中文舱位
	public static String airlineCompanyCode;// 二字码
	public static String airlineCompany;// 航空公司名
	public static String returnDate;// 返回日期
	public static String departureCity;
	public static String arrivalCity;
	public static String cabinCode;// 舱位编号
	public static String cabinYPrice;// 实际价格
	public static String adultConstructionFee;// 成人建设费
	/**
	 * The return-leg fields mirror the outbound set; note that the return totalBaf starts null,
	 * whereas the outbound one starts at "1".
	 */
	public static String bookingReturnFlightVo_departureDate;// 回程起飞日期
	public static String bookingReturnFlightVo_departureDateStr;// 回程起飞日期字符串
	public static String bookingReturnFlightVo_departureTimeStr;// 回程起飞时间
	public static String bookingReturnFlightVo_flightNo;// 回程航班号
	public static String bookingReturnFlightVo_departureCity;// 回程起飞城市
	public static String bookingReturnFlightVo_departureAirport;// 回程起飞机场名称
	public static String bookingReturnFlightVo_departureAirportCode;// 回程起飞机场三字码
	public static String bookingReturnFlightVo_arrivalDate;// 回程到达日期
	public static String bookingReturnFlightVo_arrivalDateStr;// 回程到达日期字符串
	public static String bookingReturnFlightVo_arrivalTimeStr;// 回程到达时间
	public static String bookingReturnFlightVo_arrivalCity;// 回程到达城市
	public static String bookingReturnFlightVo_arrivalAirportCode;// 回程到达机场三字码
	public static String bookingReturnFlightVo_flightOrgin;// 时间戳
	public static String bookingReturnFlightVo_totalConstructionFee;// 回程全票建设费
	public static String bookingReturnFlightVo_totalBaf;// 回程燃油总价
	public static String bookingReturnFlightVo_adultTicketPrice;// 回程成人票面价
	public static String bookingReturnFlightVo_adultBaf;// 回程成人燃油
	public static String bookingReturnFlightVo_childTicketPrice;// 回程儿童票面价
	public static String bookingReturnFlightVo_childBaf;// 回程儿童燃油
	public static String bookingReturnFlightVo_adultConstructionFee;// 回程成人建设费
	public static String bookingReturnFlightVo_cabinCode;// 回程舱位代码
	public static String bookingReturnFlightVo_cabinSeatNum;// 回程舱位剩余数量
	public static String bookingReturnFlightVo_cabinPriceOld;// 回程舱位原价
	public static String bookingReturnFlightVo_ticketPrice;// 回程舱位现价
	public static String bookingReturnFlightVo_totalTicketPrice;// 回程总票面价
	public static String bookingReturnFlightVo_totalMoney;// 回程订单价格
	public static String bookingReturnFlightVo_airlineCompanyCode;// 回程航空公司代码
	public static String bookingReturnFlightVo_aircraftType;// 回程机型
	public static String bookingReturnFlightVo_discount;// 回程折扣
	public static String bookingReturnFlightVo_policyCode; // 回程舱位策略编码
	/**
	 * Under the flight-type codes listed above the outbound field, the outbound leg defaults to 1
	 * and the return leg to 2.
	 */
	public static String bookingReturnFlightVo_flightType = "2";
	public static String bookingReturnFlightVo_prodType = "0";
	public static String bookingReturnFlightVo_ticketType = "0";
	public static String bookingReturnFlightVo_personNum = "1";
	public static String bookingReturnFlightVo_adultNum = "1";
	public static String bookingReturnFlightVo_childNum = "0";
	/**
	 * Like its outbound twin, the child construction fee defaults to "0" rather than null.
	 */
	public static String bookingReturnFlightVo_childConstructionFee = "0";
	public static String bookingReturnFlightVo_source = "android";
	public static String bookingReturnFlightVo_orderType = "0";

	// 支付前需要保存的联系人信息和乘机人信息
	public static String flightContactVo_mobile;
	public static String flightContactVo_name;
	/**
	 * The contact product type is preset to "F", while the name and mobile start null until
	 * filled.
	 */
	public static String flightContactVo_prodType = "F";
	public static String flightPassengerVo_certNo;
	public static String flightPassengerVo_type;// 乘机人属性
	public static String flightPassengerVo_name;
	public static String flightItineraryVo_deliveryType;
	public static String timeZone;// 时区

	public static String ftype;

	public static String orderId;// 订单号

	/**
	 * Push notices start null, like the notice list; PUSHNOTICESHORTTITLE is a single String,
	 * unlike the array form of NOTIFICATIONSHORTTITLE.
	 */
	public static ArrayList<PushNotice> PUSH_NOTICE = null;
	public static String PUSHNOTICESHORTTITLE = null;

}
