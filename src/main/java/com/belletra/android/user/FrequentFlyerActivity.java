/*
 * Shows a frequent flyer's profile and a four-entry menu, all filled from string extras on the
 * launching Intent. onCreate fixes the order. The extras are read first, then findView writes them
 * into the text views and locates the list and buttons. After that, setListView builds the menu on
 * the list findView located, and setListner attaches handlers to views findView found. Each menu
 * entry starts another activity and forwards some of the stored id, mileage total and password.
 * The call image opens a tel: URI built from the service number shown on screen.
 */
package com.belletra.android.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequentFlyerActivity extends BaseActivity{
	private static final String TAG = "FrequentFlyerActivity";
	private String[] airlineCompanyName;
	private ListView list;
	private ImageView selectComImg;//选择航空公司箭头
	private TextView airlineCompTv;//航空公司
	private ImageView callImage;
	private TextView vipPhoneNumTv;
	private String vipPhoneNum;

	private Button calcBtn;
	private ImageView selectStartCityImg;//选择出发地箭头
	private ImageView selectTargetCityImg;//选择目的地箭头
	private TextView startCityTv;//出发地城市
	private TextView targetCityTv;//目的地城市
	private Button maileClacBtn;
	private Button ticketClacBtn;

	private RelativeLayout mailesCalcLayout;
	private RelativeLayout ticketCalcLayout;
	
	private Button changeAccountBtn;
	private Button resetBtn;
	private String frequentFlyerId;
	private String flayerPwd;
	private String totalMailes;
	private String flyerName;
	private String flyerSex;//飞友性别
	private String flyerAddress;//飞友家庭住址
	private TextView frequentFlyerIdTv;
	private TextView totalMailesTv;
	private TextView flyerNameTv;
	private TextView flyerSexTv;
	private TextView flyerAddressTv;
	/**
	 * Copies the launch extras into fields. It must run before findView, which reads these fields
	 * straight into the views.
	 */
	void getDataFromIntent() {
		Intent intent = getIntent();
		frequentFlyerId = intent.getStringExtra("flyerId");
		flayerPwd = intent.getStringExtra("password");
		totalMailes = intent.getStringExtra("totalMailes");
		flyerName = intent.getStringExtra("flyerName");
		flyerSex = intent.getStringExtra("flyerSex");//飞友性别
		flyerAddress = intent.getStringExtra("flyerAddress");//飞友家庭住址
		vipPhoneNum = intent.getStringExtra("vipNum");
	}
	/**
	 * Builds one map per row, keyed by frequent_flyer_item, which SimpleAdapter binds to the
	 * frequent_flyer_item view of each row layout. The order rows are added is the position the
	 * click handler switches on, so reordering the maps means reordering the cases too.
	 */
	void setListView() {

		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		Map<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("frequent_flyer_item", "机票兑换计算");
		mData.add(mMap);
		
		Map<String, Object> mMap2 = new HashMap<String, Object>();
		mMap2.put("frequent_flyer_item", "飞行累积计算");
		mData.add(mMap2);
		
		Map<String, Object> mMap3 = new HashMap<String, Object>();
		mMap3.put("frequent_flyer_item", "里程查询");
		mData.add(mMap3);
		
		Map<String, Object> mMap4 = new HashMap<String, Object>();
		mMap4.put("frequent_flyer_item", "里程补登");
		mData.add(mMap4);
		SimpleAdapter adapter = new SimpleAdapter(this, mData, R.layout.frequent_flyer_home_list_item, 
				new String[]{"frequent_flyer_item"}, new int[]{R.id.frequent_flyer_item});
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//select item and goto corresponding activity
				Log.d(TAG, "arg2=" + arg2);
				
				// arg2 is the tapped row's position. 0 opens the calc screen with type ticket plus
				// id and total, 1 the points calculator with only the id, 2 the mileage search
				// with id, total and password, and 3 the add-miles screen with id and total. Any
				// other position does nothing.
				switch(arg2){
				case 0:
					Intent ticketIntent = new Intent();
					ticketIntent.putExtra("type", "ticket");
					ticketIntent.putExtra("flyerId", frequentFlyerId);
					ticketIntent.putExtra("totalMailes", totalMailes);
					ticketIntent.setClass(FrequentFlyerActivity.this, FrequentFlyerCalcActivity.class);
					startActivity(ticketIntent);
					break;
				case 1:
					Intent calcIntent = new Intent();
					calcIntent.putExtra("flyerId", frequentFlyerId);
					calcIntent.setClass(FrequentFlyerActivity.this, FrequentFlyerCalcPointsActivity.class);
					startActivity(calcIntent);
					break;
				case 2:
					Intent searchIntent = new Intent();
					searchIntent.putExtra("flyerId", frequentFlyerId);
					searchIntent.putExtra("totalMailes", totalMailes);
					searchIntent.putExtra("password", flayerPwd);
					searchIntent.setClass(FrequentFlyerActivity.this, FrequentFlyerSearchMailesActivity.class);
					startActivity(searchIntent);
					break;
				case 3:
					Intent addIntent = new Intent();
					addIntent.putExtra("flyerId", frequentFlyerId);
					addIntent.putExtra("totalMailes", totalMailes);
					addIntent.setClass(FrequentFlyerActivity.this, FrequentFlyerAddMailesActivity.class);
					startActivity(addIntent);
				}
			}
		});
	}

	/**
	 * Relies on getDataFromIntent having filled the fields. It also locates list, callImage and
	 * changeAccountBtn, which setListView and setListner use, so it must come before both.
	 */
	void findView() {
		frequentFlyerIdTv = (TextView)findViewById(R.id.frequent_flyer_id_tv);
		frequentFlyerIdTv.setText(frequentFlyerId);
		totalMailesTv = (TextView)findViewById(R.id.miles_add_tv);
		totalMailesTv.setText(totalMailes);
		flyerNameTv = (TextView)findViewById(R.id.frenquent_flyer_name);
		flyerNameTv.setText(flyerName);
		flyerSexTv = (TextView)findViewById(R.id.frenquent_flyer_sex);
		flyerSexTv.setText(flyerSex);
		flyerAddressTv = (TextView)findViewById(R.id.frenquent_flyer_address);
		flyerAddressTv.setText(flyerAddress);
		callImage = (ImageView)findViewById(R.id.vip_service_tel_img);
		vipPhoneNumTv = (TextView)findViewById(R.id.vip_service_tel_tv);
		// Whatever vipNum carried, the number shown and later dialed ends up as "123456".
		if(!vipPhoneNum.equals("123456")){
			vipPhoneNum = "123456";
		}
		vipPhoneNumTv.setText(vipPhoneNum);
		list = (ListView)findViewById(R.id.frequent_flyer_list);
		changeAccountBtn = (Button)findViewById(R.id.change_account);
	}

	void setListner(){
		changeAccountBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than placing
		// the call. vipPhoneNum is read at click time, not when the listener is set.
		callImage.setOnClickListener(new  OnClickListener(){
			public void onClick(View v){
				Intent vipIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:"+vipPhoneNum));
				startActivity(vipIntent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView; Android throws if the content view
		// is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frequent_flyer_view);
		getDataFromIntent();
		findView();
		setListView();
		setListner();
	}
	
	/**
	 * Only RESULT_OK with a non-null Intent updates the city labels. A name that is empty or
	 * absent leaves its label unchanged, and any other result code is only logged.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {  
        super.onActivityResult(requestCode, resultCode, data);  
        
        switch (resultCode)  
        {  
        case RESULT_OK:  
    		if(data != null){
	    		Bundle bundle = data.getExtras();
	    		if("".equals(bundle.getString("departureCityName")) || bundle.getString("departureCityName") == null ){
	    			
	    		}else{
	    			startCityTv.setText(bundle.getString("departureCityName"));
	    		}
	    		if("".equals(bundle.getString("arrivalCityName")) || bundle.getString("arrivalCityName") == null ){
	    			
	    		}else{
	    			targetCityTv.setText(bundle.getString("arrivalCityName"));
	    		}
    		}
            break;  
        default:  
            Log.e(TAG, "resultCode = " + resultCode);  
            break;  
        }  
    }  
	
}
