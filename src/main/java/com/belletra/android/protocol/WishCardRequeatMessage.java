/*
 * Request whose URL is BASE_REQUEST_URL followed by the fixed path /common/RechargeWishCard.json.
 */
package com.belletra.android.protocol;

public class WishCardRequeatMessage extends RequestMessage{
	public WishCardRequeatMessage(){}


	@Override
	public String getRequsetString() {
		return BASE_REQUEST_URL+"/common/RechargeWishCard.json";
	}
}
