/*
 * Shows an offered app update, lets the user accept or decline it, and hands the download to a
 * bound service. The update details arrive as a serialized extra and are copied into static
 * fields, which the worker thread also reads. Accepting finishes the screen and calls start on the
 * service binder. If the binder is not connected yet, the tap is remembered in startPending and
 * replayed in onServiceConnected. The worker thread posts the codes below to mHandler on the UI
 * thread, which updates the progress dialog, writes version preferences and opens the installer.
 * Declining or cancelling stores the offered version with the install flag set to true.
 */
package com.belletra.android.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.belletra.android.R;
import com.belletra.android.model.UpdateVesion;
import com.belletra.android.service.DownloadService;
import com.belletra.android.service.UpdateService;
import com.belletra.android.widget.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * 升级提示窗口
 * 
 */

public class UpdateActivity extends BaseActivity {

	/**
	 * Message codes that DownThread sends to mHandler. Only msg.what is read, and no data travels
	 * with a message.
	 */
	protected static final int GUI_ERROR_NOTIFIER = 272;
	protected static final int GUI_INTERRUPTED_NOTIFIER = 274;
	protected static final int GUI_IO_NOTIFIER = 273;
	protected static final int GUI_PROGRESS_NOTIFIER = 275;
	protected static final int GUI_STOP_NOTIFIER = 264;
	protected static final int GUI_THREADING_NOTIFIER = 265;
	protected static final int GUI_UPDATE_CONTENT_NOTIFIER = 276;

	private static String TAG = UpdateActivity.class.getSimpleName();
	/**
	 * Static and set in onCreate, so DownThread reads the URL without holding a reference to the
	 * intent.
	 */
	public static String updateURL;
	public static String version;
	public static String desc;
	private UpdateVesion updateVersion;
	private DownloadService.DownloadBinder binder;
	/**
	 * True when the user confirmed before the service was bound; onServiceConnected clears it and
	 * carries out the pending start.
	 */
	private boolean startPending = false;
	/**
	 * The server's content length and the running byte count. DownThread writes both and mHandler
	 * reads them.
	 */
	private long total;
	private int count = 0;
	private ProgressDialog download;
	/**
	 * The same path is written by DownThread and passed to the installer in install().
	 */
	private String apkFile = Environment.getExternalStorageDirectory()
			+ "/BelleTra.apk";
	private SharedPreferences prefs;
	/**
	 * The offered version as a number; it is 0 when the version string does not parse.
	 */
	private long newVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		updateVersion = (UpdateVesion) getIntent().getSerializableExtra(
				UpdateService.VERSION);
		// Without the extra nothing else runs: no dialog appears, no service starts and prefs
		// stays null.
		if (updateVersion == null)
			return;
		updateURL = updateVersion.getApkUrl();
		desc = updateVersion.getDesc();

		try {
			// For example "12" gives 12, while "1.2" throws NumberFormatException and the catch
			// stores 0.
			newVersion = Long.parseLong(updateVersion.getVersion());
		} catch (Exception e) {
			e.printStackTrace();
			newVersion = 0;
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The dialog can appear before the service is bound, which is why the confirm handler
		// checks for a null binder.
		download();

		Intent it = new Intent(this, DownloadService.class);
		it.putExtra("updateURL", updateURL);
		// Both starting and binding the service keep it running after this activity unbinds in
		// onDestroy.
		startService(it);
		bindService(it, conn, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 这个service就是DownloadService.DownloadBinder
			binder = (DownloadService.DownloadBinder) service;
			// Runs the confirm tap that came in before binding, in the same order as the button
			// path: finish first, then start.
			if (startPending) {
				startPending = false;
				finish();
				binder.start();
			}
		}
	};

