/*
 * Lists a passenger's flight segments for check-in. It reads a segment list and a passenger from
 * the intent, copies the list into the array that CheckInAdapter takes, and shows the rows under a
 * header with the passenger's certificate number and name. The header is inflated and the intent
 * read before initView, because initView looks up the header's views and uses both the passenger
 * and the array.
 */
package com.belletra.android.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.model.CussFlightPassagerInfo;
import com.belletra.android.model.CussSeg;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

public class CheckInCheckPassengerActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	TextView idNoText;	
	TextView passNameText;

	View headerView;
	/**
	 * Array copy of cussSegList, in the same order, because CheckInAdapter takes an array.
	 */
	CussSeg[] cussSegs;
	CussFlightPassagerInfo passager;
	ArrayList<CussSeg> cussSegList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_in_cancel_new);
		initFootView();
		getDataFromIntent();
		initView();
		
	}
	private void initFootView() {
		headerView=LayoutInflater.from(this).inflate(R.layout.check_header, null);
	 }
	private void initView() {
		 idNoText=(TextView) headerView.findViewById(R.id.idNo);
		 passNameText=(TextView) headerView.findViewById(R.id.passName);
		 
		 idNoText.setText(passager.getCertNo());
		 passNameText.setText(passager.getPassName());		 
		 
		 ListView  list=(ListView) findViewById(R.id.checklist);
		 // The header goes in before setAdapter, which older ListView versions require.
		 list.addHeaderView(headerView);
		 list.setAdapter(new CheckInAdapter(this,cussSegs,passager));
		 list.setOnItemClickListener(this);
		
	}
	/**
	 * 获取上个目录带过来的数据
	 */
	private void getDataFromIntent(){
		Intent intent=getIntent();
		cussSegList=(ArrayList<CussSeg>)intent.getSerializableExtra("cussSegList");
		// The array is sized from the list, so the extra must be present; each element is copied
		// by index, keeping the order.
		cussSegs=new CussSeg[cussSegList.size()];		
		for(int i=0;i<cussSegList.size();i++){
			cussSegs[i]=cussSegList.get(i);
		}
		passager=(CussFlightPassagerInfo)intent.getSerializableExtra("passager");
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
