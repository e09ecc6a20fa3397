/*
 * Holds the app's shared settings, keys, messages and mutable booking state in static fields that
 * activities and services read and assign directly, so any value changed in one screen is seen by
 * every other. Some values are fixed once, when the class is first loaded: BASE_URL, ISOURCE and
 * the storage paths copy other fields or query Environment at that point, so later assignments to
 * URL, CHANNEL or CLIENT_VERSION do not reach them. The nested ConValue and RefundTicket classes
 * group parallel arrays, and getCabinCodeDetail turns a cabin code into a localized description
 * through the given Context.
 */
package com.belletra.android.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.belletra.android.R;
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.booking.FlightInformationActivity;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.model.FlightPassengerVo;
import com.belletra.android.orders.OrderManagerActivity;

import java.util.ArrayList;

/**
 * Class containing some static constants
 */
public class Constants {

	public static final String 	APP_FILE_PATH = "/com.belletra.android/myflight/";	
	public static final String     SHARE_DOMAIN_TAG = "MAP_SHARE_DOMAIN_TAG";

	public static final int  MYACCOUNT_ACTIVITY_FLAG = 1;
	public static final int  HOME_ACTIVITY_FLAG = 0;
	public static 		String  moblie;//登陆的手机号
	public static final int  MYORDER_ACTIVITY_FLAG = 2;
	public static final int  SUB_ACTIVITY_FLAG = 3;
	public static final int  MEETREMIND_ACTIVITY_FLAG = 4;

    public static final String ACTIVITY_FLAG = "activity_flag";
    /**
     * The ArrayList is not synchronized, and every Activity added here stays referenced until it
     * is removed.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();

	//单程、往返
	public static String FTYPE_STATE = "1";	
	/**
	 * FTYPE_STATE holds one of these two codes and starts as the single-trip value.
	 */
	public static final String FTYPE_SINGLE = "1";	
	public static final String FTYPE_DOUBLE = "2";

	/**
	 * An empty string marks a date that has not been chosen yet.
	 */
	public static String GO_ARRDATETIME = "";
	public static String RETURN_DEPDATETIME = "";
	public static String cabinNum = "0";//舱位,0--经济舱，1--商务舱
	public static int goCabinNum = 0;
	public static int returnCabinNum = 0;
	/**
	 * The defaults describe a search for one adult and no children.
	 */
	public static int  adultNum = 1;
	public static int  childNum = 0;
	public static int selectedCabinIndex = 0;
	
	//成人个人信息
	public static ArrayList<FlightPassengerVo>  adultList  = new ArrayList<FlightPassengerVo>();
	//儿童个人信息
	public static ArrayList<FlightPassengerVo>  childList = new ArrayList<FlightPassengerVo>();
	
	/**
	 * The three arrays are parallel: index i of each gives the icon, label and target class of the
	 * same home tab, so all three must keep the same length (four) and order.
	 */
	public static final class ConValue {
		//首页模块按钮图标
		public static int[] mImageViewArray = new int[] {
		R.drawable.menu_flight_booking_button_common,
		R.drawable.menu_flight_active_button_common,
		R.drawable.menu_online_select_seat_button_common,
		R.drawable.menu_my_order_button_common
		};

		//首页模块按钮显示名称
		public static String[] mTextviewArray = new String[]{"机票预订","航班动态","在线值机","我的订单"};

		 /**
		  * Order must match mImageViewArray and mTextviewArray; index 2, for example, pairs the
		  * seat icon and its label with CheckInActivity.
		  */
		 public static Class<?>[] mTabClassArray = new Class<?>[]{
			  FlightIndexActivity.class,
	    	  FlightInformationActivity.class,
	    	  CheckInActivity.class,
	    	  OrderManagerActivity.class
		};  
	}

	//数据库名字
	public static final String DATABASE_NAME = "flight.db";

	public static final int DATABASE_VERSION = 1000;
	
	public static String URL = "http://3gapi.51you.com";
	public static String SERVICE_CODE = "02";
	/**
	 * Copied from URL during class initialization, so reassigning URL afterwards leaves BASE_URL
	 * unchanged.
	 */
	public static final String BASE_URL = URL;
	
	public static final String CLIENT_NAME = "android-belletra";
	
	//更新标志
	public static int  TAG_UPDATE = 0;
	
	//渠道
	public static String CHANNEL = "google";
	
	//客户端版本号
	public static String CLIENT_VERSION = "v1.0";
	
	public static final String CLIENT_TYPE = "Android_flight";
	
	/**
	 * Built once when the class loads, so later changes to CHANNEL or CLIENT_VERSION do not update
	 * it; with the defaults it is "android-belletra-google-v1.0".
	 */
	public static String ISOURCE = CLIENT_NAME + "-" + CHANNEL + "-" + CLIENT_VERSION;
	
