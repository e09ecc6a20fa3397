/*
 * Splash screen that prepares local city and airport data and then opens HomeActivity. onCreate
 * shows the layout and starts a worker thread, which starts LocationService and runs
 * updateCityData. On the first run (stored version "0") updateCityData fills the City and Airport
 * tables from the bundled cityList.txt asset and saves the new version; on later runs it only
 * waits about three seconds. In both cases it posts TONEXTACTIVITY to handler, which calls
 * toNextActivity on the main thread. The other helpers fetch the domain, mail-city list, update
 * config and cover image through request and response message classes, storing results in
 * SharedPreferences or private files.
 */
package com.belletra.android.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.Airport;
import com.belletra.android.model.City;
import com.belletra.android.protocol.CityAirPortResponse;
import com.belletra.android.protocol.GetDomainRequestMessage;
import com.belletra.android.protocol.GetDomainResponseMessage;
import com.belletra.android.protocol.MailCityRequest;
import com.belletra.android.protocol.MailCityResponse;
import com.belletra.android.protocol.MobileRequestMessage;
import com.belletra.android.protocol.UpdateConfigRequestMessage;
import com.belletra.android.protocol.UpdateConfigResponseMessage;
import com.belletra.android.service.LocationService;
import com.belletra.android.service.UpdateService;
import com.belletra.android.utils.GetFilePathUtils;
import com.belletra.android.widget.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.simple.parser.ParseException;
import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;
import org.kroz.activerecord.EntitiesHelper;

public class StartActivity extends BaseActivity {

	private static final String	PACKAGE_NAME			= "com.belletra.android";

	private static final String	TAG	= "StartActivity";

	private ProgressBar			progressBar;

	/**
	 * Path of the downloaded package on external storage; showAlertDialog checks whether it exists
	 * and install hands it to the system.
	 */
	private String				apkFile					= Environment.getExternalStorageDirectory() + "/myFlight.apk";

	private String				notificationTitle		= "西部航空机票最新动态";

	private String				notificationShortTitle;

	/**
	 * Read and written by getDomainFromServer and showAlertDialog; nothing in this class assigns
	 * it, so it must be set before either runs.
	 */
	SharedPreferences 			preferences;

	private ProgressDialog		progressDialog;

	/**
	 * Holds the City/Airport data version read from the "datasyn" preferences; "0" means the
	 * tables were never loaded.
	 */
	String						version;

	String						mobile;

	String						imei;
	
	/**
	 * Raw JSON of the last mail-city server reply, written to the private file when it is
	 * non-empty.
	 */
	String						mailCityStr				= null;
	
	/**
	 * Default display, read by getCoverImage to choose between the "max/" and "min/" image
	 * folders.
	 */
	Display						display;
	ImageView					image;
	
	/** 缓存的域名合版本号 **/
	private String				shareDomainName;
	/**
	 * Compared with the server's version in getDomainFromServer, so it must be non-null before
	 * that call.
	 */
	private String				shareDomainVersion;
	
	/**VersionNum version num of MailCity **/
	String						mailCityVersion;

	/**
	 * Message codes for handler: this one leads to toNextActivity, SHOWALERTDIALOG to
	 * showAlertDialog.
	 */
	final int					TONEXTACTIVITY			= 1;

	final int					SHOWALERTDIALOG			= 2;

	/**
	 * Built with the no-argument constructor while the activity is created, so it is tied to the
	 * main looper; messages sent from the worker thread are handled on the UI thread, where
	 * starting activities and showing dialogs is allowed.
	 */
	Handler						handler					= new Handler() {

																@Override
																public void handleMessage(Message msg) {
																	switch (msg.what) {
																	case TONEXTACTIVITY: // 跳转到
																							// 主Activity
																		toNextActivity();
																		break;

																	case SHOWALERTDIALOG:
																		showAlertDialog();

																		break;

																	default:
																		break;
																	}
																}

															};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		
		image = (ImageView) findViewById(R.id.image);
		
		//get the screen resolution		
		WindowManager wm = getWindowManager();  
		display = wm.getDefaultDisplay();

		// Resets the shared static flag to 0 on every launch of this screen.
		Constants.TAG_UPDATE = 0;
		progressBar = (ProgressBar) findViewById(R.id.flight_search_progress_bar);
		