	/**
	 * MessageHandler
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GUI_PROGRESS_NOTIFIER:
				// Cast to int because ProgressDialog takes an int maximum.
				download.setMax((int) total);
				download.setProgress(0);
				break;

			case GUI_THREADING_NOTIFIER:
				download.setProgress(count);
				break;

			case GUI_UPDATE_CONTENT_NOTIFIER:
				download();
				break;

			// A finished download records the version with the install flag false, then opens the
			// installer.
			case GUI_STOP_NOTIFIER:
				download.dismiss();
				prefs.edit().putLong("key_latest_version", newVersion).commit();
				prefs.edit().putBoolean("key_latest_version_install", false)
						.commit();
				install();
				break;
			// Both error codes show the same dialog. Its only button stops the service and closes
			// the screen.
			case GUI_ERROR_NOTIFIER:
			case GUI_IO_NOTIFIER:
				if (download != null)
					download.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UpdateActivity.this);
				builder.setCancelable(false).setMessage("应用程序更新出错")
						.setPositiveButton("退出",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										stopService(); // 停止服务，此方法将停止Service，并销毁UpdateActivity
									}
								}).show();
				break;
			// Cancelling writes the same preferences as declining: the offered version, with the
			// install flag true.
			case GUI_INTERRUPTED_NOTIFIER:
				download.dismiss();
				AlertDialog.Builder builderCancel = new AlertDialog.Builder(
						UpdateActivity.this);
				builderCancel
						.setCancelable(false)
						.setMessage("取消更新应用程序")
						.setPositiveButton(
								"退出",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										stopService();
										prefs.edit()
												.putLong("key_latest_version",
														newVersion).commit();
										prefs.edit()
												.putBoolean(
														"key_latest_version_install",
														true).commit();
									}
								}).show();
				break;
			}
		}

	};

	/**
	 * Opens the system package installer on apkFile through ACTION_VIEW with the APK MIME type,
	 * then stops the service and the activity.
	 */
	private void install() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(apkFile)),
				"application/vnd.android.package-archive");
		startActivity(i);
		// 此方法将停止Service 和Activity
		stopService();
	}

	/**
	 * Downloads updateURL into apkFile and reports progress through mHandler. The cancel flag is
	 * checked once per chunk read.
	 */
	class DownThread extends Thread {
		private File file;
		private boolean cancel = false;

		@Override
		public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(updateURL);
			InputStream is = null;
			try {
				HttpResponse httpResponse = client.execute(get);
				// Any status other than 200 is thrown as an IOException, which the handler below
				// reports as GUI_IO_NOTIFIER.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					total = httpEntity.getContentLength();
					mHandler.sendEmptyMessage(GUI_PROGRESS_NOTIFIER);
					is = httpEntity.getContent();
					if (is != null) {
						file = new File(apkFile);
						FileOutputStream fileOutputStream = null;
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						// Reads in chunks of up to 1024 bytes. A 2500-byte body might arrive as
						// 1024, 1024 and 452, bringing count to 2500.
						while ((ch = is.read(buf)) != -1) {
							// Cancelling surfaces as InterruptedException, so its catch block
							// deletes the partial file and posts GUI_INTERRUPTED_NOTIFIER.
							if (cancel) {
								throw new InterruptedException();
							}
							count += ch;
							fileOutputStream.write(buf, 0, ch);
							mHandler.sendEmptyMessage(GUI_THREADING_NOTIFIER);
						}
						// The install step is triggered only when the bytes received equal the
						// reported content length.
						if (count == total)
							mHandler.sendEmptyMessage(GUI_STOP_NOTIFIER);
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
							fileOutputStream = null;
						}
					}
					return;
				} else {
					throw new IOException("StatusCode!=200");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GUI_ERROR_NOTIFIER);// send message to
																// handler
				if (file != null && file.exists())
					file.delete();
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GUI_IO_NOTIFIER);
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (file.exists())
					file.delete();
				mHandler.sendEmptyMessage(GUI_INTERRUPTED_NOTIFIER);
			} finally {
				// Runs on every path, including the early return after a successful copy.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@SuppressWarnings("unused")
		private void setCancel(boolean cancel) {
			this.cancel = cancel;
		}
	}

	/**
	 * Shows desc with two choices. Confirming finishes the screen and starts the binder, or defers
	 * that start. Declining stops the service and records the offered version.
	 */
	private void download() {
		new DownThread();
		new AlertDialog.Builder(UpdateActivity.this)
				.setTitle(R.string.app_update_title)
				.setCancelable(false)
				.setMessage(desc)
				.setPositiveButton(R.string.button_update_ok,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The service is not connected yet, so the tap is recorded and
								// onServiceConnected completes it.
								if (binder == null) {
									startPending = true;
									return;
								}
								finish();
								binder.start();
							}
						})
				.setNegativeButton(R.string.button_update_no,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								stopService(); // 停止服务，销毁UpdateActivity
								prefs.edit()
										.putLong("key_latest_version",
												newVersion).commit();
								prefs.edit()
										.putBoolean(
												"key_latest_version_install",
												true).commit();
							}
						}).show();
	}

	/**
	 * Stops UpdateService and then finishes this activity.
	 */
	private void stopService() {
		Intent it = new Intent(UpdateActivity.this, UpdateService.class);
		stopService(it);
		Log.v(TAG, "stopService");
		finish();
		Log.v(TAG, "finish activity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		prefs = null;
		// binder is set only in onServiceConnected, so a non-null value means the connection is
		// bound.
		if (binder != null)
			unbindService(conn);
	}

	/**
	 * Layout click handler that passes the cancel to the service only when it is bound and not
	 * already cancelled.
	 */
	public void cancel(View v) {
		if (binder != null && !binder.isCancelled())
			binder.cancel();
	}
}
