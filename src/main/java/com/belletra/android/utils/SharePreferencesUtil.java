/*
 * Stores and reads small pieces of app state in private SharedPreferences files through static
 * helpers that each take a Context, so callers keep no state of their own. Five files are used:
 * "loginUser" holds memberId and the isNotFirst flag, "userName" holds both the user name and the
 * password, "localCityName" holds the city name, "isPromptLocation" holds keys chosen by the
 * caller, and "datasyn" holds a version string. Every write goes through commit(), which finishes
 * the write before returning, so a get on the next line sees the saved value. The clear methods
 * write an empty string instead of removing the key, so a cleared value and one never saved both
 * read back as "".
 */
package com.belletra.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belletra.android.common.LogUtil;

public class SharePreferencesUtil {

	/**
	 * @param loginUserMemberId
	 */
	public static void saveLoginUserMemberId(Context context,
			String loginUserMemberId) {
		LogUtil.d("调用了保存memberid", loginUserMemberId);
		// MODE_PRIVATE limits the file to this app; the name "loginUser" must match the one used
		// by getLoginUserMemberId and the isNotFirst helpers, or saved values will not be found.
		SharedPreferences userSharedPreferences = context
				.getSharedPreferences("loginUser", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor userEditor = userSharedPreferences.edit();
		userEditor.putString("memberId", loginUserMemberId);
		userEditor.commit();
	}

	public static String getLoginUserMemberId(Context context) {
		SharedPreferences userReadSharedPreferences = context
				.getSharedPreferences("loginUser", Context.MODE_PRIVATE);// privte模式
		LogUtil.d("调用了获取memberid", userReadSharedPreferences.getString(
				"memberId", ""));
		// Gives "" when no memberId has been saved; the base activities treat "" as logged out and
		// send the user to Login1.
		return userReadSharedPreferences.getString("memberId", "");
	}

	public static void clearLoginUserMemberId(Context context) {
		LogUtil.d("调用了清空memberid", "");
		SharedPreferences userClearSharedPreferences = context
				.getSharedPreferences("loginUser", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor userEditor = userClearSharedPreferences.edit();
		// Writes "" rather than calling remove(), so getLoginUserMemberId afterwards returns ""
		// exactly as before any login.
		userEditor.putString("memberId", "");
		userEditor.commit();
	}

	/**
	 * @param loginUserName
	 */
	public static void saveLoginUserName(Context context, String loginUserName) {
		LogUtil.d("调用了保存userName", loginUserName);
		SharedPreferences userNameSharedPreferences = context
				.getSharedPreferences("userName", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor userNameEditor = userNameSharedPreferences
				.edit();
		userNameEditor.putString("userName", loginUserName);
		userNameEditor.commit();
	}

	public static String getLoginUserName(Context context) {
		SharedPreferences userNameReadSharedPreferences = context
				.getSharedPreferences("userName", Context.MODE_PRIVATE);// privte模式
		LogUtil.d("调用了获取userName", userNameReadSharedPreferences.getString(
				"userName", ""));
		return userNameReadSharedPreferences.getString("userName", "");
	}

	public static void clearLoginUserName(Context context) {
		LogUtil.d("调用了清空memberid", "");
		SharedPreferences userClearSharedPreferences = context
				.getSharedPreferences("userName", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor userEditor = userClearSharedPreferences.edit();
		userEditor.putString("userName", "");
		userEditor.commit();
	}

	/**
	 * @param loginPassword
	 */
	public static void saveLoginPassword(Context context, String loginPassword) {
		// Only the fact of the call is logged; the password is not passed to the log.
		LogUtil.d("调用了保存password", "");
		SharedPreferences passwordSharedPreferences = context
				.getSharedPreferences("userName", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor passwordEditor = passwordSharedPreferences
				.edit();
		passwordEditor.putString("passWord", loginPassword);
		passwordEditor.commit();
	}

	public static String getLoginPassword(Context context) {
		SharedPreferences passwordReadSharedPreferences = context
				.getSharedPreferences("userName", Context.MODE_PRIVATE);// privte模式
		LogUtil.d("调用了获取passWord", "");
		return passwordReadSharedPreferences.getString("passWord", "");
	}

	public static void clearLoginPassword(Context context) {
		LogUtil.d("调用了清空password", "");
		SharedPreferences passwordClearSharedPreferences = context
				.getSharedPreferences("userName", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor userEditor = passwordClearSharedPreferences
				.edit();
		userEditor.putString("passWord", "");
		userEditor.commit();
	}
	
	/**
	 * 判断是否是第一次启动
	 * 
	 * @param context
	 * @param IsNotFirst
	 */
	public static void saveAppIsNotFirst(Context context, boolean IsNotFirst) {
		SharedPreferences isFirstSharedPreferences = context
				.getSharedPreferences("loginUser", Context.MODE_PRIVATE); // privte模式

		SharedPreferences.Editor isFirstEditor = isFirstSharedPreferences
				.edit();
		// Kept in "loginUser" beside memberId under its own key, so clearing memberId leaves this
		// flag unchanged.
		isFirstEditor.putBoolean("isNotFirst", IsNotFirst);
		isFirstEditor.commit();
	}
	/**
	 * @param context
	 * @return
	 */
	public static boolean getAppIsNotFirst(Context context) {
		SharedPreferences isFirstSharedPreferences = context
				.getSharedPreferences("loginUser", Context.MODE_PRIVATE); // privte模式

		// Gives false when nothing has been saved yet, for example on a fresh install.
		return isFirstSharedPreferences.getBoolean("isNotFirst", false);
	}
	/**
	 * 清除数据
	 * @param context
	 */
	public static void clearAppIsNotFirst(Context context) {
		SharedPreferences clearSharedPreferences = context
				.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = clearSharedPreferences
				.edit();
		// Writes true instead of removing the key, so getAppIsNotFirst returns true after this
		// call.
		editor.putBoolean("isNotFirst", true);
		editor.commit();
	}
	/**
	 * 存储是否提示用户打开地图
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveIsPromptLocation(Context context, String key,String value) {
		SharedPreferences searchHistorySharedPreferences = context.getSharedPreferences("isPromptLocation", Context.MODE_PRIVATE); // privte模式
		SharedPreferences.Editor editor = searchHistorySharedPreferences.edit();
		// The key is chosen by the caller and the value is kept as a string; getIsPromptLocation
		// must be given the same key to read it back.
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * 获取是否已经提示打开地图
	 * @param context
	 * @return
	 */
	public static String getIsPromptLocation(Context context, String key){
		SharedPreferences historySearchSharedPreferences = context.getSharedPreferences("isPromptLocation", Context.MODE_PRIVATE); // privte模式
		return historySearchSharedPreferences.getString(key, "");
	}
	/**
	 * 删除保存的
	 * @param context
	 */
	public static void removeIsPromptLocation(Context context)
	{
		SharedPreferences preferences=context.getSharedPreferences("isPromptLocation" , Context.MODE_PRIVATE);  
		// Removes only the entry whose key is literally "isPromptLocation"; entries saved by
		// saveIsPromptLocation under other keys stay in the file.
		preferences.edit().remove("isPromptLocation").commit();
	}
	/**
	 * 删除保存的城市数据的版本号
	 * @param context
	 */
	public static void removeCityDataVersion(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("datasyn", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		// Sets the version to the string "0" instead of deleting it, so a reader of "datasyn"
		// finds "0" rather than a missing value.
		spe.putString("version", "0");
		spe.commit();
	}

	
	public static void saveLocalCityName(Context context, String localCityName) {
		LogUtil.d("调用了保存LocalCityName", localCityName);
		SharedPreferences localCityNameSharedPreferences = context
				.getSharedPreferences("localCityName", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor userNameEditor = localCityNameSharedPreferences
				.edit();
		userNameEditor.putString("cityName", localCityName);
		userNameEditor.commit();
	}

	public static String getLocalCityName(Context context) {
		SharedPreferences localCityNameReadSharedPreferences = context
				.getSharedPreferences("localCityName", Context.MODE_PRIVATE);// privte模式
		LogUtil.d("调用了获取LocalCityName", localCityNameReadSharedPreferences.getString(
				"cityName", ""));
		// Gives "" when no city has been saved or after clearLocalCityName.
		return localCityNameReadSharedPreferences.getString("cityName", "");
	}

	public static void clearLocalCityName(Context context) {
		LogUtil.d("调用了清空LocalCityName", "");
		SharedPreferences localCityNameClearSharedPreferences = context
				.getSharedPreferences("localCityName", Context.MODE_PRIVATE);// privte模式
		SharedPreferences.Editor localCityNameEditor = localCityNameClearSharedPreferences.edit();
		localCityNameEditor.putString("cityName", "");
		localCityNameEditor.commit();
	}
}
