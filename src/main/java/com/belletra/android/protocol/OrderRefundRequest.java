/*
 * Builds the ticket-cancel URL from the order code, passenger id, member id and source set through
 * the setters, plus the service, hardware and login constants. The fields have no default, so any
 * value never set appears as the text "null" in the query.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class OrderRefundRequest extends RequestMessage {

    private String memberId;

    private String passengerId;

    private String orderCode;
    
    private String sign;
    
    private String sign_type;
    
    private String source;
    
    @Override
    public String getRequsetString() {

        String param = BASE_REQUEST_URL + "/Pay/TicketCancelSave.json?orderCode="+ orderCode + "&passengerId=" + passengerId
        		+"&memberId=" + memberId +"&source=" + source +"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID+"&isLogined="+Constants.IS_LOGIN;
        return param;
    }
    public void setSource(String source) {
		this.source = source;
	}

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
