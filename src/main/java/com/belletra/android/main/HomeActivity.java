/*
 * Drives the home screen: it binds the navigation buttons, then starts worker threads for the
 * update check, the city weather and the notice list, and those threads hand results back through
 * the handler by message code. Weather and notices are cached in the MyApp application object, and
 * notices are also mirrored into static AppDataUtil fields, so onCreate and onRestart reuse a
 * non-empty cache instead of fetching again. Fields such as currentCity, currentApCode,
 * weatherInfoList and updateVesion are written on worker threads and read when the handler runs.
 * Both exit paths finish the activities held in Constants.activities or, when that list is empty,
 * send the user to the launcher home screen.
 */
package com.belletra.android.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.assistant.FlightTripHelpActivity2;
import com.belletra.android.assistant.SaleHomeListActivity;
import com.belletra.android.assistant.ScrollTextViewLayout;
import com.belletra.android.assistant.WeatherInfoListActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.UpdateVesion;
import com.belletra.android.model.UserInfo;
import com.belletra.android.model.WeatherInfo;
import com.belletra.android.protocol.NoticeRequestMessage;
import com.belletra.android.protocol.NoticeResponseMessage;
import com.belletra.android.protocol.UpdateRequestMessage;
import com.belletra.android.protocol.UpdateResponseMessage;
import com.belletra.android.protocol.WeatherRequestMessage;
import com.belletra.android.protocol.WeatherResponseMessage;
import com.belletra.android.service.DataSyncService;
import com.belletra.android.service.PushService;
import com.belletra.android.service.UpdateService;
import com.belletra.android.user.FrequentFlyerLoginActivity;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.CityUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Home screen activity; onCreate must call getAppData before findViews, because findViews reads
 * memberId to pick the login button label.
 */
