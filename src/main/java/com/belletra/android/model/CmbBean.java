/*
 * Collects the parameters of one payment order: merchant and sub-merchant numbers, branch, bill
 * number, amount, time, extra data, notify and result URLs, and a branch interface command. Every
 * value is a string stored exactly as given, so the amount and the date must already be in their
 * final format when the setters are called.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the id follows the class shape and changes
 * whenever fields are added or renamed.
 */
public class CmbBean implements Serializable{
    private String merchantCode;    //商户号
    private String date; //交易时间
    private String billNo; //订单号
    private String branchID; //收款支行
    private String coNo; //二级商户号
    private String merchantPara; //附加信息
    /**
     * Kept as text, so no rounding, scaling or currency conversion happens here. The string is
     * returned exactly as it was set.
     */
    private String amount; //交易金额
    /**
     * Both URLs are stored without any parsing or validation, so a malformed value only shows up
     * where it is later used.
     */
    private String merchantUrl; //通知URL
    private String postUrl; //支付结果URL
    private String mfcISAPICommand; //支行的接口标识
    
    public String getMerchantCode() {
        return merchantCode;
    }
    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getBillNo() {
        return billNo;
    }
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
    public String getBranchID() {
        return branchID;
    }
    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }
    public String getCoNo() {
        return coNo;
    }
    public void setCoNo(String coNo) {
        this.coNo = coNo;
    }
    public String getMerchantPara() {
        return merchantPara;
    }
    public void setMerchantPara(String merchantPara) {
        this.merchantPara = merchantPara;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getMerchantUrl() {
        return merchantUrl;
    }
    public void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }
    public String getPostUrl() {
        return postUrl;
    }
    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
    public String getMfcISAPICommand() {
        return mfcISAPICommand;
    }
    public void setMfcISAPICommand(String mfcISAPICommand) {
        this.mfcISAPICommand = mfcISAPICommand;
    }
    
}
