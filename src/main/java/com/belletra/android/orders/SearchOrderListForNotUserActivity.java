/*
 * Lets a visitor without an account look up orders by contact name and mobile number. Both fields
 * are trimmed and must be non-blank, the name being checked first. A valid pair is wrapped in a
 * ContactVo and sent to MainTabActivity together with a tab index.
 */
package com.belletra.android.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.ContactVo;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 非注册用户查询订单页面
 */
public class SearchOrderListForNotUserActivity extends BaseActivity  {
	ProgressDialog proDialog;
	TextView titleView;
	EditText edit_contact_name;//联系人姓名、手机号输入框
	EditText edit_contact_phone;
	ImageView  del_contact_name;//清除输入内容的按钮
	ImageView  del_contact_phone;
	Button search_order_list_button;//查询按钮
	/**
	 * Rebuilt on each valid search, so it always holds the last submitted values.
	 */
	private ContactVo contactVo = null;//封装联系人信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_order_list_for_not_user);
		
		setView();
	}

	/**
	 * 页面布局
	 */
	void setView(){
		/**
		 * 隐藏右侧按钮，设置标题显示为：非注册用户查询订单
		 */
		findViewById(R.id.right).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("非注册用户查询订单");
		edit_contact_name = (EditText) findViewById(R.id.edit_contact_name);
		edit_contact_phone = (EditText) findViewById(R.id.edit_contact_phone);
		/**
		 * 删除用户名 按钮
		 */
		del_contact_name = (ImageView) findViewById(R.id.del_contact_name);
		/**
		 * 删除手机号  按钮
		 */
		del_contact_phone = (ImageView) findViewById(R.id.del_contact_phone);
		del_contact_name.setOnClickListener(new View.OnClickListener() {
			   @Override
			public void onClick(View v) {
				   // Setting null text empties the input field.
				   edit_contact_name.setText(null);
			}
		});
	    del_contact_phone.setOnClickListener(new View.OnClickListener() {
	    	 @Override
	    	public void onClick(View v) {
	    		 edit_contact_phone.setText(null);
	    	  }
		});
		
		/**
		 * 查询按钮
		 */
		search_order_list_button=(Button) findViewById(R.id.search_order_list_button);
		search_order_list_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否为空
				if(StringUtils.isBlank(edit_contact_name.getText().toString().trim())){
					Toast.makeText(SearchOrderListForNotUserActivity.this, "联系人姓名不能为空", Toast.LENGTH_SHORT).show();
				//判断是否为空
				}else if(StringUtils.isBlank(edit_contact_phone.getText().toString().trim()))
				{
					Toast.makeText(SearchOrderListForNotUserActivity.this, "联系人手机号不能为空", Toast.LENGTH_SHORT).show();
				}else
				{
					//封装联系人信息
					contactVo=new ContactVo();
					contactVo.setContactName(edit_contact_name.getText().toString().trim());
					contactVo.setContactMobile(edit_contact_phone.getText().toString().trim());
				
				 //将联系人信息传给主页面的订单标签页
				   Intent intent=new Intent();
					// The ContactVo travels as an intent extra, so the receiving activity reads it
					// under the key "contactVo".
					intent.putExtra("contactVo", contactVo);
					// Tab index 3 is passed under "currentTab" for MainTabActivity to select.
					intent.putExtra("currentTab", 3);
					intent.setClass(SearchOrderListForNotUserActivity.this, MainTabActivity.class);
					startActivity(intent);

				}
			}
		});
	
	
		
	}
	

}
