/*
 * Holds a cabin seat layout as plain properties: an Integer list named row, a nested String list
 * of seats, a per-cabin list of column labels, and String start/end markers for five cabin zones,
 * plus baseCabin. No method computes anything. Each getter returns what its setter last stored,
 * and lists are kept and returned by reference, so edits on either side are shared.
 */
package com.belletra.android.checkin;

import java.util.ArrayList;

public class SeatMapRSmap {

	// 舱位等级
	private String baseCabin;

	public String getBaseCabin() {
		return baseCabin;
	}

	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
	}

	// 机舱的行数
	private ArrayList<Integer> row;
	// 机舱中的座位
	private ArrayList<ArrayList<String>> seats;

	// 商务舱紧急出口
	private ArrayList<String> columnUC;
	// 经济舱紧急出口
	private ArrayList<String> columnUY;
	// 头等舱中第一个座位号
	private ArrayList<String> columnF;
	// 经济舱中第一个座位号
	private ArrayList<String> columnY;
	// 商务舱中第一个座位号
	private ArrayList<String> columnC;

	// 表示头等舱座位号的始末排数
	private String Fstarts;
	/**
	 * The start and end markers are Strings, so any range test needs the caller to parse them, and
	 * nothing here checks that a start comes at or before its end.
	 */
	private String Fends;
	// 表示商务舱座位号的始末排数
	private String Cstarts;
	private String Cends;
	// 表示经济舱座位号的始末排数
	private String Ystarts;
	private String Yends;
	// 表示商务紧急出口的始末排数
	private String UCstarts;
	private String UCends;
	// 表示经济紧急出口的始末排数
	private String UYstarts;
	private String UYends;

	public ArrayList<Integer> getRow() {
		return row;
	}

	public void setRow(ArrayList<Integer> row) {
		this.row = row;
	}

	/**
	 * Returns the nested list itself. This class does not tie inner lists to entries of row, so
	 * keeping them aligned is the caller's job.
	 */
	public ArrayList<ArrayList<String>> getSeats() {
		return seats;
	}

	public void setSeats(ArrayList<ArrayList<String>> seats) {
		this.seats = seats;
	}

	public ArrayList<String> getColumnC() {
		return columnC;
	}

	public void setColumnC(ArrayList<String> columnC) {
		this.columnC = columnC;
	}

	public ArrayList<String> getColumnF() {
		return columnF;
	}

	public void setColumnF(ArrayList<String> columnF) {
		this.columnF = columnF;
	}

	public ArrayList<String> getColumnUC() {
		return columnUC;
	}

	public void setColumnUC(ArrayList<String> columnUC) {
		this.columnUC = columnUC;
	}

	public ArrayList<String> getColumnY() {
		return columnY;
	}

	public void setColumnY(ArrayList<String> columnY) {
		this.columnY = columnY;
	}

	public ArrayList<String> getColumnUY() {
		return columnUY;
	}

	public void setColumnUY(ArrayList<String> columnUY) {
		this.columnUY = columnUY;
	}

	public String getCends() {
		return Cends;
	}

	/**
	 * Assigns without this. because the parameter cends differs in case from the field Cends; the
	 * other start/end setters below follow the same pattern.
	 */
	public void setCends(String cends) {
		Cends = cends;
	}

	public String getCstarts() {
		return Cstarts;
	}

	public void setCstarts(String cstarts) {
		Cstarts = cstarts;
	}

	public String getFends() {
		return Fends;
	}

	public void setFends(String fends) {
		Fends = fends;
	}

	public String getFstarts() {
		return Fstarts;
	}

	public void setFstarts(String fstarts) {
		Fstarts = fstarts;
	}

	public String getUCends() {
		return UCends;
	}

	public void setUCends(String uCends) {
		UCends = uCends;
	}

	public String getUCstarts() {
		return UCstarts;
	}

	public void setUCstarts(String uCstarts) {
		UCstarts = uCstarts;
	}

	public String getYends() {
		return Yends;
	}

	public void setYends(String yends) {
		Yends = yends;
	}

	public String getYstarts() {
		return Ystarts;
	}

	public void setYstarts(String ystarts) {
		Ystarts = ystarts;
	}

	public String getUYends() {
		return UYends;
	}

	public void setUYends(String uYends) {
		UYends = uYends;
	}

	public String getUYstarts() {
		return UYstarts;
	}

	public void setUYstarts(String uYstarts) {
		UYstarts = uYstarts;
	}

}
