/*
 * Merges incoming notices from a JSON array into the shared AppDataUtil.PUSH_NOTICE list, then
 * re-evaluates which cached notices should be shown. The boolean result tells the caller whether
 * anything was added or marked shown. New entries are matched by noticeId, so repeats are skipped.
 * The refresh pass compares each entry's push time with the current time and, for type "3"
 * entries, makes a blocking order detail request. At the hour in Constants.LONG_CHECK_TIME, at
 * most once per recorded day, it reads the last launch time from shared preferences and adds or
 * replaces a "longNotLaunch" notice, changing the shared list in place.
 */
package com.belletra.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belletra.android.common.Constants;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.OrderDetailInfo;
import com.belletra.android.model.PushNotice;
import com.belletra.android.protocol.OrderDetailRequestMessage;
import com.belletra.android.protocol.OrderDetailResponseMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CheckNoticeAlreadyRecived {

    private static final String TAG = "CheckNoticeAlreadyRecived";

    /**
     * Names the preferences file that holds "lastCheckDay" and "lastTimeLaunch"; this class writes
     * only lastCheckDay.
     */
    private static String SHARE_CHECKNOTICE_TAG = "MAP_SHARE_CHECKNOTICE_TAG";

    /**
     * 页面显示检查通知是否早已收到，如果收到不显示
     */
    public static boolean checkNoticeInList(JSONArray jarray, Context context) {
        // Set to true once any notice is added or marked shown, including a hidden long-not-launch
        // replacement.
        boolean bRet = false;

        // 初始化
        if (AppDataUtil.PUSH_NOTICE == null) {
            // Creates the shared list on first use; ManagePushNotice.addPushNotice drops notices
            // until this has run.
            AppDataUtil.PUSH_NOTICE = new ArrayList<PushNotice>();
        }

        // 新通知入库
        if (jarray != null) {
            for (int i = 0; i < jarray.size(); i++) {
                try {
                    // Each element has its own try, so a non-object element or a missing noticeId
                    // (a null id makes id.equals throw) skips only that element.
                    JSONObject jnoticeObj = (JSONObject) jarray.get(i);
                    String id = (String) jnoticeObj.get("noticeId");
                    boolean oldNotice = false;
                    for (int j = 0; j < AppDataUtil.PUSH_NOTICE.size(); j++) {
                        if (id.equals(AppDataUtil.PUSH_NOTICE.get(j).getNoticeId())) {
                            oldNotice = true;
                            break;
                        }
                    }

                    if (!oldNotice) {
                        PushNotice addNotice = new PushNotice();
                        addNotice.setNoticeId(id);
                        addNotice.setNoticeText((String)jnoticeObj.get("noticeText"));
                        // lastNoticeTime is optional; without it the field stays unset.
                        if (jnoticeObj.containsKey("lastNoticeTime")) {
                            addNotice.setLastNoticeTime((String)jnoticeObj.get("lastNoticeTime"));
                        }
                        addNotice.setShown("Y");// 新来的通知默认为显示
                        AppDataUtil.PUSH_NOTICE.add(addNotice);
                        bRet = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 过期状态查询
        int longNotLaunchIndex = -1;
        Date timeDate = null;
        long currentTimeLong = -1;
        // Formatting then parsing drops the milliseconds, so 12:00:00.750 becomes 12:00:00.000 and
        // currentTimeLong counts whole seconds.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date current = new Date();
        String currentTimeStr = dateFormat.format(current);
        try {
            timeDate = dateFormat.parse(currentTimeStr);
            currentTimeLong = timeDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Returning here on a failed parse keeps the long-not-launch step below from using a
            // null timeDate.
            if (timeDate == null) {
                Log.e(TAG, "get Time error");
                return bRet;
            }else{
                // 查询状态
                long currentTimeLong1 = timeDate.getTime();
                for (int index = 0; index < AppDataUtil.PUSH_NOTICE.size(); index++) {
                    // A followFlight notice is made visible again only while its push time is not
                    // before now; older ones keep their current flag.
                    if ("followFlight".equals(AppDataUtil.PUSH_NOTICE.get(index).getNoticeId())){
                        if (AppDataUtil.PUSH_NOTICE.get(index).getPushTime() >= currentTimeLong1) {
                            AppDataUtil.PUSH_NOTICE.get(index).setShown("Y");
                            bRet = true;
                        }
                    }
                    // For type "3" the noticeId is used as the order id and the request runs on
                    // the calling thread; any failure leaves sts empty, which hides the notice.
                    if ("3".equals(AppDataUtil.PUSH_NOTICE.get(index).getType())){
                        if (AppDataUtil.PUSH_NOTICE.get(index).getPushTime() >= currentTimeLong1) {
                            String orderCode = AppDataUtil.PUSH_NOTICE.get(index).getNoticeId();
                            OrderDetailRequestMessage orderDetailRequestMessage = new OrderDetailRequestMessage();
                            orderDetailRequestMessage.setOrderId(orderCode);
                            orderDetailRequestMessage.setSource(Constants.ISOURCE);
                            OrderDetailResponseMessage orderDetailResponseMessage = new OrderDetailResponseMessage();
                            String sts = "";
                            try {
                                String jsonStr = orderDetailRequestMessage.excute();
                                orderDetailResponseMessage.parseResponse(jsonStr);
                                OrderDetailInfo orderDetailInfo = orderDetailResponseMessage.getDetail();
                                sts = orderDetailInfo.getOrderSts();
                            } catch (Exception e){
                            }
                            if ("00".equals(sts)) {
                                bRet = true;
                                AppDataUtil.PUSH_NOTICE.get(index).setShown("Y");
                            }else{
                                AppDataUtil.PUSH_NOTICE.get(index).setShown("N");
                            }
                        }
                    }
                    // If several longNotLaunch entries exist, the last index wins and only that
                    // one is replaced.
                    if ("longNotLaunch".equals(AppDataUtil.PUSH_NOTICE.get(index).getNoticeId())){
                        longNotLaunchIndex = index;
                    }
                }
            }
        }

        // 投递长时间未启动通知
        {
            // Hour and day of month come from the default time zone; the check compares only the
            // day of month, so it runs again once a different day number is recorded.
            long currentHour = timeDate.getHours();
            int today = timeDate.getDate();
            if (currentHour == Constants.LONG_CHECK_TIME) {
                //到达检查时间且当天未检查过时，检查是否长时间未启动app，需要投递消息
                SharedPreferences share =  context.getSharedPreferences(SHARE_CHECKNOTICE_TAG, Context.MODE_PRIVATE);
                // The default 0 never equals a day of month, so the first check always runs.
                int lastCheckDay = share.getInt("lastCheckDay", 0);
                if (lastCheckDay != today) {
                    // A missing launch time reads as 0, so the threshold is measured from the
                    // epoch.
                    long lastLaunch = share.getLong("lastTimeLaunch", 0);
                    if (lastLaunch + Constants.LONG_TIME_NOT_LAUNCH <= currentTimeLong) {
                        PushNotice notice = new PushNotice();
                        notice.setFlightNum("");
                        notice.setNoticeId("longNotLaunch");
                        notice.setNoticeText(Constants.LONGTIME_NOT_USE);
                        notice.setPushTime(currentTimeLong);
                        notice.setShown("Y");// 新来的通知默认为显示
                        notice.setType("4");
                        if (longNotLaunchIndex != -1) {
                            // 已经有的情况；查询上次的通知时间
                            try {
                                // Under one day since the last notice, the replacement is hidden
                                // and gets no new time; a failed parse, for example of a null
                                // time, leaves it shown with no time.
                                double dayInterval = DateUtils.getIntervalDays(dateFormat.parse(AppDataUtil.PUSH_NOTICE.get(longNotLaunchIndex).getLastNoticeTime()), timeDate);
                                if (dayInterval < 1) {
                                    // 不到一天，不更新，直接不显示
                                    notice.setShown("N");
                                } else {
                                    // 超过1天，进行内容更新
                                    notice.setLastNoticeTime(currentTimeStr);
                                }

                            } catch (Exception e) {
                            }
                            AppDataUtil.PUSH_NOTICE.set(longNotLaunchIndex, notice);
                        } else {
                            // 没有的情况，直接加入
                            notice.setLastNoticeTime(currentTimeStr);
                            AppDataUtil.PUSH_NOTICE.add(notice);
                        }
                        bRet = true;
                    }

                    // The day is recorded whether or not a notice was posted; commit writes
                    // synchronously.
                    share.edit().putInt("lastCheckDay", today).commit();
                }
            }
        }

        return bRet;
    }
}
