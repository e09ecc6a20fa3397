/*
 * Shows the cabin rule text for an order and offers a button that dials the service hotline.
 * onCreate reads the intent extras into fields, looks up the views, then calls setData to pick the
 * text, so getIntentData and initView must run before setData. When airCode contains "PN" or 西部,
 * the text comes from string resources chosen by cabinCode, and the old-rule view is shown;
 * tapping it swaps in the old-rule text. Otherwise the cabinRule extra is shown as passed and the
 * old-rule view is hidden.
 */
package com.belletra.android.orders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.widget.BaseActivity;

public class CabinRuleActivity extends BaseActivity {
    private String cabinCode; 
    String cabinRule;
    private String airCode = null;
    
    private TextView cabin_old_view = null;
    TextView cabinRule_view;
    Button phone;
    private String flightOrgin;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.cabinrule);
		getIntentData();
        initView();
        setData();
	}
    
    private void setData(){
    	// With a matching airCode, a cabinCode of "N" shows kg_new_N and any other non-empty code
    	// shows kg_new_N_not. An empty or missing cabinCode leaves both views as the layout set
    	// them.
    	if (airCode.contains("PN") || airCode.contains("西部")) {
			if (!TextUtils.isEmpty(cabinCode)) {
				if ((cabin_old_view != null)
						&& (cabin_old_view.getVisibility() == View.GONE)) {
					setCabinOldView(View.VISIBLE);
				}
				if ("N".equals(cabinCode)) {
					cabinRule_view.setText(this.getString(R.string.kg_new_N));

				} else {
					cabinRule_view.setText(this.getString(R.string.kg_new_N_not));

				}
			}

		} else {
			setCabinOldView(View.GONE);
			cabinRule_view.setText(cabinRule);

		}
    	
    }
    
    private String getTextViewString(){
		return cabinRule_view.getText().toString().trim();
	}
	/**
	 * @description 设置旧规则控件的可见性
	 */
	private void setCabinOldView(int isHide) {
		if (cabin_old_view != null){
			cabin_old_view.setVisibility(isHide);
		}
	}
	/**
	 * @description 初始化子控件
	 */
    private void initView(){
    	cabinRule_view=(TextView) this.findViewById(R.id.cabinRule_view);
    	phone = (Button)this.findViewById(R.id.tel_phone);
    	cabin_old_view = (TextView)findViewById(R.id.cabin_old_view);
    	// A tap replaces whatever text is showing with the kg_old resource text.
    	cabin_old_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(CabinRuleActivity.this.getTextViewString())){
					cabinRule_view.setText("");
				}
				cabinRule_view.setText(CabinRuleActivity.this.getString(R.string.kg_old));
			}
		});
    	phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			// ACTION_VIEW on a tel: URI opens the dialer with the hotline number filled in, rather
			// than placing the call itself.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("tel:" +Constants.KEFU_HOTLINE));
			CabinRuleActivity.this.startActivity(intent);
			}
		});
    }
    /*  
     * 获得各个组件数据
     */
    private void getIntentData(){
    	Intent i = getIntent();
		 cabinRule=i.getStringExtra("cabinRule");
		 flightOrgin=i.getStringExtra("flightOrgin");
		 cabinCode = i.getStringExtra("cabinCode");
		 airCode = i.getStringExtra("airCode");
    }
    
 
}
