package com.belletra.android.pay;

/**
 * 参数配置
 */
public class Constant {
	
	//支付宝(电话支付)服务器地址
	public static final String  server_url = "https://msp.alipay.com/x.htm";
	
}
