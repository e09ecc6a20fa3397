/*
 * On each start, takes the UpdateVesion passed in the "updateVersion" extra and opens
 * UpdateActivity with it under the VERSION key, launched from a separate thread.
 */
package com.belletra.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belletra.android.common.UpdateActivity;
import com.belletra.android.model.UpdateVesion;

/**
 * 检查是否有更新版本，有则创建更新的activity
 * 
 */
public class UpdateService extends Service {

	private static String TAG = "UpdateService";

	/**
	 * Extra key under which the version object is handed to UpdateActivity; public static so other
	 * classes can use the same key.
	 */
	public static String VERSION = "version";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.v(TAG, "onStart");
		// The system may redeliver a null intent on restart; then nothing is launched.
		if (intent == null) {
			return;
		}
		final UpdateVesion updateVersion = (UpdateVesion) intent
				.getSerializableExtra("updateVersion");
		new Thread() {
			public void run() {
				Intent intent2 = new Intent(UpdateService.this,
						UpdateActivity.class);
				// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, or
				// startActivity throws.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra(VERSION, updateVersion);
				startActivity(intent2);
			};
		}.start();
	}
}
