/*
 * Returns a fixed payment action URL under Constants.URL; this request adds no query parameters.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class KqPayRequestMessage extends RequestMessage {
	public KqPayRequestMessage() {

	}

	@Override
	public String getRequsetString() {
		return Constants.URL + "/kq99billPayMent!requestStr.action";
	}
}
