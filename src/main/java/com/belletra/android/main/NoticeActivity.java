/*
 * Lists notices received in the launch intent's "noticeList" extra, one row per notice with a
 * title and an optional clickable link. getDataFromServer reads that extra and getMapData converts
 * each notice into a map with "title" and "url" keys, using "" for a blank URL. These steps must
 * run before initView, because the adapter reads noticeMapList for its row count and contents.
 * When a logged-in member id is stored, each link gets that id appended as a memberId query
 * parameter.
 */
package com.belletra.android.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.Notice;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity {
	ArrayList<Notice> noticeList = null;
	ArrayList<Map<String, Object>> noticeMapList = null; 
	ListView noticeListView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.notice); 
	    getDataFromServer();
	    initView();
	}
	
	private void initView() {
		Log.d("NoticeActivity", "initView");
		noticeListView = (ListView)findViewById(R.id.notice_list);
		MyAdapter adapter = new MyAdapter(this);
		if(noticeListView == null){
			Log.e("NoticeActivity", "noticeListView null");
		}else{
			Log.e("NoticeActivity", "noticeListView OK");
			noticeListView.setAdapter(adapter);
		}
		
	}

	/**
	 * When noticeList is null or empty, no new map list is built and the current noticeMapList is
	 * returned. On first use it is null, so the adapter shows no rows.
	 */
	private List<Map<String, Object>> getMapData(){
		if(noticeList != null && noticeList.size() > 0){
			noticeMapList = new ArrayList<Map<String, Object>>();
			for(Notice notice:noticeList){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", notice.getTitle());
				String url = notice.getUrl();
				if(!StringUtils.isBlank(url)){
					map.put("url", url);
				}else{
					map.put("url", "");
				}
				noticeMapList.add(map);
			}
		}
		return noticeMapList;
	}
	
	@SuppressWarnings("unchecked")
	private void getDataFromServer(){
		// The extra is cast without a type check; if it is absent, noticeList is null.
		noticeList = (ArrayList<Notice>) getIntent().getSerializableExtra("noticeList");
		getMapData();
	}

	/**
	 * 适配器
	 */	
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return noticeMapList == null ? 0 : noticeMapList.size();
		}
		/**
		 * getItem and getItemId are not used for content; getView reads noticeMapList directly by
		 * position.
		 */
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.notice_list_item, null);
				holder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
				holder.notice_url = (TextView) convertView.findViewById(R.id.notice_url); 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.notice_title.setText((String)noticeMapList.get(position).get("title"));

			// The URL is "" for notices without one, so the blank check sends those rows to the
			// branch that clears the link.
			String url = (String)noticeMapList.get(position).get("url");
			// Rows without a URL have notice_url cleared, so a recycled view shows no earlier
			// link.
			if(!StringUtils.isBlank(url)){
				//拼接登陆用户的会员ID
                if (SharePreferencesUtil.getLoginUserMemberId(NoticeActivity.this) == null
                		|| "".equals(SharePreferencesUtil.getLoginUserMemberId(NoticeActivity.this))){

                }else{
                	// The id is appended only if it is also not the literal "null". For example,
                	// "a/b?id=5" becomes "a/b?id=5&memberId=42", and "a/b" becomes
                	// "a/b?memberId=42".
                	String memberId = SharePreferencesUtil.getLoginUserMemberId(NoticeActivity.this);
                	if(memberId !=null && !"".equals(memberId) && !"null".equals(memberId)){
                		if(url.contains("?")){
                			url = url + "&memberId=" + memberId;
    				  	}else{
    				  		url = url + "?memberId=" + memberId;
    				  	}
                	}
                }
                LogUtil.i("url链接", url);
				// The link is wrapped in an anchor with underlined text, and LinkMovementMethod
				// makes it open when tapped.
				String htmlLinkText = "<a href=" + url + "><u>查看详情</u></a>";
				holder.notice_url.setText(Html.fromHtml(htmlLinkText));
				holder.notice_url.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				holder.notice_url.setText("");
			}
	        
			return convertView;
		}
	}
	/**
	 * Caches the two TextViews of a row so that recycled views skip findViewById.
	 */
	public final class ViewHolder {
		public TextView notice_title;
		public TextView notice_url;
	} 

}
