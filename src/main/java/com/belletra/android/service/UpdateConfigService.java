/*
 * Runs a configuration refresh request once every 24 hours while the service is alive. Each
 * onStart posts updateConfigChecker to handlerZoom after updateConfigDelay. When it fires, it
 * starts a worker thread that sends a request with a product name and source, then logs and parses
 * the JSON reply. Right after starting that thread, the runnable reposts itself for the next day.
 * Exceptions are only logged, so the schedule keeps going after a failed request.
 */
package com.belletra.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.protocol.UpdateConfigRequestMessage;
import com.belletra.android.protocol.UpdateConfigResponseMessage;

/**
 * 每天联网更新一次配置信息
 * 
 */
public class UpdateConfigService extends Service {

	private static final String TAG = "UpdateConfigService";

	@Override
	public void onCreate() {
		LogUtil.d(TAG, "启动联网检查图片信息服务");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		LogUtil.d(TAG, "销毁联网检查图片信息服务");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int.
	 */
	final int updateConfigDelay = 24 * 60 * 60 * 1000;

	/**
	 * The handler is only used to post the runnable, so handleMessage is empty; it runs runnables
	 * on the looper of the thread that builds the service.
	 */
	Handler handlerZoom = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	public void onStart(Intent intent, int startId) {
		// Every onStart call adds another pending run, but the first run to fire removes the
		// others (see below), so repeated starts leave one schedule.
		handlerZoom.postDelayed(updateConfigChecker, updateConfigDelay);
		super.onStart(intent, startId);
	}

	Runnable updateConfigChecker = new Runnable() {
		public void run() {
			new Thread(new Runnable() {
				public void run() {
			UpdateConfigRequestMessage updateConfigRequestMessage = new UpdateConfigRequestMessage();
			UpdateConfigResponseMessage updateConfigResponseMessage = new UpdateConfigResponseMessage();
			updateConfigRequestMessage.setProd("myflight");
			updateConfigRequestMessage.setSource(Constants.ISOURCE);
			try {
				// This network call runs on a separate worker thread so the handler's thread,
				// the main thread here, is not blocked.
				String resultJson = updateConfigRequestMessage.excute();
				LogUtil.d(TAG, "更新配置信息接口返回信息是 " + resultJson);
				updateConfigResponseMessage.parseResponse(resultJson);
			} catch (Exception e) {
				LogUtil.e(TAG, e.getMessage());
			}
				}
			}).start();
			// removeCallbacks drops all pending copies of this runnable before reposting, so
			// exactly one next run is queued; the day is counted from when the worker starts, not
			// when it finishes.
			handlerZoom.removeCallbacks(updateConfigChecker);
			handlerZoom.postDelayed(updateConfigChecker, updateConfigDelay);
		}
	};

}