public class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity";

    //导航按钮
    private TextView loginLogoutTextView = null;
    private RelativeLayout noticeLayout = null;
    private TextView noticeBtn = null;
    private ImageView toBookingFlightButton = null;
    private ImageView toMyOrderButton = null;
    private ImageView toOnlineSelectSeatButton = null;
    private ImageView toFlightActiveButton = null;
    private ImageView toPromotionButton = null;
    private ImageView toFlightAssistantButton = null;
    private ImageView toFrequencyPassengerButton = null;
    private ImageView loginLogoutButton = null;
    private ImageView aboutUsButton = null;
    /**
     * Filled by getAppData from the stored login name when a member id is present; otherwise it
     * stays null and is only logged.
     */
    private String loginUserName = null;

    /**
     * Built by checkUpdate on a worker thread before it sends message 5, and handed to
     * UpdateService when the handler runs that case.
     */
    private UpdateVesion updateVesion;
    private Toast toast;
    /**
     * A non-empty (or null) server message sends message 4 instead of building an update
     * descriptor.
     */
    private String updateMessage;
    /**
     * Assigned in onCreate before the delayed shortcut thread can post message 1, because
     * showAlertDialog writes the created flag through it.
     */
    SharedPreferences shortCutPreferences;

    /**
     * Sent to the update server as is when the package lookup fails, so the request still carries
     * a version value.
     */
    private String currentVersion = "0";

    private UserInfo userInfo;

    MyApp myApp;

    private ScrollTextViewLayout scrollNoticeLayout;
    private Geocoder geocoder;

    //获取Home天气需要
    private String currentApCode = null;
    /**
     * City whose weather is shown; it comes from the saved local city name, the first cached
     * weather entry, or a fixed default when no city is saved.
     */
    private String currentCity = null;
    private AlertDialog alertDialog = null;

    /**
     * Holds the last shortcut-install broadcast intent built by addShortcut.
     */
    private Intent shortcut = null;

    //推送所需常量
    private String notificationShortTitle;
    /**
     * Fixed notification title passed to showNotification as its from argument.
     */
    private String notificationTitle = "示例出行机票最新动态";
    /**
     * Either copied from the MyApp cache or replaced by getWeatherFromServer; setWeatherUi always
     * reads element 0, so it must be non-empty when the UI is drawn.
     */
    private ArrayList<WeatherInfo> weatherInfoList;

    private boolean locationSetting = false;
    private String memberId;
    /**
     * Package looked up in checkUpdate to read the installed versionCode.
     */
    private static final String PACKAGE_NAME = "com.belletra.android";

    /**
     * Preference file and keys for saved login credentials; logout blanks only the password key
     * and leaves the saved email.
     */
    private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
    private String SHARE_LOGIN_EMAIL = "MAP_LOGIN_EMAIL";
    private String SHARE_LOGIN_PASSWORD = "MAP_LOGIN_PASSWORD";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the framework throws
        // when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home2);
        // Sets myApp and memberId, which findViews and the cache checks below rely on.
        getAppData();

        findViews();

        //location
        if (!checkLoc() && "".equals(SharePreferencesUtil.getIsPromptLocation(this, "isPromptLocation"))) {
            // The prompt appears only when no location provider is enabled and the flag has never
            // been written; saving "true" keeps it from showing again until an exit path removes
            // the flag.
            openDialog(this);
            SharePreferencesUtil.saveIsPromptLocation(this, "isPromptLocation", "true");
        }

        // 记录检查公告的日期
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date current = new Date();
        String currentTimeStr = dateFormat.format(current);
        Date timeDate = null;
        try {
            timeDate = dateFormat.parse(currentTimeStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if (timeDate != null) {
            // This preference file is private to the app. Anything that reads "lastCheckDay"
            // compares only the day number, so the same day in a different month looks like the
            // same day. "lastTimeLaunch" is the launch time the long-not-launched check reads.
            SharedPreferences share = this.getSharedPreferences("MAP_SHARE_CHECKNOTICE_TAG", Context.MODE_PRIVATE);
            // getDate returns the day of month, 1 to 31; commit writes synchronously on the UI
            // thread before launch continues.
            share.edit().putInt("lastCheckDay", timeDate.getDate()).putLong("lastTimeLaunch", timeDate.getTime()).commit();
        }

        // finish only schedules the close; the rest of onCreate still runs in this same call.
        boolean exit = this.getIntent().getBooleanExtra("exit", false);
        if (exit) {
            this.finish();
            SharePreferencesUtil.removeIsPromptLocation(this);
            // Each activity registered in the shared list is finished; when the list is null or
            // empty, the launcher home intent moves the user out of the app instead.
            if (com.belletra.android.common.Constants.activities != null && com.belletra.android.common.Constants.activities.size() > 0) {
                for (int i = 0; i < com.belletra.android.common.Constants.activities.size(); i++) {
                    Activity activity = com.belletra.android.common.Constants.activities.get(i);
                    activity.finish();
                }
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
        }
        // Must follow findViews, since every listener is attached to a view it binds.
        setListeners();

        // 判断“快捷方式”是否被创建
        shortCutPreferences = this.getSharedPreferences(Constants.SHARE_SHORTCUT, Context.MODE_PRIVATE);
        // The shortcut flag defaults to false, so the first launch on a device schedules the
        // shortcut install.
        boolean IsExist = shortCutPreferences.getBoolean(Constants.SHORTCUT_EXIST, false);
        if (!IsExist) {
            // The two-second wait runs on a plain thread; the work itself is posted as message 1
            // so the preference write and broadcast happen on the UI thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }

        //		检查版本更新
        if (com.belletra.android.common.Constants.TAG_UPDATE == 0) {
            com.belletra.android.common.Constants.TAG_UPDATE = 1;
            new Thread(new Runnable() {
                public void run() {
                    checkUpdate();
                }
            }).start();

        }

        // With no cached weather, the worker picks the saved city name or the default, resolves
        // the airport code, fetches weather and delivers it through message 7.
        if (myApp.getWeatherInfoList() == null || myApp.getWeatherInfoList().isEmpty()) {
            new Thread(new Runnable() {
                public void run() {
                    // getLocalCityName is compared with equals directly, so it is expected to
                    // return a non-null string.
                    if (!SharePreferencesUtil.getLocalCityName(HomeActivity.this).equals("")) {
                        currentCity = SharePreferencesUtil.getLocalCityName(HomeActivity.this);
                    } else {
                        currentCity = "北京";
                    }
                    getCurrentApCode();
                    getWeatherFromServer();
                }
            }).start();
        } else {
            // With cached weather, the city is taken from the first entry; a different non-empty
            // saved city, such as cache city A and saved city B, triggers a refetch for B, while
            // an empty or matching saved city redraws the cache at once.
            weatherInfoList = myApp.getWeatherInfoList();
            currentCity = weatherInfoList.get(0).getDeCityName();
            if (!SharePreferencesUtil.getLocalCityName(HomeActivity.this).equals("") && !SharePreferencesUtil.getLocalCityName(HomeActivity.this).equals(currentCity)) {
                currentCity = SharePreferencesUtil.getLocalCityName(HomeActivity.this);
                // The airport code is resolved on the UI thread before the worker starts, so the
                // request uses the new city.
                currentApCode = getCurrentApCode();
                new Thread(new Runnable() {
                    public void run() {
                        getWeatherFromServer();
                    }
                }).start();
            } else {
                currentApCode = getCurrentApCode();
                setWeatherUi();
            }
        }

        // With no cached notices, the worker fetches them; a blank response throws so parsing and
        // message 6 are skipped, and any failure is only printed, leaving the notice bar
        // unchanged.
        if (myApp.getNoticeList() == null || myApp.getNoticeList().isEmpty()) {
            new Thread(new Runnable() {
                public void run() {
                    NoticeRequestMessage noticeRequestMessage = new NoticeRequestMessage();
                    NoticeResponseMessage noticeResponseMessage = new NoticeResponseMessage();
                    noticeRequestMessage.setType("Android_flight");
                    noticeRequestMessage.setChannel(com.belletra.android.common.Constants.CHANNEL);
                    noticeRequestMessage.setSource(com.belletra.android.common.Constants.ISOURCE);
                    try {
                        String json = noticeRequestMessage.excute();
                        LogUtil.d(TAG, "调用公告信息接口返回信息是 " + json);
                        if (StringUtils.isBlank(json)) {
                            throw new RuntimeException();
                        }
                        noticeResponseMessage.parseResponse(json);
                        // The list is stored both in the static AppDataUtil fields and in MyApp;
                        // message 6 then updates the notification and the scrolling bar from the
                        // static fields.
                        com.belletra.android.main.AppDataUtil.NOTICELIST = noticeResponseMessage.getNoticeList();
                        com.belletra.android.main.AppDataUtil.NOTIFICATIONSHORTTITLE = noticeResponseMessage.getShowShortTitle();
                        myApp.setNoticeList(noticeResponseMessage.getNoticeList());
                        handler.sendEmptyMessage(6);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {

            // The cached path copies short titles into the existing
            // AppDataUtil.NOTIFICATIONSHORTTITLE array slot by slot, so that array must already
            // exist with at least one slot per notice.
            AppDataUtil.NOTICELIST = myApp.getNoticeList();
            int index = myApp.getNoticeList().size();
            for (int i = 0; i < index; i++) {
                AppDataUtil.NOTIFICATIONSHORTTITLE[i] = myApp.getNoticeList().get(i).getShortTitle();
            }
            // The first notice's short title becomes the notification text, just as message 6 does
            // after a fetch.
            notificationShortTitle = myApp.getNoticeList().get(0).getShortTitle();
            showNotification(notificationTitle, notificationShortTitle);
            scrollNoticeLayout.setVisibility(View.VISIBLE);
            scrollNoticeLayout.setTextArray(com.belletra.android.main.AppDataUtil.NOTIFICATIONSHORTTITLE);
        }

        // PushService is started only when the static push flag is set, from a short-lived worker
        // thread.
        if (com.belletra.android.common.Constants.PUSH_TIMER_START) {
            new Thread(new Runnable() {
                public void run() {
                    startService(new Intent(getApplicationContext(), PushService.class));
                }
            }).start();
        }
    }

    /**
     * Reads no intent: when the static notice list is non-empty it shows the scrolling bar with
     * the static titles; onRestart calls it to restore the bar.
     */
    private void getDataFromIntent() {
        if (AppDataUtil.NOTICELIST != null && com.belletra.android.main.AppDataUtil.NOTICELIST.size() > 0) {
            scrollNoticeLayout.setVisibility(View.VISIBLE);
            scrollNoticeLayout.setTextArray(com.belletra.android.main.AppDataUtil.NOTIFICATIONSHORTTITLE);
        }
    }

    /**
     * Runs on a worker thread; the installed versionCode and channel are sent to the update
     * server, and the reply selects message 4 for a server message or message 5 with an update
     * descriptor.
     */
    private void checkUpdate() {
        UpdateRequestMessage updateRequestMessage = new UpdateRequestMessage();
        UpdateResponseMessage updateResponseMessage = new UpdateResponseMessage();
        try {
            // On a missing package the exception is printed and currentVersion keeps its previous
            // value, initially "0".
            PackageInfo info = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            currentVersion = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        updateRequestMessage.setCurrentVersion(currentVersion);
        updateRequestMessage.setChannel(com.belletra.android.common.Constants.CHANNEL);

        Log.i("updateRequest-url", updateRequestMessage.getRequsetString());
        try {
            // An interrupted thread skips the request and sends no message.
            if (Thread.currentThread().isInterrupted()) {
            } else {
                String jsonStr = updateRequestMessage.excute();
                Log.i("updateRequest_json", jsonStr);

                updateResponseMessage.parseResponse(jsonStr);
                updateMessage = updateResponseMessage.getMessage();
                // A null message also counts as non-empty here, since only the empty string
                // selects the update path.
                if (!"".equals(updateMessage)) {
                    handler.sendEmptyMessage(4);
                } else {
                    updateVesion = new UpdateVesion();
                    updateVesion.setApkUrl(updateResponseMessage.getApkUrl());
                    updateVesion.setDesc(updateResponseMessage.getDesc());
                    updateVesion.setVersion(updateResponseMessage.getVersion());
                    handler.sendEmptyMessage(5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * myApp must be set here first, since the cache checks and dialogs in onCreate all read it;
     * memberId and loginUserName are set only when a non-empty member id is stored.
     */
    private void getAppData() {
        Log.i(TAG, "loginUserName = " + loginUserName);
        myApp = (MyApp) getApplication();

        if (SharePreferencesUtil.getLoginUserMemberId(this) != null && !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
            memberId = SharePreferencesUtil.getLoginUserMemberId(this);
            loginUserName = SharePreferencesUtil.getLoginUserName(this);
            Log.i(TAG, "loginUserName = " + loginUserName);
        }
    }

    private void findViews() {
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        noticeBtn = (TextView) findViewById(R.id.notice_btn);
        toBookingFlightButton = (ImageView) findViewById(R.id.toBookFlightButton);
        toMyOrderButton = (ImageView) findViewById(R.id.toMyOrderButton);
        toOnlineSelectSeatButton = (ImageView) findViewById(R.id.toOnlineSelectSeatButton);
        toFlightActiveButton = (ImageView) findViewById(R.id.toFlightActiveButton);
        toPromotionButton = (ImageView) findViewById(R.id.toPromotionButton);
        toFlightAssistantButton = (ImageView) findViewById(R.id.toFlightAsssitantButton);
        toFrequencyPassengerButton = (ImageView) findViewById(R.id.toFrequePassButton);
        // The login/logout handler is attached to the view with id toAboutUsButton, and the
        // about-us handler to the view with id toFeedBackButton.
        loginLogoutButton = (ImageView) findViewById(R.id.toAboutUsButton);
        aboutUsButton = (ImageView) findViewById(R.id.toFeedBackButton);

        loginLogoutTextView = (TextView) findViewById(R.id.login_logout_textv);

        scrollNoticeLayout = (ScrollTextViewLayout) findViewById(R.id.notice_text_view);

        //设置注册登陆的状态
        if (memberId != null && !"".equals(memberId)) {
            loginLogoutTextView.setText("注销");
        } else {
            loginLogoutTextView.setText("登录注册");
        }
    }

    private void setListeners() {
        // Opens the notice screen, adding the static list as an extra only when it is non-null.
        scrollNoticeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, NoticeActivity.class);
                Log.e("HomeAcitvity", "check AppDataUtil.Noticelist");
                if (AppDataUtil.NOTICELIST == null) {
                    Log.e("HomeAcitvity", "AppDataUtil == null");
                } else {
                    intent.putExtra("noticeList", com.belletra.android.main.AppDataUtil.NOTICELIST);
                }
                startActivity(intent);
            }
        });

        // Unlike the scrolling bar, this button puts the static list into the intent even when it
        // is null.
        noticeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, NoticeActivity.class);
                intent.putExtra("noticeList", com.belletra.android.main.AppDataUtil.NOTICELIST);
                startActivity(intent);
            }
        });
        // The navigation buttons open MainTabActivity with a currentTab index: booking 0, flight
        // activity 1, seat selection 2, orders 3.
        toBookingFlightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra("currentTab", 0);
                intent.setClass(HomeActivity.this, MainTabActivity.class);
                startActivity(intent);
            }

        });

        toMyOrderButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Orders open only when the network check passes; otherwise this handler does
                // nothing more itself.
                boolean netWorkAble = CheckNetWorkUtil.checkNetWork(HomeActivity.this);
                if (netWorkAble) {
                    Intent intent = new Intent();

                    intent.putExtra("currentTab", 3);
                    intent.setClass(HomeActivity.this, MainTabActivity.class);
                    startActivity(intent);
                }
            }
        });

        toOnlineSelectSeatButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra("currentTab", 2);
                intent.setClass(HomeActivity.this, MainTabActivity.class);
                startActivity(intent);
            }
        });

        toFlightActiveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra("currentTab", 1);
                intent.setClass(HomeActivity.this, MainTabActivity.class);
                startActivity(intent);
            }
        });

        toPromotionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, SaleHomeListActivity.class);
                startActivity(intent);
            }
        });

        toFlightAssistantButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, FlightTripHelpActivity2.class);
                startActivity(intent);
            }
        });

        toFrequencyPassengerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, FrequentFlyerLoginActivity.class);
                startActivity(intent);
            }
        });

        loginLogoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button toggles login. When a member id is stored it asks
                // to log out, otherwise it opens Login1 with "fromHome".
                if (SharePreferencesUtil.getLoginUserMemberId(HomeActivity.this) != null && !"".equals(SharePreferencesUtil.getLoginUserMemberId(HomeActivity.this))) {
                    showLogoutDialog();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("fromHome", true);
                    intent.setClass(HomeActivity.this, Login1.class);
                    startActivity(intent);
                }
            }
        });

        aboutUsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Confirming clears the in-memory user, sets the static login flag to "0", removes the stored
     * member id and name and blanks the saved password while keeping the saved email; cancelling
     * changes nothing.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(this).setTitle("注销").setMessage("您确定要注销吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myApp.setUserInfo(null);
                com.belletra.android.common.Constants.IS_LOGIN = "0";
                SharePreferencesUtil.clearLoginUserMemberId(HomeActivity.this);
                SharePreferencesUtil.clearLoginUserName(HomeActivity.this);
                SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = share.edit();
                edit.putString(SHARE_LOGIN_PASSWORD, "");
                edit.commit();

                // Only the label is reset; memberId in this activity keeps its old value.
                loginLogoutTextView.setText("登录注册");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Back opens an exit confirmation; the method returns false for every key, so no event is
     * reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == event.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("您确定要退出程序吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exiting stops DataSyncService and clears the cached weather and notices in
                    // MyApp, so the next launch fetches them again, and removes the
                    // location-prompt flag so that prompt can appear again.
                    stopService(new Intent(HomeActivity.this, DataSyncService.class));
                    myApp.setUserInfo(null);
                    myApp.setWeatherInfoList(null);
                    myApp.setHomeWeatherInfoList(null);
                    myApp.setNoticeList(null);
                    SharePreferencesUtil.clearLoginUserMemberId(HomeActivity.this);
                    SharePreferencesUtil.clearLoginUserName(HomeActivity.this);
                    SharePreferencesUtil.removeIsPromptLocation(HomeActivity.this);
                    HomeActivity.this.finish();
                    if (com.belletra.android.common.Constants.activities != null && com.belletra.android.common.Constants.activities.size() > 0) {
                        for (int i = 0; i < com.belletra.android.common.Constants.activities.size(); i++) {
                            Activity activity = com.belletra.android.common.Constants.activities.get(i);
                            activity.finish();
                        }
                    } else {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();

        }
        return false;

    }

    // 创建快捷方式
    private void showAlertDialog() {
        shortCutPreferences.edit().putBoolean(Constants.SHORTCUT_EXIST, true).commit();
        addShortcut();
    }

    /**
     * Builds the launcher INSTALL_SHORTCUT broadcast with the app name, icon and a launch intent
     * for StartActivity, asking the launcher not to add a duplicate.
     */
    private void addShortcut() { //加入“快捷方式”
        shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        Intent startIntent = new Intent();
        startIntent.setClass(HomeActivity.this, StartActivity.class);
        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        //设置名字
        shortcut.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        ComponentName component = new ComponentName(getPackageName(), ".main.StartActivity");

        //设置intent
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", startIntent);
        //设置图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(HomeActivity.this, R.drawable.icon);
        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);

        //send broadcast
        sendBroadcast(shortcut);
    }

    /**
     * *********************************notification***********************************************
     */
    /*
     * 将notification的处理方式放到handler内，有利于子线程之间的数据传递
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 comes from the delayed shortcut thread in onCreate.
                    showAlertDialog();
                    break;
                case 5:
                    /*
                     * 开启升级提示的服务
                     */
                    Intent intent = new Intent();
                    intent.setClass(HomeActivity.this, UpdateService.class);
                    // Message 5 passes the descriptor built in checkUpdate to UpdateService as an
                    // extra.
                    intent.putExtra("updateVersion", updateVesion);
                    startService(intent);
                    break;
                case 6:
                    // Message 6 comes from either notice fetch; it reads the static fields, not
                    // the worker's locals.
                    if (com.belletra.android.main.AppDataUtil.NOTICELIST != null && AppDataUtil.NOTICELIST.size() > 0) {
                        // 在通知栏中显示通知
                        notificationShortTitle = AppDataUtil.NOTICELIST.get(0).getShortTitle();
                        showNotification(notificationTitle, notificationShortTitle);
                        scrollNoticeLayout.setVisibility(View.VISIBLE);
                        scrollNoticeLayout.setTextArray(com.belletra.android.main.AppDataUtil.NOTIFICATIONSHORTTITLE);
                    }
                    break;
                case 7:
                    // Message 7 comes from getWeatherFromServer; a null or empty result leaves
                    // both the cache and the screen unchanged.
                    if (weatherInfoList != null && !weatherInfoList.isEmpty()) {
                        myApp.setWeatherInfoList(weatherInfoList);
                        setWeatherUi();
                    }
                    break;
            }
        }
    };

    /**
     * Repeats onCreate's login-label, weather and notice logic, because login, city or caches may
     * have changed while another activity was on top.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getDataFromIntent();
        // The label is re-read from preferences here, not from memberId, so a login done in
        // another activity is shown.
        if (SharePreferencesUtil.getLoginUserMemberId(this) != null && !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
            loginLogoutTextView.setText("注销");
        } else {
            loginLogoutTextView.setText("登录注册");
        }

        if (myApp.getWeatherInfoList() == null || myApp.getWeatherInfoList().isEmpty()) {
            new Thread(new Runnable() {
                public void run() {
                    if (!SharePreferencesUtil.getLocalCityName(HomeActivity.this).equals("")) {
                        currentCity = SharePreferencesUtil.getLocalCityName(HomeActivity.this);
                    } else {
                        currentCity = "北京";
                    }
                    getCurrentApCode();
                    getWeatherFromServer();
                }
            }).start();
        } else {
            weatherInfoList = myApp.getWeatherInfoList();
            currentCity = weatherInfoList.get(0).getDeCityName();
            if (!SharePreferencesUtil.getLocalCityName(HomeActivity.this).equals("") && !SharePreferencesUtil.getLocalCityName(HomeActivity.this).equals(currentCity)) {
                currentCity = SharePreferencesUtil.getLocalCityName(HomeActivity.this);
                currentApCode = getCurrentApCode();
                new Thread(new Runnable() {
                    public void run() {
                        getWeatherFromServer();
                    }
                }).start();
            } else {
                currentApCode = getCurrentApCode();
                setWeatherUi();
            }
        }

        if (myApp.getNoticeList() == null || myApp.getNoticeList().isEmpty()) {
            new Thread(new Runnable() {
                public void run() {
                    NoticeRequestMessage noticeRequestMessage = new NoticeRequestMessage();
                    NoticeResponseMessage noticeResponseMessage = new NoticeResponseMessage();
                    noticeRequestMessage.setType("Android_flight");
                    noticeRequestMessage.setChannel(com.belletra.android.common.Constants.CHANNEL);
                    noticeRequestMessage.setSource(com.belletra.android.common.Constants.ISOURCE);
                    try {
                        String json = noticeRequestMessage.excute();
                        LogUtil.d(TAG, "调用公告信息接口返回信息是 " + json);
                        if (StringUtils.isBlank(json)) {
                            throw new RuntimeException();
                        }
                        noticeResponseMessage.parseResponse(json);
                        AppDataUtil.NOTICELIST = noticeResponseMessage.getNoticeList();
                        AppDataUtil.NOTIFICATIONSHORTTITLE = noticeResponseMessage.getShowShortTitle();
                        myApp.setNoticeList(noticeResponseMessage.getNoticeList());
                        handler.sendEmptyMessage(6);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }).start();
        } else {

            AppDataUtil.NOTICELIST = myApp.getNoticeList();
            int index = myApp.getNoticeList().size();
            for (int i = 0; i < index; i++) {
                AppDataUtil.NOTIFICATIONSHORTTITLE[i] = myApp.getNoticeList().get(i).getShortTitle();
            }
            notificationShortTitle = myApp.getNoticeList().get(0).getShortTitle();
            showNotification(notificationTitle, notificationShortTitle);
            scrollNoticeLayout.setVisibility(View.VISIBLE);
            scrollNoticeLayout.setTextArray(com.belletra.android.main.AppDataUtil.NOTIFICATIONSHORTTITLE);
        }
    }


    /**
     * 显示通知栏点击跳转到详情界面
     */
    protected void showNotification(String from, String message) {
        // 创建点击通知后的功能
        Intent intent = new Intent(this, NoticeActivity.class);
        intent.putExtra("noticeList", com.belletra.android.main.AppDataUtil.NOTICELIST);
        intent.putExtra("notificationShortTitle", com.belletra.android.main.AppDataUtil.NOTIFICATIONSHORTTITLE);

        // 创建一个PendingIntent对象，在按下通知时，激活另一个Activity
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // 获得状态栏通知管理器
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under the app-name resource id makes each call replace the previous
        // notification; FLAG_AUTO_CANCEL removes it when tapped.
        Notification n = new Notification();
        n.icon = R.drawable.notice;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.tickerText = message;
        n.setLatestEventInfo(this, from, message, contentIntent);
        nm.notify(R.string.app_name, n);
    }


    /**
     * Maps currentCity to a city code and then to an airport code, stores it in the field and in
     * the static Constants, and returns it; callers that ignore the return still get the field
     * set.
     */
    private String getCurrentApCode() {
        String cityCode = CityUtils.getCodeByName(this, currentCity);
        currentApCode = AirportUtils.getAPCodeByCityCode(this, cityCode);
        com.belletra.android.common.Constants.currentCity = currentCity;
        com.belletra.android.common.Constants.currentApCode = currentApCode;
        Log.d("HomeAcivity", "currentCity= " + currentCity + "cityCode= " + cityCode + "currentApCode= " + currentApCode);
        return currentApCode;
    }

    private void updataUi() {
    }

    /**
     * Lowercases the weather name and looks up a drawable field of that name by reflection, so
     * "Sunny" resolves to R.drawable.sunny; a null or empty name or a missing field returns 0.
     */
    private Integer parseWeatherImageResId(String NowWeatherEngName) {
        String s = "";
        Integer integer = 0;
        if (NowWeatherEngName != null) {
            s = NowWeatherEngName.toLowerCase();
            try {
                if (s != null && !"".equals(s)) {
                    Field field = com.belletra.android.R.drawable.class.getDeclaredField(s);
                    // The field is static, so the R instance passed to getInt is ignored.
                    integer = field.getInt(new R());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return integer;
    }

    /**
     * Draws the first weather entry; requires weatherInfoList to be non-empty and must run on the
     * UI thread since it touches views.
     */
    private void setWeatherUi() {
        TextView highTemper = (TextView) findViewById(R.id.home_high_temp);
        TextView lowTemper = (TextView) findViewById(R.id.home_low_temp);
        ImageView weatherImg = (ImageView) findViewById(R.id.home_weather_imgv);
        TextView currentCityTV = (TextView) findViewById(R.id.home_location);

        WeatherInfo wInfo = weatherInfoList.get(0);
        String nowWeatherName = wInfo.getNowWeatherEngName();

        // A resource id of 0 from the lookup makes setImageResource show no image.
        weatherImg.setImageResource(parseWeatherImageResId(nowWeatherName));
        String NowTemperLong = wInfo.getNowTemperature();

        // The temperature string must be present and not the text "null" before it is split.
        if (!"".equals(NowTemperLong) && !"null".equals(NowTemperLong) && NowTemperLong != null) {
            Log.d(TAG, NowTemperLong);
            String cityName = wInfo.getDeCityName();
            // The string is split on "/" with the first part shown as low and the second as high,
            // so "12/25" gives H:25 and L:12.
            String[] currTem = NowTemperLong.split("/");
            Log.e(TAG, "cityName:" + cityName);
            Log.e(TAG, "Hight:" + currTem[0] + "  Low:" + currTem[1]);
            highTemper.setText("H:" + currTem[1]);
            lowTemper.setText("L:" + currTem[0]);
            currentCityTV.setText(cityName);

            // The click listener is attached only after a valid temperature, and sends
            // currentApCode under the "flightDeCityName" extra.
            weatherImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("flightDeCityName", currentApCode);
                    intent.putExtra("flightDetailFlag", "");
                    intent.setClass(HomeActivity.this, WeatherInfoListActivity.class);
                    startActivity(intent);

                }
            });

        } else {
            Log.e(TAG, "get Weather error!");
        }
    }

    /**
     * Runs on a worker thread after currentApCode is set; it asks for weather with that code as
     * both departure and arrival city and type "F".
     */
    private void getWeatherFromServer() {
        WeatherRequestMessage weatherRequest = new WeatherRequestMessage();
        weatherRequest.setDecity(currentApCode);
        weatherRequest.setArCity(currentApCode);
        weatherRequest.setType("F");
        Log.i(TAG, weatherRequest.getRequsetString());

        String resultStr = "";
        try {
            resultStr = weatherRequest.excute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed request leaves resultStr empty, and parsing still runs on it with any exception
        // only printed.
        Log.i(TAG, resultStr);

        WeatherResponseMessage weatherResponse = new WeatherResponseMessage();

        try {
            weatherResponse.parseResponse(resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        weatherInfoList = weatherResponse.getWeatherInfoList();


        // Message 7 is sent whatever the outcome; the handler discards a null or empty list.
        handler.sendEmptyMessage(7);
    }

    /**
     * 打开提示GPS定位对话框
     */
    private void openDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("开启定位功能可以更有效的获取您的位置");
        builder.setMessage("是否开启？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent mIntent = new Intent();
                mIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(mIntent);
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        }).create()
                .show();

    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @return true 表示开启，false 表示没有开启
     */
    private boolean checkLoc() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean GPS_status = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean NETWORK_status = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        return NETWORK_status || GPS_status;
    }
}
