/*
 * Collects flight and cabin details through setters and renders them, with fixed values from
 * Constants, as the query string of a VerifyFlightBunk GET URL. Fields are read only when
 * getRequsetString runs, so every needed setter must be called before it.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class VerifyFlightInfoRequest extends RequestMessage {
    
    private String        flightNo;                  //航班号
    private String        cabinCode;                 //舱位代码
    private String        dptAirport;                //起飞机场
    private String        arrAirport;                //到达机场
    private String        flyDate;                   //起飞时间
    private String        inFlyDate;
    private String        flightType;                //航班类型
    /**
     * Unlike the other fields, this one also has a getter, placed below the URL builder.
     */
    private String        airlineCompany;            //航空公司
        /**
         * Setters store values as given, with no checks or trimming.
         */
        public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setDptAirport(String dptAirport) {
        this.dptAirport = dptAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public void setFlyDate(String flyDate) {
        this.flyDate = flyDate;
    }

    public void setInFlyDate(String inFlyDate) {
        this.inFlyDate = inFlyDate;
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }


    @Override
    public String getRequsetString() {
        // Parameters appear in a fixed order, each value inserted raw without URL encoding; any
        // field left unset is written as the text null, for example flightType=null, and sent that
        // way.
        String requestString=BASE_REQUEST_URL
                + "/Flight/VerifyFlightBunk.json?"
                + "flightNo="+this.flightNo+"&"
                + "cabinCode="+this.cabinCode+"&"
                + "dptAirport="+this.dptAirport+"&"
                + "arrAirport="+this.arrAirport+"&"
                + "flyDate="+this.flyDate+"&"
                + "inFlyDate="+this.inFlyDate+"&"
                + "flightType="+this.flightType+"&"
                + "airlineCompany="+this.airlineCompany+"&"
                + "source="+Constants.ISOURCE+"&"
                + "serviceCode="+Constants.SERVICE_CODE+"&"
                + "hwId="+Constants.HWID+"&"
                + "isLogined="+ Constants.IS_LOGIN;
        
        return requestString;

    }

    public String getAirlineCompany() {
        return airlineCompany;
    }

    public void setAirlineCompany(String airlineCompany) {
        this.airlineCompany = airlineCompany;
    }
}
