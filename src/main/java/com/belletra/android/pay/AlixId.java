/*
 * Message codes for the payment handler; RQF_PAY, value 1, marks a payment result message.
 */
package com.belletra.android.pay;

/**
 * 
 * 这里定义了跟UI交互的消息，APP下这个文件几乎不用修改
 *
 */
public final class AlixId {
	public final static int BASE_ID = 0;					// serial
	public final static int RQF_PAY = BASE_ID + 1;			// 启动支付行为
	public final static int RQF_INSTALL_CHECK = BASE_ID +2; // 启动安装反客侧检测
}
