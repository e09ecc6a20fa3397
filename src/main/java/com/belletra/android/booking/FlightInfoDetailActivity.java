/*
 * Shows the details of one flight, taken as a serialized flight object from the launching intent,
 * and lets the user follow, text or share it. onCreate copies the object's values into fields,
 * initView binds the views, and setUi fills them and wires every button; the click handlers read
 * the fields at click time. setUi also starts a worker thread that fetches weather for both
 * airport codes and posts message 1 to the main-thread handler, which sets the weather icons and
 * their tap targets. Following a flight adds three reminders to the shared static list in
 * AppDataUtil, each timed by joining the flight date (or today) with an "HH:mm" time.
 */
package com.belletra.android.booking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.assistant.WeatherInfoListActivity;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.FlightInfo1;
import com.belletra.android.model.PushNotice;
import com.belletra.android.model.WeatherInfo;
import com.belletra.android.protocol.WeatherRequestMessage;
import com.belletra.android.protocol.WeatherResponseMessage;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.widget.BaseActivity;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 航班动态详细信息界面
 */
public class FlightInfoDetailActivity extends BaseActivity {

    private static final String TAG = "FlightInfoDetailActivity";

    private ProgressDialog progressDialog;

    /**
     * View references are filled once by initView and written by setUi, so initView must run
     * before setUi.
     */
    private TextView flight_code;
    private TextView flight_from_to;
    private TextView flight_check_in_port;
    private TextView flight_ontime_rate;
    private TextView flight_company_name;

    private TextView flight_airport_ar_name;
    private TextView flight_airport_de_name;
    private TextView flight_de_time;
    private TextView flight_ar_time;
    private TextView flight_real_de_time;
    private TextView flight_real_ar_time;
    /**
     * These labels say whether the time beside them is expected or actual, and setUi switches them
     * per side.
     */
    private TextView flight_real_de_text;
    private TextView flight_real_ar_text;

    private TextView flight_except_de_time;
    private TextView flight_except_ar_time;

    private TextView flightstate;
    private Button flight_movement_attention_button;
    private Button flight_movement_send_button;
    private Button flight_movement_share_button;

    private Button flight_movement_share_to_sina;
    /**
     * Set from the intent's flight object in onCreate and read later by the click handlers, so a
     * handler always sees the values current at click time.
     */
    private String FlightNum;
    private String FlightStat;
    private String DeAirPort;
    private String ArAirPort;
    private String DeTime;
    private String ArTime;
    private String FlightDate;
    private String FlightTerminalAr;
    private String FlightTerminalDe;
    private String ArCityName;
    private String DeCityName;

    /**
     * Airport codes written on the weather thread just before the request; the weather tap
     * listeners read them, and those listeners exist only after the handler's message, which is
     * sent later.
     */
    private String FlightDepcode;
    private String FlightArrcode;

    private ArrayList arrayList;
    /**
     * Replaced on the worker thread by the parsed response's list; setWeatherUi takes index 0 as
     * departure and index 1 as arrival.
     */
    private ArrayList<WeatherInfo> weatherInfoList;
    
    private ImageView weather_de_image;
    private ImageView weather_ar_image;
    
    private ImageView weather_de_more;
    private ImageView weather_ar_more;

