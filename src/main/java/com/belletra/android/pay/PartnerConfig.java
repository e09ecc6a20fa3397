/*
 * Holds static payment partner settings: partner and seller account IDs, merchant and service RSA
 * keys, the plugin APK file name and the order subject. PARTNER and SELLER are not final and can
 * be reassigned.
 */
package com.belletra.android.pay;

/**
 * alipay配置信息
 * 
 */
public class PartnerConfig {
	public static final boolean IsNewPartnerId = true;
	// 合作商户ID。用签约支付宝账号登录ms.alipay.com后，在账户信息页面获取。
	public static String PARTNER = "YOUR_PARTNER_ID";

	// 商户收款账号
	public static String SELLER = "YOUR_SELLER_ID";
    
	// 商户（RSA）私钥
	public static final String RSA_PRIVATE = "";
	// 支付宝（RSA）公钥，用签约支付宝账号登录ms.alipay.com后，在密钥管理页面获取。
	public static final String RSA_ALIPAY_PUBLIC = "";

	// 支付插件apk文件名
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";

	// 支付定单标题
	public static final String SUBJECT = "机票";
}
