/*
 * Shows a fixed four-item menu in a ListView through MyAdapter, and a separate layout that opens a
 * web page in a browser. Positions 0 and 1 open other activities, position 2 checks for an update,
 * and position 3 confirms and then logs out. The update check runs checkUpdate on a new thread,
 * which reports back to the UI thread through handler with codes 3, 4 or 5. The fields
 * updateMessage and updateVesion are written before the code is sent, and handleMessage reads
 * them. The progress dialog is stored in the field dialog so that the handler can dismiss it.
 */
package com.belletra.android.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.UpdateVesion;
import com.belletra.android.protocol.UpdateRequestMessage;
import com.belletra.android.protocol.UpdateResponseMessage;
import com.belletra.android.service.UpdateService;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity {

	ArrayList list;
	ListView listView;

	private AlertDialog alertDialog = null;
	private ProgressDialog dialog;
	private String updateMessage;
	/**
	 * Stays "0" when the package lookup in checkUpdate fails, so the update request is still sent.
	 */
	private String currentVersion = "0";
	private static final String PACKAGE_NAME = "com.belletra.android";
	private UpdateVesion updateVesion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		prepareData();
		initView();
	}

	/**
	 * The order of these entries is the order of positions 0 to 3 in the item click switch.
	 */
	private void prepareData() {
		list = new ArrayList();
		list.add("联系我们");
		list.add("意见反馈");
		list.add("检查更新");
		list.add("退出应用");
	}

	private TextView titleView;
	LinearLayout myhotel_layout;

	private void initView() {
		findViewById(R.id.right).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("更多选项");

		myhotel_layout = (LinearLayout) findViewById(R.id.myhotel_layout);
		myhotel_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends an ACTION_VIEW intent for a fixed page URI, so whichever app handles that
				// URI opens it.
				Uri content_uri_browsers = Uri
						.parse("http://www.hotel-partner.example/mobile/myhotel.html");
				Intent intent = new Intent(Intent.ACTION_VIEW,
						content_uri_browsers);
				MoreActivity.this.startActivity(intent);
			}
		});

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new MyAdapter(this, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				// Positions follow the order of prepareData.
				switch (postion) {
				// 关于我们
				case 0:
					startActivity(new Intent(getApplicationContext(),
							AboutUsActivity.class));
					break;
				// 意见反馈
				case 1:
					startActivity(new Intent(getApplicationContext(),
							FeedBackActivity.class));
					break;
					
				case 2:
					// When checkNetWork returns false, this branch shows no dialog and starts no
					// thread.
					if (CheckNetWorkUtil.checkNetWork(MoreActivity.this)) {
						dialog = ProgressDialog.show(MoreActivity.this, null,
								Constants.LOADTIP);
						new Thread(new Runnable() {
							@Override
							public void run() {
								checkUpdate();
							}
						}).start();
					}
					break;

				case 3:
					AlertDialog.Builder tDialog = new AlertDialog.Builder(
							MoreActivity.this);
					tDialog.setTitle("退出程序");
					tDialog.setMessage("您真的要退出吗?");
					tDialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Clears the in-memory user info and the stored member id and
									// user name. It then starts HomeActivity with CLEAR_TOP, which
									// finishes the activities above an existing HomeActivity in
									// the task, and passes the "exit" extra.
									MoreActivity.myApp.setUserInfo(null);
									SharePreferencesUtil
											.clearLoginUserMemberId(MoreActivity.this);
									SharePreferencesUtil.clearLoginUserName(MoreActivity.this);
									Intent startMain = new Intent(getApplicationContext(),HomeActivity.class);
									startMain.putExtra("exit", true);
									startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(startMain);
								}
							});
					tDialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							});// 设置取消按钮
					tDialog.show();
					break;
				}
			}

		});
	}

	/**
	 * The handler is created when the activity object is constructed and binds to that thread's
	 * looper. handleMessage then runs on that thread, where it can show dialogs and toasts for the
	 * worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result code first closes the progress dialog opened for the update check.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			// 网络异常
			case 3:
				Toast.makeText(getApplicationContext(), "抱歉！网络可能有问题，请重试。",
						Toast.LENGTH_SHORT).show();
				break;
			// 服务端返回提示信息
			case 4:
				if (!"".equals(updateMessage)) {
					showMessageDialog(updateMessage);
				}
				break;
			// Hands the version details filled in by checkUpdate to UpdateService through an
			// extra.
			case 5:
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), UpdateService.class);
				intent.putExtra("updateVersion", updateVesion);
				startService(intent);
				break;
			}
		}
	};

	/**
	 * Runs on the worker thread. It reads this package's versionCode, sends it together with the
	 * channel, and turns the response into exactly one handler code. Code 3 means the call failed
	 * or the body was null or empty, 4 means the server sent a message, and 5 means update details
	 * arrived.
	 */
	private void checkUpdate() {
		UpdateRequestMessage updateRequestMessage = new UpdateRequestMessage();
		UpdateResponseMessage updateResponseMessage = new UpdateResponseMessage();

		try {
			// 获取客户端当前版本
			PackageInfo info = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			currentVersion = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// 设置客户端当前版本，设置渠道名称
		updateRequestMessage.setCurrentVersion(currentVersion);
		updateRequestMessage.setChannel(Constants.CHANNEL);
		Log.i("updateRequest-url", updateRequestMessage.getRequsetString());
		try {
			String jsonStr = updateRequestMessage.excute();
			Log.i("updateRequest_json", jsonStr);
			// A null or empty body is treated the same as a network failure (code 3).
			if (!"".equals(jsonStr) && jsonStr != null) {
				updateResponseMessage.parseResponse(jsonStr);
				updateMessage = updateResponseMessage.getMessage();
				// A non-empty server message takes priority over the update fields. For example,
				// message "" leads to an UpdateVesion being built from the URL, description and
				// version, followed by code 5.
				if (!"".equals(updateMessage)) {
					handler.sendEmptyMessage(4);
				} else {
					updateVesion = new UpdateVesion();
					updateVesion.setApkUrl(updateResponseMessage.getApkUrl());
					updateVesion.setDesc(updateResponseMessage.getDesc());
					updateVesion.setVersion(updateResponseMessage.getVersion());
					handler.sendEmptyMessage(5);
				}
			} else {
				handler.sendEmptyMessage(3);
			}

		} catch (Exception e) {
			// Any exception during the request or the parsing also becomes code 3, so the dialog
			// is still dismissed.
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Shows the text in a dialog whose button handlers do nothing, so either button only closes
	 * it.
	 */
	private void showMessageDialog(String msg) {
		alertDialog = new AlertDialog.Builder(this)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
	}

	class MyAdapter extends BaseAdapter {

		Context context;
		private ArrayList arrayList;

		public MyAdapter(Context context, ArrayList list) {
			super();
			this.context = context;
			arrayList = list;
		}

		public int getCount() {
			// A null or empty list gives a count of 0.
			return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
		}

		public Object getItem(int position) {
			return arrayList.get(position);
		}

		/**
		 * Every row reports id 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates the row and caches its TextView in a ViewHolder tag only on first use;
			// recycled views reuse the holder. The context passed to the constructor must be an
			// Activity for the cast to work.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.more_item, null);
				viewHolder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A space is prepended to each label.
			viewHolder.item_name.setText(" " + arrayList.get(position).toString());
			return convertView;
		}

		class ViewHolder {
			TextView item_name;
		}
	}

}
