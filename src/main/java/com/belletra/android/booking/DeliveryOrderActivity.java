/*
 * Collects mailing details for a flight itinerary and submits the booking parameters received from
 * the launching intent on a background thread. One button validates contact, phone, city and
 * address and sends the type chosen by the radio buttons; the other skips validation and sends
 * type "0". generateOrder adds fields to the shared parameter map, runs the request, stores the
 * model or error message in fields and posts a code to handler: 1 opens the order info screen, 2
 * shows the error, 3 reports an empty response. The city comes back from a picker through
 * onActivityResult, which stores its code in the city view's tag.
 */
package com.belletra.android.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.FlightBookingModel;
import com.belletra.android.protocol.FlightBookingRequest;
import com.belletra.android.protocol.FlightBookingResponse;
import com.belletra.android.protocol.SaveCommonPassagerRequestMessage;
import com.belletra.android.protocol.SaveCommonPassagerResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.RegularUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

/**
 * 邮递信息页面
 * 提交订单
 */
public class DeliveryOrderActivity extends BaseActivity {
	private static final String TAG = "DeliveryOrderActivity";
	private ProgressDialog progressDialog;
	private EditText contactPerson; //联系人
	private EditText contactPhone; //手机号
	private TextView cityCode;		//城市
	private EditText deliveryAddress;	//地址
	private EditText postCode;			//邮编
	/**
	 * "0" for no mailing, "1" for express, "2" for registered letter; sent as
	 * flightItineraryVo.deliveryType.
	 */
	private String deliveryType = "0";	//是否邮寄
	private Button withDeliveryButton;	
	private Button withoutDeliveryButton;
	private RadioGroup radioGroup;
	private RadioButton express_radio;//快递按钮
	private RadioButton letter_radio;//挂号信按钮
	/**
	 * generateOrder only adds keys to this map, so fields written by a mailing submission remain
	 * if the user then submits without mailing.
	 */
	private HashMap<String, String> ticketBookingParams;
	private boolean flag = false;
	/**
	 * Written on the worker thread and read by the handler for code 2; on the exception path it
	 * keeps whatever value it had before.
	 */
	private String errorMsg;
	private Toast toast;
	/**
	 * Assigned on the worker thread before message 1 is posted, so the handler reads the new
	 * model.
	 */
	private FlightBookingModel bookingModel;
	private String expressFeeDesc ;//快递费用
	private String letterFeeDesc; // 挂号费用
	/**
	 * 添加X号，删除文字
	 */
	ImageView del_name,del_num,del_city,del_citynum;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delivery_order);
		// Must run before setListeners, which puts the fee descriptions into the radio labels; a
		// missing extra shows as "null".
		getParamFromIntent();
		setListeners();
	}
	
	private void getParamFromIntent() {
		// Requires extras holding a HashMap under this key; with no extras or another type this
		// line throws.
		ticketBookingParams = (HashMap<String, String>)this.getIntent().getExtras().get("ticketBookingParamsStr");
		expressFeeDesc = this.getIntent().getStringExtra("expressFeeDesc");
		letterFeeDesc = this.getIntent().getStringExtra("letterFeeDesc");
		LogUtil.i("expressFeeDesc", expressFeeDesc);
		LogUtil.i("letterFeeDesc", letterFeeDesc);
	}
	
	/**
	 * 数据在页面的展示,处理事件
	 */
	private void setListeners() {
		contactPerson = (EditText) this.findViewById(R.id.contact_person_edit_text);
		contactPhone = (EditText) this.findViewById(R.id.contact_phone_edit_text);
		cityCode = (TextView) this.findViewById(R.id.delivery_city_text_view);
		deliveryAddress = (EditText) this.findViewById(R.id.address_edit_text);
		postCode = (EditText) this.findViewById(R.id.post_code_edit_text);
		del_name = (ImageView) this.findViewById(R.id.del_name);
		del_num = (ImageView) this.findViewById(R.id.del_num);
		del_city = (ImageView) this.findViewById(R.id.del_city);
		del_citynum = (ImageView) this.findViewById(R.id.del_citynum);
		radioGroup = (RadioGroup) findViewById(R.id.delivery_group);
		express_radio = (RadioButton) findViewById(R.id.express_radio);
		letter_radio = (RadioButton) findViewById(R.id.letter_radio);
		express_radio.setText("快递"+"（"+expressFeeDesc+"）");
		letter_radio.setText("挂号信"+"（"+letterFeeDesc+"）");
		withDeliveryButton = (Button) this.findViewById(R.id.with_delivery_submit_button);
		withoutDeliveryButton = (Button) this.findViewById(R.id.without_delivery_submit_button);
		
		// On focus the hint is saved in the tag and cleared; on losing focus it is restored from
		// the tag, which was set when focus was gained.
		contactPerson.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if(!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		// Same hint save and restore as for the contact person field.
		contactPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if(!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		deliveryAddress.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if(!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		postCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if(!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});

		// Opens the city picker with cityType 1 and request code 0; the chosen city arrives in
		// onActivityResult.
		cityCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DeliveryOrderActivity.this, MailCityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("cityType", 1);
				intent.putExtras(bundle);
				DeliveryOrderActivity.this.startActivityForResult(intent, 0);
			}
		});
		
		del_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				contactPerson.setText(null);
			}
		});
		del_num.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				contactPhone.setText(null);
			}
		});
		del_city.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				deliveryAddress.setText(null);
			}
		});
		del_citynum.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				postCode.setText(null);
			}
		});
		
		withDeliveryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The worker thread reads this field when it starts, so true means the mailing
				// fields are added.
				flag = true;
				/*
				 * 获取是快递还是挂号信
				 */
				
				if(express_radio.isChecked()) {
					deliveryType = "1";
				} else if(letter_radio.isChecked()) {
					deliveryType = "2";
				}
				LogUtil.i("deliveryType", deliveryType);
				// Checks run in order and the first failure shows its toast and stops; the post
				// code is not checked.
				if("".equals(contactPerson.getText().toString().trim())) {
					Toast.makeText(DeliveryOrderActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
				} else if("".equals(contactPhone.getText().toString().trim())) {
					Toast.makeText(DeliveryOrderActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
				} else if(!RegularUtils.isMobile(contactPhone.getText().toString().trim())) {
					Toast.makeText(DeliveryOrderActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				} else if("请选择城市".equals(cityCode.getText().toString().trim())) {
					Toast.makeText(DeliveryOrderActivity.this, "请选择邮递的城市", Toast.LENGTH_SHORT).show();
				} else if("".equals(deliveryAddress.getText().toString().trim())) {
					Toast.makeText(DeliveryOrderActivity.this, "请选择邮寄地址", Toast.LENGTH_SHORT).show();
				} else {
					// When checkNetWork returns false, this handler starts no request and shows no
					// dialog.
					boolean netWorkAble = CheckNetWorkUtil.checkNetWork(DeliveryOrderActivity.this);
					if(netWorkAble) {
						// The progress dialog is shown on the UI thread before the worker starts;
						// the handler dismisses it for every outcome.
						progressDialog = ProgressDialog.show(DeliveryOrderActivity.this, "请稍候", Constants.LOADTIP);
						new Thread(new Runnable() {
							public void run() {
								DeliveryOrderActivity.this.generateOrder(ticketBookingParams, flag);
							}
						}).start();
					} 
				}
			}
		});
		
		withoutDeliveryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No field is validated here; only deliveryType "0" is added to the parameters.
				flag = false;
				deliveryType = "0";
				boolean netWorkAble = CheckNetWorkUtil.checkNetWork(DeliveryOrderActivity.this);
				if(netWorkAble) {
					progressDialog = ProgressDialog.show(DeliveryOrderActivity.this, "请稍候", Constants.LOADTIP);
					new Thread(new Runnable() {
						public void run() {
							DeliveryOrderActivity.this.generateOrder(ticketBookingParams, flag);
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * Built during construction on the main thread, so handleMessage runs there and can touch
	 * views for results posted by the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so that no outcome leaves the progress dialog on screen.
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch(msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setClass(DeliveryOrderActivity.this, FlightOrderInfoActivity.class);
				intent.putExtra("bookingModel", bookingModel);
				DeliveryOrderActivity.this.startActivity(intent);
				break;
			case 2:
				toast = Toast.makeText(DeliveryOrderActivity.this, "生成订单失败：" + errorMsg + ",请重试", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 3:
				toast = Toast.makeText(DeliveryOrderActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
		}
	};
	
	/**
	 * 生成订单
	 * @param bookingParams
	 * @param flag
	 */
	private void generateOrder(HashMap<String, String> bookingParams, boolean flag) {
				FlightBookingRequest bookingRequest = new FlightBookingRequest();
				if(flag) {
					bookingParams.put("flightItineraryVo.catchUser", contactPerson.getText().toString().trim());
					bookingParams.put("flightItineraryVo.mobile", contactPhone.getText().toString().trim());
					// The city code comes from the tag set in onActivityResult, not from the
					// displayed name.
					bookingParams.put("flightItineraryVo.city", cityCode.getTag().toString());
					bookingParams.put("flightItineraryVo.address", deliveryAddress.getText().toString().trim());
					bookingParams.put("flightItineraryVo.postCode", postCode.getText().toString().trim());
					bookingParams.put("flightItineraryVo.deliveryType", deliveryType);
					bookingParams.put("flightItineraryVo.isPromptMailCost", "0");
				} else {
					bookingParams.put("flightItineraryVo.deliveryType", deliveryType);
				}
				try {
					String result = bookingRequest.excute(bookingParams);
					FlightBookingResponse bookingResponse = new FlightBookingResponse();
					// A null or empty response is reported as a network problem (code 3), not
					// parsed.
					if(result == null || "".equals(result)) {
						handler.sendEmptyMessage(3);
					} else {
						bookingResponse.parseResponse(result);
						String resultCode = bookingResponse.getResultCode();
						errorMsg = bookingResponse.getMessage();
						Log.i("test", "-----order end------");
						
						// An empty or null result code means success; any other code counts as a
						// failure.
						if("".equals(resultCode) || resultCode == null) {
							bookingModel = bookingResponse.getBookingModel();
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
					Log.i("test", "error  :  " + e.toString());
					handler.sendEmptyMessage(2);
				}
		
	}
	
	/**
	 * Sends the given parameter string, logs the raw result and parses it; the parsed response is
	 * not used and exceptions are only printed.
	 */
	private void saveCommonPassengers(String params) {
		SaveCommonPassagerRequestMessage requestMessage = new SaveCommonPassagerRequestMessage();
		requestMessage.setParams(params);
		try {
			String resultStr = requestMessage.excute();
			Log.i("savecommonpassager", "result:" + resultStr);
			SaveCommonPassagerResponseMessage responseMessage = new SaveCommonPassagerResponseMessage();
			responseMessage.parseResponse(resultStr);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch(resultCode) {  
        case RESULT_OK:  
            if(data != null) {  
                    Bundle bundle = data.getExtras();  
                    // Only a non-empty city name updates the view; name and code come from the
                    // same result bundle, keeping the shown text and tag in step.
                    if(!"".equals(bundle.getString("departureCityName")) && bundle.getString("departureCityName") != null) {  
                            this.cityCode.setText(bundle.getString("departureCityName"));  
                            this.cityCode.setTag(bundle.getString("departureCityCode"));  
                            Log.i("cityCode", this.cityCode.getTag().toString());  
                    }  
            }  
            break;  
        case RESULT_CANCELED:  
            break;  
        default:  
            break;  
        }  
	} 
	
}