    /**
     * Message 1 is sent once the weather response has been parsed. The list is checked for null
     * and for holding both entries here because setWeatherUi reads it without checking.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (weatherInfoList != null && weatherInfoList.size() > 1) {
                        setWeatherUi();
                    }
                    break;
            }
        }
    };
    
    /**
     * Entries 0 and 1 of weatherInfoList, kept after setWeatherUi runs.
     */
    WeatherInfo deWeatherInfo;
    WeatherInfo arWeatherInfo;
    /**
     * Runs on the main thread from the handler. The weather views are looked up here rather than
     * in initView, and an icon is set only when a resource id was found, so a missing drawable
     * leaves the layout's default image.
     */
    private void setWeatherUi() {
    	weather_de_image = (ImageView) findViewById(R.id.weather_de_image);
    	weather_ar_image = (ImageView) findViewById(R.id.weather_ar_image);
    	weather_de_more = (ImageView) findViewById(R.id.flight_de_right_flag);
    	weather_ar_more = (ImageView) findViewById(R.id.flight_ar_right_flag);
    	
        deWeatherInfo = weatherInfoList.get(0);
        arWeatherInfo = weatherInfoList.get(1);
        // 拼出图标名称
        String deNowWeatherEngName = deWeatherInfo.getNowWeatherEngName();
        String arNowWeatherEngName = arWeatherInfo.getNowWeatherEngName();
        // Slot 0 is the departure icon and slot 1 the arrival icon; a null slot means no match.
        Integer[] integers = parseWeatherImageResId(deNowWeatherEngName, arNowWeatherEngName);
        if (integers[0] != null) {
        	weather_de_image.setImageResource(integers[0]);
        }
        if (integers[1] != null) {
        	weather_ar_image.setImageResource(integers[1]);
        }
        
        // All four listeners open the weather list screen with the same extra key
        // "flightDeCityName"; departure views pass the departure airport code and arrival views
        // pass the arrival code.
        weather_de_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", FlightDepcode);
				intent.putExtra("flightDetailFlag", "flightDetailFlag");
				intent.setClass(FlightInfoDetailActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
        
        weather_ar_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", FlightArrcode);
				intent.putExtra("flightDetailFlag", "flightDetailFlag");
				intent.setClass(FlightInfoDetailActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
        
        // The arrow views beside each side repeat the icon taps, so either one opens the same
        // screen.
        weather_de_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", FlightDepcode);
				intent.putExtra("flightDetailFlag", "flightDetailFlag");
				intent.setClass(FlightInfoDetailActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
        
        weather_ar_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", FlightArrcode);
				intent.putExtra("flightDetailFlag", "flightDetailFlag");
				intent.setClass(FlightInfoDetailActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
    }
    
    /** * 解析天气图标 */
    private Integer[] parseWeatherImageResId(String deNowWeatherEngName, String arNowWeatherEngName) {
    	// Android resource names are lowercase, so the weather name is lowercased before "_s" is
    	// appended: "Sunny" would look up R.drawable.sunny_s.
    	String deIconName = deNowWeatherEngName.toLowerCase();
        String arIconName = arNowWeatherEngName.toLowerCase();
        Integer[] integers = new Integer[2];
        try {
        	// 出发地天气
            if (deIconName != null && !"".equals(deIconName)) {
                // The generated R.drawable field is static, so getInt ignores the R instance
                // passed in and returns the drawable's id.
                Field field = R.drawable.class.getDeclaredField(deIconName + "_s");
                integers[0] = field.getInt(new R());
            }
            // 目的地天气
            if (arIconName != null && !"".equals(arIconName)) {
                Field field = R.drawable.class.getDeclaredField(arIconName + "_s");
                integers[1] = field.getInt(new R());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return integers;
    }

    /**
     * Must run after setContentView, because every lookup reads the current layout; it also sets
     * the fixed title text and hides the right-hand header view.
     */
    private void initView() {
        ((TextView) findViewById(R.id.navi)).setText("跟踪航班动态");
        ((TextView) findViewById(R.id.right)).setVisibility(View.GONE);
        flight_code = (TextView) findViewById(R.id.flight_code);
        flight_from_to = (TextView) findViewById(R.id.flight_from_to);
        flight_check_in_port = (TextView) findViewById(R.id.flight_check_in_port);
        flight_ontime_rate = (TextView) findViewById(R.id.flight_ontime_rate);
        flight_company_name = (TextView) findViewById(R.id.flight_company_name);
        flight_airport_ar_name = (TextView) findViewById(R.id.flight_airport_ar_name);
        flight_airport_de_name = (TextView) findViewById(R.id.flight_airport_de_name);
        flight_de_time = (TextView) findViewById(R.id.flight_de_time);
        flight_ar_time = (TextView) findViewById(R.id.flight_ar_time);
        flight_real_de_time = (TextView) findViewById(R.id.flight_real_de_time);
        flight_real_ar_time = (TextView) findViewById(R.id.flight_real_ar_time);

        flightstate = (TextView) findViewById(R.id.flightstate);
        flight_movement_attention_button = (Button) findViewById(R.id.flight_movement_attention_button);
        flight_movement_send_button = (Button) findViewById(R.id.flight_movement_send_button);
        flight_movement_share_button = (Button) findViewById(R.id.flight_movement_share_button);

        // Label views for the real or expected times, switched in setUi.
        flight_real_de_text = (TextView) findViewById(R.id.flight_real_de_time_txt);
        flight_real_ar_text= (TextView) findViewById(R.id.flight_real_ar_time_txt);
        
        flight_movement_share_to_sina = (Button)findViewById(R.id.share_to_sina_btn);
    }

    // 弹出消息框
    private void DrawPushDialog() {
        Log.e("FlightInfoDetaiilActivity", "DrawPushDialog");
        // A single OK button only dismisses; it is shown after the three reminders have been
        // added.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("关注成功，起飞前3小时，飞机起飞和降落时会Push通知您。");
        builder.setTitle("关注此航班动态");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.e("FlightInfoDetaiilActivity", "DrawPushDialog--onClick");
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 发送短信
    private void SendSms(String flightDate, String flightNum, String deAirport, String arAirport, String deTime, String arTime) {

        String msg = (!"null".equals(flightDate) ? flightDate : "") + "#" + (!"null".equals(flightNum) ? flightNum : "") + "#" + "航班 " +
                (!"null".equals(deTime) ? deTime : "") + (!"null".equals(deAirport) ? deAirport : "") + "机场起飞" +
                (!"null".equals(arTime) ? arTime : "") + (!"null".equals(arAirport) ? arAirport : "") + "降落。请接机。谢谢。";
        // ACTION_VIEW with the mms-sms type and a sms_body extra opens the messaging app's compose
        // screen prefilled, and the user sends it from there.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", msg);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }

    // 弹出分享消息框
    private void DrawShareDialog() {
        // Custom-styled dialog with no title bar that closes when tapped outside; the title
        // feature is requested before setContentView.
        final Dialog dialog = new Dialog(this, R.style.creategroupdialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.flight_share_dialog);

		Button toSinaWeibo = (Button)dialog.findViewById(R.id.to_sina_button);
        Button toSendSms = (Button) dialog.findViewById(R.id.to_sms);
        Button toEmail = (Button) dialog.findViewById(R.id.to_email);
        Button cancleBtn = (Button)dialog.findViewById(R.id.flight_share_cancle);
        
        if(toSinaWeibo == null){
        	Log.e("FlightInfoDetailActivity","toSinaWeibo == null");
        }
        
        toSinaWeibo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
			}
        	
        });
        
        // 短信
        toSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendSms(FlightDate, FlightNum, DeAirPort, ArAirPort, DeTime, ArTime);
                dialog.dismiss();
            }
        });

        // 邮件
        toEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 取消
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The flight number must have at least two characters, because its first two are taken as the
     * airline code for the company name.
     */
    private void setUi(final FlightInfo1 flightInfo1) {
        flightstate.setText(FlightStat);
        flight_code.setText(FlightNum);
        // 航空公司名称
        flight_company_name.setText(AirlineCompanyUtils.getNameByCode(flightInfo1.getFlightNum().substring(0, 2)) + "");
        flight_airport_de_name.setText(DeAirPort);
        flight_airport_ar_name.setText(ArAirPort);
        flight_de_time.setText(DeTime);
        flight_ar_time.setText(ArTime);
        
        flight_from_to.setText(DeCityName+"-"+ArCityName);

        // A real departure of "false" means none is known yet, so expected times are shown. The
        // arrival view written here is always rewritten by the arrival block below, which decides
        // from the arrival field alone.
        if (flightInfo1.getRealDeptTime() != null && flightInfo1.getRealDeptTime().equals("false")) {
            flight_real_de_time.setText(flightInfo1.getExpectedDeptTime());
            flight_real_ar_time.setText(flightInfo1.getExpectedArrTime());
            flight_real_de_text.setText("预计起飞");
            flight_real_ar_text.setText("预计降落");
        } else {
            flight_real_de_time.setText(flightInfo1.getRealDeptTime());
            flight_real_de_text.setText("实际起飞");
        }

        if (flightInfo1.getRealArrTime() != null && flightInfo1.getRealArrTime().equals("false")) {
            flight_real_ar_time.setText(flightInfo1.getExpectedArrTime());
            flight_real_ar_text.setText("预计降落");
        } else {
            flight_real_ar_time.setText(flightInfo1.getRealArrTime());
            flight_real_ar_text.setText("实际降落");
        }
        
        // The weather request runs off the main thread; its result comes back through handler
        // message 1, so views are only touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	 FlightDepcode = flightInfo1.getFlightDepcode();
            	 FlightArrcode = flightInfo1.getFlightArrcode();
                 getWeatherFromServer(flightInfo1.getFlightDepcode(),flightInfo1.getFlightArrcode());
            }
        }).start();

        // Checks run in order: departure time, arrival time, flight number, then whether it has
        // departed; the first one that fails shows its toast and nothing is added.
        flight_movement_attention_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DeTime == null || "null".equals(DeTime) || "".equals(DeTime)) {
                    Toast.makeText(FlightInfoDetailActivity.this.getApplicationContext(), "无法取得起飞时间", Toast.LENGTH_LONG).show();
                } else if (ArTime == null || "null".equals(ArTime) || "".equals(ArTime)) {
                    Toast.makeText(FlightInfoDetailActivity.this.getApplicationContext(), "无法取得降落时间", Toast.LENGTH_LONG).show();
                } else if (FlightNum == null || "null".equals(FlightNum) || "".equals(FlightNum)) {
                    Toast.makeText(FlightInfoDetailActivity.this.getApplicationContext(), "无法取得航班号", Toast.LENGTH_LONG).show();
                } else if (checkFlightAlreadyTakeOff(DeTime)) {
                    Toast.makeText(FlightInfoDetailActivity.this.getApplicationContext(), "飞机已经起飞,只能关注未起飞的航班", Toast.LENGTH_LONG).show();
                } else {
                    // Texts for the three reminders: before departure, at departure and at
                    // landing.
                    String taskContS = "温馨提示：您关注的航班" + FlightNum + "将于" + DeTime + "起飞。";
                    String taskContT = "温馨提示：您关注的航班" + FlightNum + "已经起飞。";
                    String taskContU = "温馨提示：您关注的航班" + FlightNum + "已经降落。";
                    boolean havePush = false;

                    // Duplicates are detected by flight number alone, so the same number on
                    // another date is refused too.
                    for (int i = 0; AppDataUtil.PUSH_NOTICE != null && i < AppDataUtil.PUSH_NOTICE.size(); i++) {
                        if (FlightNum.equals(AppDataUtil.PUSH_NOTICE.get(i).getFlightNum())) {
                            Toast.makeText(FlightInfoDetailActivity.this.getApplicationContext()
                                    , "您已经关注过此航班了", Toast.LENGTH_LONG).show();
                            havePush = true;
                            break;
                        }
                    }

                    if (!havePush) {
                        if (AppDataUtil.PUSH_NOTICE == null) {
                            AppDataUtil.PUSH_NOTICE = new ArrayList<PushNotice>();
                        }
                        // All three reminders share the id "followFlight", start unshown ("N") and
                        // carry the flight number used by the duplicate check.
                        PushNotice pN1 = new PushNotice();
                        pN1.setNoticeId("followFlight");
                        pN1.setNoticeText(taskContS);
                        // 3 hours (10,800,000 ms) before the departure on the flight's date;
                        // changeTimeFormat gives epoch milliseconds, so the result is negative
                        // only when the time did not parse (0), and then a day is added.
                        long myPushTime = changeTimeFormat(DeTime) - 60000 * 60 * 3;
                        if (myPushTime < 0) {
                            myPushTime = myPushTime + 24 * 60 * 60 * 1000;
                        }
                        pN1.setPushTime(myPushTime);
                        pN1.setShown("N");
                        pN1.setFlightNum(FlightNum);
                        AppDataUtil.PUSH_NOTICE.add(pN1);
                        PushNotice pN2 = new PushNotice();
                        pN2.setNoticeId("followFlight");
                        pN2.setNoticeText(taskContT);
                        // The take-off reminder fires at the scheduled departure time itself.
                        pN2.setPushTime(changeTimeFormat(DeTime));
                        pN2.setShown("N");
                        pN2.setFlightNum(FlightNum);
                        AppDataUtil.PUSH_NOTICE.add(pN2);
                        PushNotice pN3 = new PushNotice();
                        pN3.setNoticeId("followFlight");
                        pN3.setNoticeText(taskContU);
                        // An arrival earlier than departure means the flight lands the next day.
                        // For example DeTime "23:10" and ArTime "01:20" give an arrival before
                        // departure, so 86,400,000 ms are added and the reminder falls on 01:20 of
                        // the following day.
                        long arPushTime = changeTimeFormat(ArTime);
                        if (arPushTime < changeTimeFormat(DeTime)) {
                            arPushTime = arPushTime + 24 * 60 * 60 * 1000;
                        }
                        pN3.setPushTime(arPushTime);
                        pN3.setShown("N");
                        pN3.setFlightNum(FlightNum);
                        AppDataUtil.PUSH_NOTICE.add(pN3);
                        Log.e("FlightInfoDetaiilActivity", "movement_attention_button");
                        DrawPushDialog();
                    }
                }

            }
        });

        flight_movement_send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local date copies the field, so the SMS sent from this button uses the
                // flight's departure date.
                String FlightDate = FlightInfoDetailActivity.this.FlightDate;
                SendSms(FlightDate, FlightNum, DeAirPort, ArAirPort, DeTime, ArTime);
            }
        });

        // Hides the three-button row and shows the share panel with a composed text. Unlike
        // SendSms, literal "null" values appear as they are.
        flight_movement_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	LinearLayout layout = (LinearLayout)findViewById(R.id.shareWeibo_layout);
            	LinearLayout flight_3Btn_layout = (LinearLayout)findViewById(R.id.flight_info_detail_3Btn);
            	flight_3Btn_layout.setVisibility(View.GONE);
            	TextView shareMessage = (TextView)findViewById(R.id.shareMessage);
            	String text = (FlightDate) + "#" + (FlightNum) + "#" + "航班 " +
            			(DeTime) + (DeAirPort) + "机场起飞" +
            			(ArTime) + (ArAirPort) + "降落。@样例出行助手";
            	shareMessage.setText(text);
            	TextView charactorNum = (TextView)findViewById(R.id.charactor_num);
            	// Length counts UTF-16 chars, so each Chinese character counts as one.
            	charactorNum.setText(text.length()+"字");
            	layout.setVisibility(View.VISIBLE);
            }
        });
        // This button only shows a toast.
        flight_movement_share_to_sina.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View view) {
		        Toast.makeText(FlightInfoDetailActivity.this.getApplicationContext(),"此功能暂时不可用",Toast.LENGTH_LONG).show();
			}
        	
        });
    }

    /**
     * Returns true only when the current minute is strictly later than checkTime on the flight's
     * departure date (today if absent). A departure time that does not parse as "HH:mm" is
     * treated as not yet departed.
     */
    private boolean checkFlightAlreadyTakeOff(String checkTime) {
        DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        // The date part comes from the flight date when there is one, so the comparison holds
        // across days.
        String currentDate = flightDateOrToday(dateFormatDate.format(date));
        currentDate += " ";
        currentDate += checkTime;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        date = new Date();

        // Formatting now and parsing it back drops seconds. At 08:30:45 with checkTime "08:30"
        // both sides are 08:30, so the strict comparison returns false.
        String time = dateFormat.format(date);
        try {
            date = dateFormat.parse(time);
            Date date1 = dateFormat.parse(currentDate);
            if (date.getTime() > date1.getTime())
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the flight's departure date (today if absent) with a "HH:mm" string and returns its
     * epoch milliseconds in the device's default time zone. If parsing fails the result stays 0,
     * and a reminder time built from it is taken as 0.
     */
    private long changeTimeFormat(String changeTime) {
        long changeTimeLong = 0;
        DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        String currentDate = flightDateOrToday(dateFormatDate.format(date));
        currentDate += " ";
        currentDate += changeTime;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range time such as "25:00"
            // rolls over to 01:00 on the next day instead of failing.
            date = dateFormat.parse(currentDate);
            changeTimeLong = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return changeTimeLong;
    }

    /**
     * Falls back to the given date when FlightDate is null, empty or the literal "null". Callers
     * append "HH:mm" and parse with "yyyy-MM-dd HH:mm", so FlightDate must use the "yyyy-MM-dd"
     * form to parse.
     */
    private String flightDateOrToday(String today) {
        if (FlightDate == null || "".equals(FlightDate) || "null".equals(FlightDate)) {
            return today;
        }
        return FlightDate;
    }

    /**
     * Runs on the worker thread started in setUi and blocks on the request. The type is fixed to
     * "F", and the two codes become the departure and arrival cities.
     */
    private void getWeatherFromServer(String deptAirport, String Arrcode) {

        WeatherRequestMessage weatherRequest = new WeatherRequestMessage();
        weatherRequest.setDecity(deptAirport);
        weatherRequest.setArCity(Arrcode);
        weatherRequest.setType("F");

        Log.i("test", weatherRequest.getRequsetString());
        String resultStr = "";

        try {
            // If the request throws, resultStr stays empty and is still handed to the parser.
            resultStr = weatherRequest.excute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("test", resultStr);

        WeatherResponseMessage weatherResponse = new WeatherResponseMessage();
        try {
            weatherResponse.parseResponse(resultStr);
        } catch (org.json.simple.parser.ParseException e) {
            e.printStackTrace();
        }
        // The list may be null or short after a failure; the handler's size check guards
        // setWeatherUi.
        weatherInfoList = weatherResponse.getWeatherInfoList();

        // The handler was created on the main thread when the activity was constructed, so
        // handleMessage runs there. The message is sent whether or not the fetch succeeded.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and initView must follow
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flight_info_detail2);
        initView();
        // The launcher must supply a FlightInfo1 under "flightInfo"; without it the next line
        // fails on null.
        FlightInfo1 flightInfo1 = (FlightInfo1) getIntent().getSerializableExtra("flightInfo");
        FlightStat = flightInfo1.getFlightState();
        FlightDate = flightInfo1.getDeptDate();
        FlightNum = flightInfo1.getFlightNum();
        DeAirPort = flightInfo1.getDeptAirport();
        // The terminal fields are only logged in this class.
        FlightTerminalAr = flightInfo1.getFlightTerminal();
        FlightTerminalDe = flightInfo1.getFlightHTerminal();
        ArAirPort = flightInfo1.getArrAirport();
        DeTime = flightInfo1.getDeptTime();
        ArTime = flightInfo1.getArrTime();
        // City names are looked up from the airport codes and shown as "departure-arrival" in
        // setUi.
        DeCityName = AirportUtils.getCityNameByAPCode(this,flightInfo1.getFlightDepcode());
        ArCityName = AirportUtils.getCityNameByAPCode(this,flightInfo1.getFlightArrcode());
        Log.e("FlightInfoDetailActivity", "FlightStat = " + FlightStat);
        Log.e("FlightInfoDetailActivity", "FlightDate = " + FlightDate);
        Log.e("FlightInfoDetailActivity", "FlightNum = " + FlightNum);
        Log.e("FlightInfoDetailActivity", "DeAirPort = " + DeAirPort);
        Log.e("FlightInfoDetailActivity", "FlightTerminalDe = " + FlightTerminalDe);
        Log.e("FlightInfoDetailActivity", "ArAirPort = " + ArAirPort);
        Log.e("FlightInfoDetailActivity", "FlightTerminalAr = " + FlightTerminalAr);
        Log.e("FlightInfoDetailActivity", "DeTime = " + DeTime);
        Log.e("FlightInfoDetailActivity", "ArTime = " + ArTime);
        Log.e("FlightInfoDetailActivity", "DeCityName = " + DeCityName);
        Log.e("FlightInfoDetailActivity", "ArCityName = " + ArCityName);

        // Runs last because setUi and its click handlers read the fields set above.
        setUi(flightInfo1);
    }
}
