/*
 * Removes or appends entries in the shared AppDataUtil.PUSH_NOTICE list.
 */
package com.belletra.android.utils;

import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.PushNotice;

/**
 * 通知缓存管理
 */
public class ManagePushNotice {

	// 删除已接受的通知
	public static void removePushNotice(String id){
		if (AppDataUtil.PUSH_NOTICE != null) {
			for (int i = 0; i < AppDataUtil.PUSH_NOTICE.size(); i++) {
				// Only the first match is removed; an entry with a null noticeId throws here.
				if (AppDataUtil.PUSH_NOTICE.get(i).getNoticeId().equals(id)) {
					AppDataUtil.PUSH_NOTICE.remove(i);
					return;
				}
			}
		}
	}
	
	// 增加未接受的通知
	public static void addPushNotice(PushNotice notice){
		// No duplicate check; the notice is dropped if the list has not been created yet.
		if (AppDataUtil.PUSH_NOTICE != null) {
			AppDataUtil.PUSH_NOTICE.add(notice);
		}
	}
}
