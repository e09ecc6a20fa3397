/*
 * Carries one sales plan as four serializable String fields: a title, an image URL, detail text
 * and salePOther. Plain accessors set and read them, and toString prints all four in a bracketed
 * name=value form.
 */
package com.belletra.android.model;

import java.io.Serializable;

public class SaleInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	private String salePTitle;  // 销售方案标题.
	private String salePImageUrl; // 销售方案图片url.
	private String salePDetail;  // 销售方案详细内容.
	private  String salePOther;

	public String getSalePTitle() {
		return salePTitle;
	}
	public void setSalePTitle(String salePTitle) {
		this.salePTitle = salePTitle;
	}
	public  String getSalePImageUrl() {
        return salePImageUrl;
	}
	public  void setSalePImageUrl(String salePImageUrl) {
        this.salePImageUrl = salePImageUrl;
	}
	public String getSalePDetail() {
		return salePDetail;
	}
	public void setSalePDetail(String salePDetail) {
		this.salePDetail = salePDetail;
	}
	public String getSalePOther() {
		return salePOther;
	}
	public void setSalePOther(String salePOther) {
		this.salePOther = salePOther;
	}

	/**
	 * Static, so it returns the class constant 1L without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}	
	@Override
	public String toString() {
		// Concatenation turns any unset field into the text null, so this never throws on a new
		// instance.
		return "SaleInfo [salePTitle=" + salePTitle
				+ ", salePImageUrl=" + salePImageUrl + ", salePDetail="
				+ salePDetail + ", salePOther=" + salePOther + "]";
	}
}