		// Database writes, asset reads and the three-second sleep in updateCityData would block
		// the UI if run here, so they run on a separate thread that reports back through handler.
		new Thread(new Runnable() {
			public void run() {
				Intent intent = new Intent(StartActivity.this, LocationService.class);
                startService(intent);
				updateCityData();
			}
		}).start();

	}

	/**
	 * A display height of at least 800 pixels selects the "max/" folder, otherwise "min/" (for
	 * example 1280 gives max, 480 gives min). Today's date, formatted as eight digits yyyyMMdd,
	 * picks the file name through GetFilePathUtils. The image cache path is tried first, then the
	 * myflight folder under the data path. If neither file decodes, the view keeps its current
	 * background.
	 */
	private void getCoverImage(){
		
		//get screen width and height
		int w = display.getWidth();
		int h = display.getHeight();
		LogUtil.d("获取到的分辨率是-------", w + "    " + h);
		
		//get currentDate
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String currentDate = formatter.format(new Date());

		//get picture from local file
		if(h >= 800){
			ArrayList<String> picIdList_max = GetFilePathUtils.getFileName(
					Constants.imageCachePath + "max/");
			String completePictureId = GetFilePathUtils.getCompleteFileName(
					picIdList_max, currentDate);
			Bitmap bmp = null;
			// decodeFile returns null for a missing or undecodable file, so this test guards the
			// second decode that keeps the bitmap.
			if(BitmapFactory.decodeFile(Constants.imageCachePath + "max/" + completePictureId,
					null) != null){
				bmp = BitmapFactory.decodeFile(Constants.imageCachePath + "max/"
						+ completePictureId, null);
			}

			if(bmp != null){
				//set image's width and height
				int width = bmp.getWidth();
				int height = bmp.getHeight();
				// A source rectangle from (0,0) to the full width and height gives a bitmap
				// covering the whole decoded image.
				Bitmap fullPic = Bitmap.createBitmap(bmp, 0, 0, width,
						height);

				if (fullPic != null) {
					image.setBackgroundDrawable(new BitmapDrawable(fullPic));
				}
			}else{
				// Fallback used when the first location gave no bitmap; the steps are the same,
				// only the folder differs.
				ArrayList<String> picIdList_max_cache = GetFilePathUtils.getFileName(
						Constants.imageCachePath_data + "/com.belletra.android/myflight/" + "max/");
				String completePictureId_cache = GetFilePathUtils.getCompleteFileName(
						picIdList_max_cache, currentDate);
				Bitmap bmp1 = null;
				if(BitmapFactory.decodeFile(Constants.imageCachePath_data +"/com.belletra.android/myflight/" 
						+ "max/" + completePictureId_cache, null) != null){
					bmp1 = BitmapFactory.decodeFile(Constants.imageCachePath_data +"/com.belletra.android/myflight/"
							+ "max/" + completePictureId_cache, null);
				}

				if(bmp1 != null){
					//set image's width and height
					int width = bmp1.getWidth();
					int height = bmp1.getHeight();
					Bitmap fullPic = Bitmap.createBitmap(bmp1, 0, 0, width,
							height);

					if (fullPic != null) {
						image.setBackgroundDrawable(new BitmapDrawable(fullPic));
					}
				}
			}
			
		}else{
			// Smaller screens take the same two-step lookup in the "min/" folders.
			ArrayList<String> picIdList_min = GetFilePathUtils.getFileName(
					Constants.imageCachePath + "min/");
			String completePictureId = GetFilePathUtils.getCompleteFileName(
					picIdList_min, currentDate);
			Bitmap bmp = null;
			if(BitmapFactory.decodeFile(Constants.imageCachePath + "min/" + completePictureId,
					null) != null){
				bmp = BitmapFactory.decodeFile(Constants.imageCachePath + "min/"
						+ completePictureId, null);
			}

			if(bmp != null){
				//set image's width and height
				int width = bmp.getWidth();
				int height = bmp.getHeight();
				Bitmap fullPic = Bitmap.createBitmap(bmp, 0, 0, width,
						height);

				if (fullPic != null) {
					image.setBackgroundDrawable(new BitmapDrawable(fullPic));
				}
			}else{
				ArrayList<String> picIdList_min_cache = GetFilePathUtils.getFileName(
						Constants.imageCachePath_data + "/com.belletra.android/myflight/" + "min/");
				String completePictureId_cache = GetFilePathUtils.getCompleteFileName(
						picIdList_min_cache, currentDate);
				Bitmap bmp1 = null;
				if(BitmapFactory.decodeFile(Constants.imageCachePath_data +"/com.belletra.android/myflight/" 
						+ "min/" + completePictureId_cache, null) != null){
					bmp1 = BitmapFactory.decodeFile(Constants.imageCachePath_data +"/com.belletra.android/myflight/"
							+ "min/" + completePictureId_cache, null);
				}

				if(bmp1 != null){
					//set image's width and height
					int width = bmp1.getWidth();
					int height = bmp1.getHeight();
					Bitmap fullPic = Bitmap.createBitmap(bmp1, 0, 0, width,
							height);

					if (fullPic != null) {
						image.setBackgroundDrawable(new BitmapDrawable(fullPic));
					}
				}
			}
		}
	}
	
	/**
	 * Asks the server for the current domain and stores it when its version is newer, then sets
	 * Constants.URL from preferences. Request and parse failures are only logged, so Constants.URL
	 * is left unchanged when no usable reply arrives.
	 */
	private void getDomainFromServer() {
		LogUtil.d("调用了域名更新接口","update");
		
		GetDomainRequestMessage domainRequestMessage = new GetDomainRequestMessage();
		GetDomainResponseMessage domainResponseMessage = new GetDomainResponseMessage();
		
		domainRequestMessage.setSource(Constants.ISOURCE);
		
		LogUtil.i(TAG, domainRequestMessage.getRequsetString());
		
	
		String json = "";
		//判断是接口存在的错误，异常不同处理
		try {
			json = domainRequestMessage.excute();
			LogUtil.i("domain json", json);
		} catch (Exception e) {
			LogUtil.e(TAG, "json获取失败");
		}
		
		// The literal's equals call returns false for null without throwing, so both an empty and
		// a null reply skip parsing.
		if(!"".equals(json) && json != null){
			try {
				domainResponseMessage.parseResponse(json);
			} catch (ParseException e) {
				LogUtil.e(TAG, "json解析失败");
			}
			
			// A null or empty result code counts as success; any other code leaves the stored
			// domain and Constants.URL untouched.
			if(domainResponseMessage.getResultCode() == null || "".equals(domainResponseMessage.getResultCode())){
				String version = domainResponseMessage.getVersion();
				
				// String.compareTo orders the versions character by character, not numerically;
				// for example "2" against "3" gives a negative result, so the new domain and
				// version are saved.
				if(shareDomainVersion.compareTo(version) < 0){
					LogUtil.i("域名更新了：", domainResponseMessage.getDomainName());
					preferences.edit().putString(Constants.DOMAIN_NAME_TAG, domainResponseMessage.getDomainName()).commit();
					preferences.edit().putString(Constants.DOMAIN_VERSION_TAG, version).commit();
				}
				
				// Runs whether or not a newer domain was saved, falling back to Constants.BASE_URL
				// when no domain was ever stored.
				Constants.URL = preferences.getString(Constants.DOMAIN_NAME_TAG, Constants.BASE_URL);
			}
		}						

	}

	private void updateCityData() {
		ActiveRecordBase db = null;
		
        long start = System.currentTimeMillis();        
        LogUtil.i("test", "start : " + start);
		
		try {
			// If opening fails, db stays null; the first-run branch then fails at its first delete
			// or newEntity call.
			db = ActiveRecordBase.open(getBaseContext(), Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
		} catch (ActiveRecordException e1) {
			e1.printStackTrace();
		}
			// getVersion of the database
			SharedPreferences sp = getSharedPreferences("datasyn", MODE_PRIVATE);
			version = sp.getString("version", "0");

			if ("0".equals(version)) {// The first time
				LogUtil.d("111111111111111111111", "AirPortCity The First");
				
				LogUtil.i("test", ">>>>read location file start!");
				InputStream is = null;
				String response = "";
				try {
					is = getAssets().open("cityList.txt");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				response = readCity(is); 
				response = new String(response);
				
				LogUtil.i("test", ">>>>read location file end!");
				
				if (is != null) {
					CityAirPortResponse cityResponse = new CityAirPortResponse();
					
					try {
						cityResponse.parseResponse(response);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					LogUtil.i("test", "response : " + response);
					String message = cityResponse.getMessage();

					// Any non-empty message, including null because the literal's equals returns
					// false for it, is treated as an error: the tables and stored version are left
					// alone, so the next launch takes the first-run path again.
					if (!"".equals(message)) {
						if (db != null && db.isOpen()) {
							db.close();
						}
						handler.sendEmptyMessage(TONEXTACTIVITY);
						return;
					}
					List<City> cities = cityResponse.getCityList();
					String version = cityResponse.getVersion();						

					// A table is only cleared and refilled when the parsed list has entries; a
					// delete with null clauses removes every row.
					if (cities != null && cities.size() > 0) {
						// Delete City table
						try {
							db.delete(City.class, null, null);
						} catch (ActiveRecordException e1) {
							e1.printStackTrace();
						}
						// Insert into City table
						for (City c : cities) {
							try {
								City cc = db.newEntity(City.class);
								// Copying into a fresh entity without the ID lets the database
								// assign keys; a row that fails to save is logged and skipped.
								EntitiesHelper.copyFieldsWithoutID(cc, c);
								cc.save();
							} catch (ActiveRecordException e) {
								e.printStackTrace();
							}
						}
					}
					
					List<Airport> airports = cityResponse.getAirPortList();
					if (airports != null && airports.size() > 0) {
						// Delete Airport table
						try {
							db.delete(Airport.class, null, null);
						} catch (ActiveRecordException e1) {
							e1.printStackTrace();
						}
						// Insert into Airport table
						for (Airport a : airports) {
							try {
								Airport ap = db.newEntity(Airport.class);
								EntitiesHelper.copyFieldsWithoutID(ap, a);
								ap.save();
							} catch (ActiveRecordException e) {
								e.printStackTrace();
							}
						}
					}
					
					db.close();
					
					// Saved only after both tables are written, so later launches take the else
					// branch and skip the reload.
					sp.edit().putString("version", version).commit();

					long end = System.currentTimeMillis();
					LogUtil.i("test", "end : " + end);
					LogUtil.i("test", "total-time : " + (end - start));
					handler.sendEmptyMessage(TONEXTACTIVITY);
				}
			} 
			else {
					if (db != null && db.isOpen()) {
						db.close();
					}
					try {
						Thread.currentThread();
						// Keeps the splash visible for about three seconds on later launches; this
						// runs on the worker thread, so the UI stays responsive.
						Thread.sleep(3000);
					} catch (Exception e) {
					}
					handler.sendEmptyMessage(TONEXTACTIVITY);
			}
	}

	/**
	 * Decodes the stream as GBK and joins all lines with no separator, so lines "ab" and "cd" give
	 * "abcd". An empty stream returns null, and any read error also returns null.
	 */
	private static String readCity(InputStream is) {
		String res = null;
		BufferedReader br;

		try {
			br = new BufferedReader(new InputStreamReader(is, "GBK"));//读入文件的字符编码需要统一
			res = br.readLine();
			String temp = br.readLine();
			while (temp != null) {
				res += temp;
				temp = br.readLine();
			}
		} catch (Exception e) {
			res = null;
		}
		return res;
	}
	
	/**
	 * Same GBK line-joining reader as readCity, used for the mail-city asset.
	 */
	private static String readCity1(InputStream is) {
		String res = null;
		BufferedReader br;

		try {
			br = new BufferedReader(new InputStreamReader(is, "GBK"));//读入文件的字符编码需要统一
			res = br.readLine();
			String temp = br.readLine();
			while (temp != null) {
				res += temp;
				temp = br.readLine();
			}
		} catch (Exception e) {
			res = null;
		}
		return res;
	}

	/**
	 * CLEAR_TOP removes activities above an existing HomeActivity instance. finish() keeps Back
	 * from returning to the splash, and removing this from the shared activity list stops later
	 * code from finishing it again.
	 */
	private void toNextActivity() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(getApplicationContext(), HomeActivity.class);
		startActivity(intent);
		finish();
		if (Constants.activities != null) {
			Constants.activities.remove(this);
		}
	}

	/**
	 * An ACTION_VIEW intent with the Android package MIME type hands the file at apkFile to the
	 * system installer.
	 */
	private void install() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * The dialog cannot be cancelled. "Yes" installs the package when the file exists and
	 * otherwise starts UpdateService to fetch it. "No" sets key_latest_version_install to true in
	 * preferences.
	 */
	private void showAlertDialog() {
		new AlertDialog.Builder(getApplicationContext())
				.setCancelable(false)
				.setMessage(R.string.app_update_not_install)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						File apk = new File(apkFile);
						if (apk.exists()) {
							install();
						} else {
							Intent update = new Intent(getApplicationContext(), UpdateService.class);
							startService(update);
						}
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean("key_latest_version_install", true).commit();
					}
				}).show();
	}

	/**
	 * Returning false keeps the options menu from being shown on this screen.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
	
	/**
	 * Version "0" under MailCityNum means the bundled asset was never loaded, so it is parsed for
	 * its version and its raw text copied to the private file. Otherwise the server is asked for
	 * data newer than the stored version; any non-empty or null message returns early, keeping the
	 * old file and version.
	 */
	private void updateMailCity(){
		SharedPreferences city = getSharedPreferences("MainCity", MODE_PRIVATE);
		mailCityVersion = city.getString("MailCityNum", "0");
		
		if(mailCityVersion.equals("0")){ //first run: load the bundled asset file
			LogUtil.d("111111111111111111111", "MailCity The first");
			
			InputStream is = null;
			String response = "";
			try {
				is = getAssets().open("mailCityList.txt");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The raw asset text, not a re-serialised parse, is what writeFiles stores.
			response = readCity1(is); 
			LogUtil.i("test", ">>>>read location file end!");
			
			if (is != null) {
				MailCityResponse mailCityResponse = new MailCityResponse();
				
				try {
					mailCityResponse.parseResponse(response);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				LogUtil.i("test", "response : " + response);
				LogUtil.d("111111111111111", response);
				String version = mailCityResponse.getVersion();
				writeFiles(response);
				city.edit().putString("MailCityNum", version).commit();
			}
		}else{ // update the mailcity infomation and put it into local
			LogUtil.d("222222222222222", "MailCity The second");
			MailCityRequest mailCityRequest = new MailCityRequest();
			MailCityResponse mailCityResponse = new MailCityResponse();
			
			mailCityRequest.setVersion(mailCityVersion);
			mailCityRequest.setSource(Constants.ISOURCE);
			
			try {
				mailCityStr = mailCityRequest.excute();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				mailCityResponse.parseResponse(mailCityStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			LogUtil.i("test", "response : " + mailCityStr);
			
			String message = mailCityResponse.getMessage();

			if (!"".equals(message)) {
				return;
			}
			
			String version = mailCityResponse.getVersion();
			
			// The version is saved even when the reply text is empty, as long as the message was
			// empty.
			if (mailCityStr != null && mailCityStr.length()>0)
				writeFiles(mailCityStr);
			city.edit().putString("MailCityNum", version).commit();
		}
	}
	
	/**
	 * MODE_PRIVATE replaces any earlier contents of FILENAME. getBytes encodes with the platform
	 * default charset, so text decoded from GBK is stored in that charset instead. Errors are
	 * logged and the file may be left partly written.
	 */
	private void writeFiles(String s){
    	try {
    		FileOutputStream fos = openFileOutput(FILENAME, MODE_PRIVATE);
    		fos.write(s.getBytes());
    		fos.close();
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Sends the mobile number and IMEI fields with the source id; the reply is only logged, and
	 * failures are ignored.
	 */
	private void goToservice(){
		MobileRequestMessage mobileRM = new MobileRequestMessage();
		mobileRM.setMobile(mobile);
		mobileRM.setDeviceUID(imei);
		
		mobileRM.setSource(Constants.ISOURCE);
		
		String resultJson = null;
		try {
			resultJson = mobileRM.excute();
			LogUtil.i("获取手机号自动保存接口返回数据", resultJson);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Requests the update configuration for product "myflight" and parses it into a local response
	 * object. Request and parse errors are both logged in the single catch.
	 */
	private void getUpdateConfigServer() {
		UpdateConfigRequestMessage updateConfigRequestMessage = new UpdateConfigRequestMessage();
		UpdateConfigResponseMessage updateConfigResponseMessage = new UpdateConfigResponseMessage();

		updateConfigRequestMessage.setProd("myflight");
		updateConfigRequestMessage.setSource(Constants.ISOURCE);
		
		String resultJson = null;
		try {
			resultJson = updateConfigRequestMessage.excute();
			LogUtil.d(TAG,"更新配置信息接口返回信息是 " + resultJson);
			updateConfigResponseMessage.parseResponse(resultJson);
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
		}
	}
	
	/**
	 * Name of the app-private file written by writeFiles; it matches the bundled asset's name, but
	 * openFileOutput stores it in internal storage, not in assets.
	 */
	public static final String FILENAME = "mailCityList.txt";
}
