/*
 * Builds the URL that starts payment for an existing order. It combines the member id, order id,
 * order code, source and flight origin from the setters with the service, hardware and login
 * constants. Unset fields have no default and render as "null". getOrderCode lets a caller read
 * back the code it set.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class OrderToPayRequestMessage extends RequestMessage {

    private String memberId;

    private String flightOrgin;

    private String orderId;

    private String orderCode;
    
    private String source;
    
    public void setFlightOrgin(String flightOrgin) {
		this.flightOrgin = flightOrgin;
	}
    
    public void setSource(String source) {
		this.source = source;
	}

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public String getRequsetString() {
        String param = BASE_REQUEST_URL + "/Order/OrderPay.json?memberId="+ memberId + "&orderId=" + orderId + "&orderCode=" + orderCode +"&source=" + source
        		+"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID+"&isLogined="+Constants.IS_LOGIN+"&flightOrgin="+flightOrgin;
        
        return param;
    }

    public void setOrderId(String codeId) {
        this.orderId = codeId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

}
