/*
 * Lists the text of push notices whose shown flag is "Y" and, when the screen is destroyed, resets
 * every notice's flag to "N". The notice list is shared through the static
 * AppDataUtil.PUSH_NOTICE. onCreate binds the ListView and fills noticeArray. The inner adapter
 * then draws one row per string in noticeArray. Because of the reset in onDestroy, a later opening
 * lists only notices whose flag has been set back to "Y".
 */
package com.belletra.android.assistant;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.PushNotice;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 推送消息list
 */
public class PushNoticeActivity extends BaseActivity {
	private ListView noticeList;
	private static String TAG="PushNoticeActivity";
	public ArrayList<PushNotice> PUSH_NOTICELIST = null;
	/**
	 * Texts of the notices to display, in PUSH_NOTICE order; the adapter reads rows only from
	 * here.
	 */
	ArrayList<String>noticeArray=new ArrayList<String>();
	ArrayList<Map<String, Object>> noticeMapList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_notice_view);

		initView();
		setListData();
	}

	private void initView() {
		noticeList = (ListView) findViewById(R.id.push_notice_list);

	}

	/**
	 * Copies the notice text of each "Y" entry. With flags Y, N, Y this adds the first and third
	 * texts, so the list shows two rows. Calling "Y".equals keeps a null flag from throwing.
	 */
	private void setListData() {

		PUSH_NOTICELIST = null;
		for(int i=0;i<AppDataUtil.PUSH_NOTICE.size();i++)
		{
			if("Y".equals(AppDataUtil.PUSH_NOTICE.get(i).getShown()))
			{
				//通知消息内容
				noticeArray.add(AppDataUtil.PUSH_NOTICE.get(i).getNoticeText());
			}
		}
		
		MyAdapter adapter=new MyAdapter();
		noticeList.clearTextFilter();
		noticeList.setAdapter(adapter);
	}

	/**
	 * getCount and getView both read noticeArray, so rows follow that list by index.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			Log.d(TAG, "noticeArray.size()="+noticeArray.size());
			return noticeArray.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new push_notice_list_item row for the position and puts that index's text
		 * into notice_text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.push_notice_list_item, null);
			TextView noticeText = (TextView) layout.findViewById(R.id.notice_text);
			noticeText.setText(noticeArray.get(position)); // 通知的内容
			return layout;
		}
	}
	/**
	 * Flagging all notices "N" keeps the texts just shown out of the next setListData.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (AppDataUtil.PUSH_NOTICE != null) {
			for (int i = 0; i < AppDataUtil.PUSH_NOTICE.size(); i++) {
				AppDataUtil.PUSH_NOTICE.get(i).setShown("N");
			}
		}
	}
	
}