	/**
	 * Resolved from Environment once, at class load; with the same prefix, imageCachePath equals
	 * this value.
	 */
	public static final String APK_SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belletra/";
	public static final String APK_DATA_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/";
	public static final String imageCachePath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/belletra/";
	public static String imageCachePath_data=Environment.getDataDirectory().getAbsolutePath() + "/data/";
	// 对话框提示语
	public static String LOADTIP = "努力加载中，请稍候...";
	public static String BOOKING_LOADTIP ="正在提交订单，请稍候...";
	// 栏目;1:促销活动;2:酒店客房;3:特色航线
	public static String HWID = "1";
	// 是否直接登录进我的订单;0:否;1:是
	public static String IS_LOGIN = "0";
	//客服热线
	public static String KEFU_HOTLINE = "95071095";
	/**
	 * Null until code elsewhere assigns a current airport or city.
	 */
	public static String currentApCode = null;
	public static String currentCity = null;
	public static boolean SUPPORT_GZIP = true;  //是否支持gzip，默认为支持
	
	// 推送相关
	public static int PUSH_NOTICE_TIMER = 10 * 60 * 1000;  			// 每隔10分钟，查询一次
	//每隔24小时检查一次
	public static int CLEAR_PUSH_TIMER = 24 * 60 * 60 * 1000; 
	public static int ORDER_NOT_PAY_TIMER = 30 * 60 * 1000; 	// 每隔30分钟，去除一次过期未支付订单
	public static int PUSH_MAX_SIZE = 20; 							// 推送的最大条数
	public static boolean PUSH_TIMER_START = true; 					// AlarmManager是否启动
	
	// 提示语
	public static String LONGTIME_NOT_USE = "您已经至少一周没有使用西部航空客户端了，期待您的使用。";
	public static long     LONG_CHECK_TIME = 8;  //距离上次使用客户端白天时间
	/**
	 * The product is computed in int arithmetic before widening to long: 7*24*60*60*1000 =
	 * 604,800,000, which fits under the int limit of 2,147,483,647, so it does not overflow.
	 */
	public static long LONG_TIME_NOT_LAUNCH = 7 * 24 * 60  * 60 * 1000;  //   距离上次使用客户端有多久，则发出提示
	
	public static final String PUSH_NOTICE = "西部航空服务器推送消息";
	public static final String NOTIFICATION_TAG = "西部航空机票最新动态";
	
	/**
	 * These are short codes rather than display text, unlike the user-facing messages
	 * NODATA_MESSAGE and ERROR_MESSAGE.
	 */
	public static final String CITYSAMEERROR = "city_same_error";
	public static final String DATEERROR = "date_error";
	public static final String RETURNDATEERROR = "return_date_error";
	public static final String DEPARTURECITYBLANK = "departurecity_blank";
	public static final String ARRIVALCITYBLANK = "arrivalcity_blank";
	public static final String NETWORKBUG = "network_bug";
	public static final String NODATA_MESSAGE = "抱歉，暂无数据";
	public static final String ERROR_MESSAGE = "抱歉！网络可能有问题，请重试。";
	public static final String SHARE_SHORTCUT = "share_shortcut";
	public static final String SHORTCUT_EXIST = "shortcut_exist";
	
	
	public static final String FLIGHTQRYINFO = "flightQryInfo";
	public static final String FOLLOW_FLIGHT = "followFlight";
	public static final int FLIGHT_HISTORY = 2;
	
	//查询表单校验通过
	public static final String CHECKQRYFORMSUCCESS="success";
	
	/**
	 * Hot-city flags are strings, so comparisons against them must use equals rather than ==.
	 */
	public static final String HOT_CITY = "1";
	public static final String NOT_HOT_CITY = "0";
	
	/**
	 * Distinguish whether a city selection fills the arrival field (1) or the departure field (2).
	 */
	public static final int TAG_ARRIVAL_City = 1;
	public static final int TAG_DEPART_City = 2;
	
	public static final String DOMAIN_NAME = "@950719.mobile";
	
	// Preferences
	public static final String DOMAIN_VERSION_TAG = "domain_version";
	/**
	 * Keys for values kept in SharedPreferences, alongside DOMAIN_VERSION_TAG.
	 */
	public static final String DOMAIN_NAME_TAG = "domain_name";
	public static final String LAST_CONTACT_TAG = "last_contact_tag";
	public static final String LAST_CONTACT_NAME_TAG = "last_contact_name_tag";
	public static final String LAST_CONTACT_PHONE_TAG = "last_contact_phone_tag";
	
