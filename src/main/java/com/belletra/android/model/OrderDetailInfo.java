package com.belletra.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A serializable order-detail bean. Every String field starts as "" rather than null, so a field
 * the parser never sets reads back as empty text. The exceptions are flightItineraryVo and
 * passagers, which stay null until set.
 */
public class OrderDetailInfo implements Serializable{
    
    /**
     * This stays null until setFlightItineraryVo is called, so callers must check it before
     * reading into it.
     */
    private FlightItineraryVo flightItineraryVo;
    
    /**
     * This stays null until setPassagerSize or setPassagers runs. getPassagers hands out this same
     * list, not a copy, so changes a caller makes through it land in this object.
     */
    private ArrayList<FlightPassagerInfo> passagers;
    
    /**
     * No serialVersionUID is declared here, unlike the other beans. The serialized form therefore
     * depends on the computed default, and adding or removing a field breaks reading objects
     * stored earlier.
     */
    private String codeId="";
    
    private String code="";
    
    /**
     * Amounts are kept as text. Nothing here parses or checks them, so any arithmetic on them must
     * handle "" and malformed values.
     */
    private String totalMoney="";
    
    private String createTime="";
    
    private String orderSts="";
    
    private String payType="";
    
    private String paySts="";
    
    /**
     * This is the only field with a non-empty default. An order whose origin is never set reports
     * "PGS" rather than "".
     */
    private String flightOrgin="PGS";

    // 出发机场
    private String depAirportCode = "";

    // 到达机场
    private String arrAirportCode = "";
    //航程类别
    private String fightType = "";
    //活动信息
    private String promotionMessage="";

    // 去程航空公司
    private String outAirCompany = "";

    // 去程航空公司代码
    private String outAirCompanyCode = "";

    //去程出发机场
    private String dptAirportName="";
    //去程到达机场
    private String arrAirportName="";
    // 去程航班
    private String outFightNo = "";

    // 去程舱位code
    private String outCabinCode = "";
    // 去程舱位name
    private String outCabinName = "";
    // 去程舱位规则
    private String outCabinRule = "";

    // 去程航班日期
    private String outDeparturDate = "";

    // 去程起飞时间
    private String outDepartureTime = "";

    // 去程到达时间
    private String outArrivalTime = "";

    // 回程航空公司
    private String inAirCompany = "";

    // 回程航空公司代码
    private String inAirCompanyCode = "";

    // 回程航班
    private String inFightNo = "";

    // 回程舱位code
    private String inCabinCode = "";
    // 回程舱位name
    private String inCabinName = "";
    // 回程舱位规则
    private String inCabinRule="";

    // 回程航班日期
    private String inDeparturDate = "";

    // 回程起飞时间
    private String inDepartureTime = "";

    // 回程到达时间
    private String inArrivalTime = "";

    // 保险状态
    private String insuranceSts="";
    // 保险总价
    private String totalinsurance="";
    // 保险数量
    private String insuranceNum="";
    // 保险价格
    private String insurancePrice="";
    // 支付的实际金额
    private String actualMoney="";

    private String contactName = "";


    private String phone = "";
    private String email = "";
    
    

    /**
     * @return the actualMoney
     */
    public String getActualMoney() {
        return actualMoney;
    }

    /**
     * @param actualMoney the actualMoney to set
     */
    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    /**
     * @return the insuranceNum
     */
    public String getInsuranceNum() {
        return insuranceNum;
    }

    /**
     * @param insuranceNum the insuranceNum to set
     */
    public void setInsuranceNum(String insuranceNum) {
        this.insuranceNum = insuranceNum;
    }

    /**
     * @return the insurancePrice
     */
    public String getInsurancePrice() {
        return insurancePrice;
    }

