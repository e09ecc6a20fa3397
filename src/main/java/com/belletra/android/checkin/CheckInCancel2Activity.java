/*
 * Shows a passenger's check-in records from a CussQueryResult passed in the intent, as a list
 * backed by CheckOutAdapter under a header that holds the ID number and name. onCreate inflates
 * the header first and reads the intent second, because initView looks up the header's views and
 * reads the query result. A toast tells the user when the record list is empty.
 */
package com.belletra.android.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.model.CussQueryResult;
import com.belletra.android.widget.BaseActivity;
import com.belletra.android.widget.Button;

public class CheckInCancel2Activity extends BaseActivity implements View.OnClickListener {
	View headerView;
	/**
	 * Number of check-in records, set only when both the query result and its list are present.
	 */
	private int length;
	private TextView title;
	private TextView online_bar;
	private TextView idNoText;
	private TextView passNameText;
	private Button btn1;
	private CussQueryResult cussQueryResult;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_in_cancel_new);
		initFootView();
		getDataFormIntent();
		initView();
		
	}
	/**
	 * 手动创建表头
	 */
	private void initFootView() {
		headerView=LayoutInflater.from(this).inflate(R.layout.check_header, null);
	}
	/**
	 * 从上个页面传过来的参数
	 */
	private void getDataFormIntent() {
		Intent  intent=getIntent();
		cussQueryResult=(CussQueryResult) intent.getSerializableExtra("cussQueryResult");
		if(cussQueryResult!=null&&cussQueryResult.getCussInfoList()!=null){
			length=cussQueryResult.getCussInfoList().size();
			// An empty list only produces the toast; the list and header are still built.
			if(length==0){
				Toast toast= Toast.makeText(CheckInCancel2Activity.this, "未查到该旅客相关值机信息", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.online_title);
		title.setText("在线值机-取消值机");
		online_bar = (TextView) headerView.findViewById(R.id.online_bar);
		 online_bar.setText("选择需要取消值机的航班");
		 idNoText=(TextView) headerView.findViewById(R.id.idNo);
		 idNoText.setFocusable(true);
		 idNoText.requestFocus();
		 idNoText.setFocusableInTouchMode(true);
		 passNameText=(TextView) headerView.findViewById(R.id.passName);
		 idNoText.setText(cussQueryResult.getIdNo());
		 passNameText.setText(cussQueryResult.getPassName());
		 ListView  list=(ListView) findViewById(R.id.checklist);
		 // The header is added before setAdapter, because older Android ListView versions throw if
		 // a header is added after the adapter is set.
		 list.addHeaderView(headerView);
		 list.setAdapter(new CheckOutAdapter(this,cussQueryResult));
	}
	
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		// Opens the confirm screen without passing any extras.
		case R.id.button1:
			Intent intent = new Intent(CheckInCancel2Activity.this, CheckInConfirmActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
