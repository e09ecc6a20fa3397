/*
 * Declares pay(), which starts a payment and returns a boolean.
 */
package com.belletra.android.pay;

public interface PaymentIF {
	/**
	 * 发起支付
	 */
	boolean pay();
}
