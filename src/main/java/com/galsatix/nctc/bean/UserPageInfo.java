/*
 * Holder for the user page: coupon and integral counts, unread message count, balance, phone and
 * nickname, all as strings, plus one boolean verification flag. Values are stored as given; none
 * is parsed or formatted here.
 */
package com.galsatix.nctc.bean;

public class UserPageInfo {

    private String couponCount;
    private String integralCount;
    /**
     * Reads false until setIsCerVerify is called.
     */
    private boolean isCerVerify;
    private String msgUnReadCount;
    /**
     * The balance stays a string, so any arithmetic on it needs parsing first.
     */
    private String userBalance;
    private String userPhone;
    private String nickName;

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(String integralCount) {
        this.integralCount = integralCount;
    }

    public void setIsCerVerify(boolean isCerVerify) {
        this.isCerVerify = isCerVerify;
    }

    public String getMsgUnReadCount() {
        return msgUnReadCount;
    }

    public void setMsgUnReadCount(String msgUnReadCount) {
        this.msgUnReadCount = msgUnReadCount;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
