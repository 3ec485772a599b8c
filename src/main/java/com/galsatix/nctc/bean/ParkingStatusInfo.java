/*
 * Holds one parking order: ids, times, car number and park name as strings, order type and status
 * as enums, and a few int fields. InParkingAdapter draws a page from getParkName, getCarNo,
 * getNeedPayamt and getIntervalTimeStamp. Setters store values as given without checks, and the
 * enum and string fields read null until set.
 */
package com.galsatix.nctc.bean;

import com.galsatix.nctc.enums.ParkingOrderStatus;
import com.galsatix.nctc.enums.ParkingOrderType;

public class ParkingStatusInfo {

    private String orderId;
    /**
     * One of CURB_PARKING or INDDOR_PARKING, or null if never set.
     */
    private ParkingOrderType orderType;
    /**
     * Shown as "¥" followed by this string as is, e.g. "6.00" gives "¥6.00", so the text must
     * already be formatted.
     */
    private String needPayamt;
    /**
     * ParkingOrderStatus declares only PARKING, so this is PARKING or null.
     */
    private ParkingOrderStatus orderStatus;
    private String currentTime;
    private String carseatId;
    private String parkTime;
    private String amtOverTime;
    private String inTime;
    private String outTime;
    private String overTime;
    private String returnAmt;
    private String outValidTime;
    private String carNo;
    private String amtmsg;
    /**
     * An int amount held apart from the needPayamt string; neither is derived from the other here.
     */
    private int currentamt;
    private String parkName;
    /**
     * A flag kept as an int, while isAuth, isSupportFindCar and iflockcar are strings.
     */
    private int ifWithhold;
    private String isAuth;
    private String isSupportFindCar;
    private String iflockcar;
    /**
     * A count of seconds: InParkingAdapter turns 125 into "00:02:05".
     */
    private int intervalTimeStamp;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ParkingOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(ParkingOrderType orderType) {
        this.orderType = orderType;
    }

    public String getNeedPayamt() {
        return needPayamt;
    }

    public void setNeedPayamt(String needPayamt) {
        this.needPayamt = needPayamt;
    }

    public void setOrderStatus(ParkingOrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setCarseatId(String carseatId) {
        this.carseatId = carseatId;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public void setAmtOverTime(String amtOverTime) {
        this.amtOverTime = amtOverTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setReturnAmt(String returnAmt) {
        this.returnAmt = returnAmt;
    }

    public void setOutValidTime(String outValidTime) {
        this.outValidTime = outValidTime;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setAmtmsg(String amtmsg) {
        this.amtmsg = amtmsg;
    }

    public int getCurrentamt() {
        return currentamt;
    }

    public void setCurrentamt(int currentamt) {
        this.currentamt = currentamt;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setIfWithhold(int ifWithhold) {
        this.ifWithhold = ifWithhold;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setIsSupportFindCar(String isSupportFindCar) {
        this.isSupportFindCar = isSupportFindCar;
    }

    public void setIflockcar(String iflockcar) {
        this.iflockcar = iflockcar;
    }

    public int getIntervalTimeStamp() {
        return intervalTimeStamp;
    }

    public void setIntervalTimeStamp(int intervalTimeStamp) {
        this.intervalTimeStamp = intervalTimeStamp;
    }
}