	/**
	 * remarkTitle[i] and refundType[i] describe the same refund kind, so index 1 pairs the
	 * voluntary refund title with type "2".
	 */
	public static final class RefundTicket
	{
		public static String[] remarkTitle ={ "当日作废","自愿退票","非自愿退票"};
		public static String[] refundType = {"1","2","3"};
	}
	
	/**
	 * The first matching branch wins. Y, N and the long list compare case-sensitively, so "m1"
	 * falls through to the default, while J and V ignore case, so "j" matches. A null ctb matches
	 * none of the branches and returns the default text, but context must not be null because
	 * every branch calls getString.
	 */
	public static String getCabinCodeDetail(Context context, String ctb) 
	{
		String tSCabinDesc = "";
		if("Y".equals(ctb))
		{
			tSCabinDesc = context.getString(R.string.flighdetail_Y_cang);
		}
		else if("N".equals(ctb))
		{
			tSCabinDesc = context.getString(R.string.flightdetail_N_cang);
		}
		else if("B".equals(ctb) ||"H".equals(ctb) || "K".equals(ctb) ||"L".equals(ctb) ||
				"M".equals(ctb) ||"M1".equals(ctb) ||"R".equals(ctb) ||"Q".equals(ctb) ||"Q1".equals(ctb)||"D".equals(ctb)||"X".equals(ctb))
		{
			tSCabinDesc = context.getString(R.string.flightdetail_BHKLMRQDX_cang);
		}
		else if("J".equalsIgnoreCase(ctb) ||"V".equalsIgnoreCase(ctb) )
		{
			tSCabinDesc = context.getString(R.string.flightdetail_JV_cang);
		}
		else
		{
			tSCabinDesc = context.getString(R.string.flightdetail_UAEWZTI_cang);
		}
		
		return tSCabinDesc;
	}
	/**
	 * Built from constant literals, with the hotline number written inline rather than read from
	 * KEFU_HOTLINE, so changing KEFU_HOTLINE does not alter this text.
	 */
	public static final String PGS_CABIN_RULE="总则：所有西部航空电子客票的退改签操作请前往西部航空官方网站办理www.belletra.cn, 或者拨打"+"95071095"+"咨询\n"+
    " （1）	变更：\n"+
    " N/I产品任何情况下不允许同舱位变更，只能 \n"+
    " a.票价按经济舱公布正常票价80%（含）以上计费的客票，在航班离站时间前（含）均免费变更至对应折扣舱位，不限次数，航班离站时间后对应舱位变更，每次收取各舱位对应票价5%变更费。\n"+
    " b.票价按经济舱公布正常票价80%（不含）-55%（含）计费的客票，航班离站时间前(含)收取各舱位对应票价5%变更费，航班离站时间后收取各舱位对应票价10%变更费。\n"+
    " c.票价按经济舱公布正常票价55%（不含）-40%（含）计费的客票，航班离站时间前（含）收取各舱位对应票价10%变更费，航班离站时间后收取各舱位对应票价20%变更费。\n"+
    " d.票价按经济舱特种票价39%（含）以下计费的客票，可升舱至4折（含）以上的舱位，补齐差价进行变更，不收取变更费。\n"+
    " e.升舱（新票价高于原票价）变更时，仅收取升舱补差费，不再收取变更费。\n"+
    " f.降舱（新票价低于原票价）变更时，按自愿退票办理，重购客票。\n"+
    " g.N/I舱产品任何情况下不允许同舱位变更；N舱只能升至4折（含）以上的舱位变更；\n"+
    "（2）	退票：\n"+
    " a.票价按经济舱公布正常票价80%（含）以上计费的客票，在航班离站时间前（含）提出，按对应票价5%收取退票费，在航班离站时间后提出，按对应票价10%收取退票费。\n"+
    " b.票价按经济舱公布正常票价80%（不含）-55%（含）计费的客票，在航班离站时间前（含）提出，按对应票价10%收取退票费，在航班离站时间后提出，按对应票价20%收取退票费。\n"+
    " c.票价按经济舱公布正常票价55%（不含）-40%（含）计费的客票，在航班离站时间前（含）提出，按对应票价30%收取退票费，在航班离站时间后提出，按对应票价40%收取退票费。\n"+
    " d.票价按经济舱特种票价39%(含)以下计费的客票，不得退票，只退还未使用的机建燃油费用。\n"+
    " e.升舱后的客票如旅客要求退票，须提取原客票信息，票价价差部分按新客票舱位及退座时间收取手续费，剩余部分按原客票舱位及退座时间（多次升舱按第一张客票退座时间）收取手续费。\n"+
    " f.客票变更后若提出退票，所收变更费不退。\n"+
    "（3）	签转：只允许F/C/Y舱客票改签\n";

}
