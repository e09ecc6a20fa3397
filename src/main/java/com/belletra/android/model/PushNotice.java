/*
 * Holds one pushed notice as plain mutable fields: a type, an id, its text, a push time stored as
 * a long, a flight number, a Shown marker and a last notice time stored as a String. Instances are
 * serializable, and clone builds a field-by-field copy. Since every field is a String or a long,
 * the copy and the original share only immutable values.
 */
package com.belletra.android.model;

import java.io.Serializable;

public class PushNotice implements Serializable, Cloneable {
	/**
	 * Fixed at 1L, so deserialization matches on this constant rather than on a hash computed from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	private String noticeId;
	private String noticeText;

	/**
	 * A primitive long, so it reads 0 until set, while the String fields read null.
	 */
	private long pushTime;

	private String flightNum;
	private String Shown;
	private String lastNoticeTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeText() {
		return noticeText;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}

	public long getPushTime() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

	public String getShown() {
		return Shown;
	}

	/**
	 * The parameter differs from the field Shown only by case, so this bare assignment targets the
	 * field.
	 */
	public void setShown(String shown) {
		Shown = shown;
	}

	public String getLastNoticeTime() {
		return lastNoticeTime;
	}

	public void setLastNoticeTime(String lastNoticeTime) {
		this.lastNoticeTime = lastNoticeTime;
	}

	/**
	 * Builds the copy by hand instead of calling super.clone, so it never actually throws
	 * CloneNotSupportedException. Each field is copied one by one, so any
	 * new field must be added here too.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Fields are assigned directly rather than through the setters.
		PushNotice pushNotice = new PushNotice();
		pushNotice.type = this.type;
		pushNotice.flightNum = this.flightNum;
		pushNotice.noticeId = this.noticeId;
		pushNotice.noticeText = this.noticeText;
		pushNotice.pushTime = this.pushTime;
		pushNotice.Shown = this.Shown;
		pushNotice.lastNoticeTime = this.lastNoticeTime;
		return pushNotice;
	}
}