    /**
     * @param insurancePrice the insurancePrice to set
     */
    public void setInsurancePrice(String insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    /**
     * @return the flightOrgin
     */
    public String getFlightOrgin() {
        return flightOrgin;
    }

    /**
     * @param flightOrgin the flightOrgin to set
     */
    public void setFlightOrgin(String flightOrgin) {
        this.flightOrgin = flightOrgin;
    }

    /**
     * @return the insuranceSts
     */
    public String getInsuranceSts() {
        return insuranceSts;
    }

    /**
     * @param insuranceSts the insuranceSts to set
     */
    public void setInsuranceSts(String insuranceSts) {
        this.insuranceSts = insuranceSts;
    }

    /**
     * @return the totalinsurance
     */
    public String getTotalinsurance() {
        return totalinsurance;
    }

    /**
     * @param totalinsurance the totalinsurance to set
     */
    public void setTotalinsurance(String totalinsurance) {
        this.totalinsurance = totalinsurance;
    }

    /**
     * @return the flightItineraryVo
     */
    public FlightItineraryVo getFlightItineraryVo() {
        return flightItineraryVo;
    }

    /**
     * @param flightItineraryVo
     *            the flightItineraryVo to set
     */
    public void setFlightItineraryVo(FlightItineraryVo flightItineraryVo) {
        this.flightItineraryVo = flightItineraryVo;
    }

    /**
     * @return the passagers
     */
    public ArrayList<FlightPassagerInfo> getPassagers() {
        // Returns null if neither setPassagerSize nor setPassagers has been called.
        return passagers;
    }
    
    /**
     * @return the codeId
     */
    public String getCodeId() {
        return codeId;
    }
    
    /**
     * @param codeId
     *            the codeId to set
     */
    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
    
    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the totalMoney
     */
    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * @param totalMoney
     *            the totalMoney to set
     */
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime
     *            the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the orderSts
     */
    public String getOrderSts() {
        return orderSts;
    }

    /**
     * @param orderSts
     *            the orderSts to set
     */
    public void setOrderSts(String orderSts) {
        this.orderSts = orderSts;
    }

    /**
     * @return the payType
     */
    public String getPayType() {
        return payType;
    }

    /**
     * @param payType
     *            the payType to set
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * @return the paySts
     */
    public String getPaySts() {
        return paySts;
    }

    /**
     * @param paySts
     *            the paySts to set
     */
    public void setPaySts(String paySts) {
        this.paySts = paySts;
    }


    /**
     * @return the depAirportCode
     */
    public String getDepAirportCode() {
        return depAirportCode;
    }

    /**
     * @param depAirportCode the depAirportCode to set
     */
    public void setDepAirportCode(String depAirportCode) {
        this.depAirportCode = depAirportCode;
    }

    /**
     * @return the arrAirportCode
     */
    public String getArrAirportCode() {
        return arrAirportCode;
    }

    /**
     * @param arrAirportCode the arrAirportCode to set
     */
    public void setArrAirportCode(String arrAirportCode) {
        this.arrAirportCode = arrAirportCode;
    }

    /**
     * @return the fightType
     */
    public String getFightType() {
        return fightType;
    }

    /**
     * @param fightType the fightType to set
     */
    public void setFightType(String fightType) {
        this.fightType = fightType;
    }


    /**
     * @return the outAirCompany
     */
    public String getOutAirCompany() {
        return outAirCompany;
    }

    /**
     * @param outAirCompany the outAirCompany to set
     */
    public void setOutAirCompany(String outAirCompany) {
        this.outAirCompany = outAirCompany;
    }

    /**
     * @return the outAirCompanyCode
     */
    public String getOutAirCompanyCode() {
        return outAirCompanyCode;
    }

    /**
     * @param outAirCompanyCode the outAirCompanyCode to set
     */
    public void setOutAirCompanyCode(String outAirCompanyCode) {
        this.outAirCompanyCode = outAirCompanyCode;
    }

    /**
     * @return the outFightNo
     */
    public String getOutFightNo() {
        return outFightNo;
    }

    /**
     * @param outFightNo the outFightNo to set
     */
    public void setOutFightNo(String outFightNo) {
        this.outFightNo = outFightNo;
    }

    /**
     * @return the outCabinCode
     */
    public String getOutCabinCode() {
        return outCabinCode;
    }

    /**
     * @param outCabinCode the outCabinCode to set
     */
    public void setOutCabinCode(String outCabinCode) {
        this.outCabinCode = outCabinCode;
    }

    /**
     * @return the outDeparturDate
     */
    public String getOutDeparturDate() {
        return outDeparturDate;
    }

    /**
     * @param outDeparturDate the outDeparturDate to set
     */
    public void setOutDeparturDate(String outDeparturDate) {
        this.outDeparturDate = outDeparturDate;
    }

    /**
     * @return the outDepartureTime
     */
    public String getOutDepartureTime() {
        return outDepartureTime;
    }

    /**
     * @param outDepartureTime the outDepartureTime to set
     */
    public void setOutDepartureTime(String outDepartureTime) {
        this.outDepartureTime = outDepartureTime;
    }

    /**
     * @return the outArrivalTime
     */
    public String getOutArrivalTime() {
        return outArrivalTime;
    }

    /**
     * @param outArrivalTime the outArrivalTime to set
     */
    public void setOutArrivalTime(String outArrivalTime) {
        this.outArrivalTime = outArrivalTime;
    }

    /**
     * @return the inAirCompany
     */
    public String getInAirCompany() {
        return inAirCompany;
    }

    /**
     * @param inAirCompany the inAirCompany to set
     */
    public void setInAirCompany(String inAirCompany) {
        this.inAirCompany = inAirCompany;
    }

    /**
     * @return the inAirCompanyCode
     */
    public String getInAirCompanyCode() {
        return inAirCompanyCode;
    }

    /**
     * @param inAirCompanyCode the inAirCompanyCode to set
     */
    public void setInAirCompanyCode(String inAirCompanyCode) {
        this.inAirCompanyCode = inAirCompanyCode;
    }

    /**
     * @return the inFightNo
     */
    public String getInFightNo() {
        return inFightNo;
    }

    /**
     * @param inFightNo the inFightNo to set
     */
    public void setInFightNo(String inFightNo) {
        this.inFightNo = inFightNo;
    }

    /**
     * @return the inCabinCode
     */
    public String getInCabinCode() {
        return inCabinCode;
    }

    /**
     * @param inCabinCode the inCabinCode to set
     */
    public void setInCabinCode(String inCabinCode) {
        this.inCabinCode = inCabinCode;
    }

    /**
     * @return the inDeparturDate
     */
    public String getInDeparturDate() {
        return inDeparturDate;
    }

    /**
     * @param inDeparturDate the inDeparturDate to set
     */
    public void setInDeparturDate(String inDeparturDate) {
        this.inDeparturDate = inDeparturDate;
    }

    /**
     * @return the inDepartureTime
     */
    public String getInDepartureTime() {
        return inDepartureTime;
    }

    /**
     * @param inDepartureTime the inDepartureTime to set
     */
    public void setInDepartureTime(String inDepartureTime) {
        this.inDepartureTime = inDepartureTime;
    }

    /**
     * @return the inArrivalTime
     */
    public String getInArrivalTime() {
        return inArrivalTime;
    }

    /**
     * @param inArrivalTime the inArrivalTime to set
     */
    public void setInArrivalTime(String inArrivalTime) {
        this.inArrivalTime = inArrivalTime;
    }

    /**
     * @return the contactName
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * @param contactName the contactName to set
     */
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Replaces any existing list with a new, empty one. The size only presets capacity: the list
     * still holds zero passengers, and earlier entries are dropped. A negative size makes
     * ArrayList throw IllegalArgumentException.
     */
    public void setPassagerSize(int size){
        this.passagers=new ArrayList<FlightPassagerInfo>(size);
    }

    /**
     * @return the outCabinName
     */
    public String getOutCabinName() {
        return outCabinName;
    }

    /**
     * @param outCabinName the outCabinName to set
     */
    public void setOutCabinName(String outCabinName) {
        this.outCabinName = outCabinName;
    }

    /**
     * @return the inCabinName
     */
    public String getInCabinName() {
        return inCabinName;
    }

    /**
     * @param inCabinName the inCabinName to set
     */
    public void setInCabinName(String inCabinName) {
        this.inCabinName = inCabinName;
    }

    /**
     * @param passagers the passagers to set
     */
    public void setPassagers(ArrayList<FlightPassagerInfo> passagers) {
        // Stores the caller's list itself. Later changes the caller makes to that list show
        // through getPassagers, and passing null resets the field to null.
        this.passagers = passagers;
    }

    /**
     * @return the dptAirportName
     */
    public String getDptAirportName() {
        return dptAirportName;
    }

    /**
     * @param dptAirportName the dptAirportName to set
     */
    public void setDptAirportName(String dptAirportName) {
        this.dptAirportName = dptAirportName;
    }

    /**
     * @return the arrAirportName
     */
    public String getArrAirportName() {
        return arrAirportName;
    }

    /**
     * @param arrAirportName the arrAirportName to set
     */
    public void setArrAirportName(String arrAirportName) {
        this.arrAirportName = arrAirportName;
    }

    /**
     * @return the promotionMessage
     */
    public String getPromotionMessage() {
        return promotionMessage;
    }

    /**
     * @param promotionMessage the promotionMessage to set
     */
    public void setPromotionMessage(String promotionMessage) {
        this.promotionMessage = promotionMessage;
    }

    /**
     * @return the outCabinRule
     */
    public String getOutCabinRule() {
        return outCabinRule;
    }

    /**
     * @param outCabinRule the outCabinRule to set
     */
    public void setOutCabinRule(String outCabinRule) {
        this.outCabinRule = outCabinRule;
    }

    /**
     * @return the inCabinRule
     */
    public String getInCabinRule() {
        return inCabinRule;
    }

    /**
     * @param inCabinRule the inCabinRule to set
     */
    public void setInCabinRule(String inCabinRule) {
        this.inCabinRule = inCabinRule;
    }


}
