/*
 * Hosts one tab per entry in Constants.ConValue.mTabClassArray and uses a RadioGroup from the
 * layout as the visible tab bar. Each tab's content is an activity launched from the Intent that
 * getTabItemIntent builds. That method forwards extras from this activity's own launch intent:
 * city fields go to tab 0, and contact and member data go to tab 3. Tab 3 becomes a login screen
 * when no member is stored and no contact is passed. Checking a radio button swaps the button
 * backgrounds and selects the tab with the same index. The launch extra "currentTab" picks the
 * button toggled at startup.
 */
package com.belletra.android.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.ContactVo;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.SharePreferencesUtil;

public class MainTabActivity extends TabActivity {

	private RadioGroup m_radioGroup;
	private TabHost m_tabHost;
	/**
	 * Index of the RadioGroup child toggled at the end of init; it is 0 when the launch intent has
	 * no "currentTab" extra.
	 */
	int currentTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 必须在setContentView之前调用
		setContentView(R.layout.main_tab_layout);
		currentTab = getIntent().getIntExtra("currentTab", 0);
		Log.d("CustomTabActivity3", "onCreate 方法:被调用了...");
		init();
	}

	private void init() {
		m_tabHost = getTabHost();
		// The tab count comes from the class array, and mTextviewArray is read with the same
		// index, so it must have at least this many entries.
		int count = Constants.ConValue.mTabClassArray.length;
		TabHost.TabSpec tabSpec;
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			tabSpec = m_tabHost.newTabSpec(Constants.ConValue.mTextviewArray[i])
					.setIndicator(Constants.ConValue.mTextviewArray[i])
					.setContent(this.getTabItemIntent(i));
			// 将Tab按钮添加进Tab选项卡中
			m_tabHost.addTab(tabSpec);
		}
		// The tabs must already be added before this point, because the toggle at the end of init
		// switches tabs by tag.
		m_radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);

		// 绑定一个匿名监听器
		m_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case marks its own button pressed, sets the other three to their
						// common background, and selects the tab tagged with the same index.
						// RadioButton0 through RadioButton3 therefore map to tabs 0 through 3; any
						// other id is ignored.
						switch (checkedId) {
						case R.id.RadioButton0:
							((RadioButton) findViewById(R.id.RadioButton0))
									.setBackgroundResource(R.drawable.menu_flight_booking_button_pressed);
							((RadioButton) findViewById(R.id.RadioButton1))
									.setBackgroundResource(R.drawable.menu_flight_active_button_common);
							((RadioButton) findViewById(R.id.RadioButton2))
									.setBackgroundResource(R.drawable.menu_online_select_seat_button_common);
							((RadioButton) findViewById(R.id.RadioButton3))
									.setBackgroundResource(R.drawable.menu_my_order_button_common);
							m_tabHost.setCurrentTabByTag(Constants.ConValue.mTextviewArray[0]);
							break;
						case R.id.RadioButton1:
							((RadioButton) findViewById(R.id.RadioButton1))
									.setBackgroundResource(R.drawable.menu_flight_active_button_pressed);
							((RadioButton) findViewById(R.id.RadioButton2))
									.setBackgroundResource(R.drawable.menu_online_select_seat_button_common);
							((RadioButton) findViewById(R.id.RadioButton3))
									.setBackgroundResource(R.drawable.menu_my_order_button_common);
							((RadioButton) findViewById(R.id.RadioButton0))
									.setBackgroundResource(R.drawable.menu_flight_booking_button_common);
							m_tabHost.setCurrentTabByTag(Constants.ConValue.mTextviewArray[1]);
							break;
						case R.id.RadioButton2:
							((RadioButton) findViewById(R.id.RadioButton2))
									.setBackgroundResource(R.drawable.menu_online_select_seat_button_pressed);
							((RadioButton) findViewById(R.id.RadioButton1))
									.setBackgroundResource(R.drawable.menu_flight_active_button_common);
							((RadioButton) findViewById(R.id.RadioButton3))
									.setBackgroundResource(R.drawable.menu_my_order_button_common);
							((RadioButton) findViewById(R.id.RadioButton0))
									.setBackgroundResource(R.drawable.menu_flight_booking_button_common);
							m_tabHost.setCurrentTabByTag(Constants.ConValue.mTextviewArray[2]);
							break;
						case R.id.RadioButton3:
							((RadioButton) findViewById(R.id.RadioButton3))
									.setBackgroundResource(R.drawable.menu_my_order_button_pressed);
							((RadioButton) findViewById(R.id.RadioButton1))
									.setBackgroundResource(R.drawable.menu_flight_active_button_common);
							((RadioButton) findViewById(R.id.RadioButton2))
									.setBackgroundResource(R.drawable.menu_online_select_seat_button_common);
							((RadioButton) findViewById(R.id.RadioButton0))
									.setBackgroundResource(R.drawable.menu_flight_booking_button_common);
							m_tabHost.setCurrentTabByTag(Constants.ConValue.mTextviewArray[3]);
							break;
						default:
							break;
						}
					}
				});
		// toggle() 会触发上面定义的监听器的 onCheckedChanged()方法
		((RadioButton) m_radioGroup.getChildAt(currentTab)).toggle();
	}

	/**
	 * 返回每个Tab对应的Intent
	 */
	private Intent getTabItemIntent(int nIndex) {
		// Builds the tab Intent and adds tab-specific extras. Index 3 may be replaced by a login
		// Intent. A missing extra is forwarded as null.
		Intent intent = null;
		// 将Class封装进Intent
		ContactVo contactVo = (ContactVo) getIntent().getSerializableExtra("contactVo");
		intent = new Intent(this, Constants.ConValue.mTabClassArray[nIndex]);
		// Tab 3 becomes Login1 only when the stored member id is null or "" and no contactVo was
		// passed. For example, an empty id with a contactVo present still opens the tab class and
		// forwards the contactVo. The flag extra tells Login1 which screen the login was requested
		// from.
		if (nIndex == 3) {
			if((SharePreferencesUtil.getLoginUserMemberId(this) == null ||
					"".equals(SharePreferencesUtil.getLoginUserMemberId(this)))&&contactVo == null){
				intent = new Intent(this, Login1.class);
				intent.putExtra(Constants.ACTIVITY_FLAG, Constants.MYORDER_ACTIVITY_FLAG);
			}else{
				intent.putExtra("contactVo", contactVo);
				intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
			}
		}
		// Copies the four departure and arrival city extras into tab 0. An extra that is absent
		// from the launch intent arrives there as null.
		if(nIndex == 0){
			intent.putExtra("deCity", getIntent().getStringExtra("deCity"));
			intent.putExtra("arCity", getIntent().getStringExtra("arCity"));
			intent.putExtra("deCityCode", getIntent().getStringExtra("deCityCode"));
			intent.putExtra("arCityCode", getIntent().getStringExtra("arCityCode"));
		}

		return intent;
	}
}
