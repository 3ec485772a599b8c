/*
 * Holds one car park as MapSurroundFragment.parsePark fills it from a parklist entry. Strings are
 * stored as received, the two coordinates come as doubles split from the gps text, and two flags
 * come as booleans. No setter checks or converts its input.
 */
package com.galsatix.nctc.bean;

public class ParkingNewInfo {

    private String parkElecId;
    private String type;
    private String parkName;
    private String parkAddre;
    /**
     * The first part of the "lng,lat" gps text.
     */
    private double parkLongtitude;
    /**
     * The second part of the "lng,lat" gps text.
     */
    private double parkLatitude;
    /**
     * The server's range string as given; nothing here parses it.
     */
    private String range;
    /**
     * The seat counts stay strings and need parsing before any arithmetic.
     */
    private String carseatSum;
    private String carseatLeft;
    /**
     * True only when ifsupporthold was exactly "1".
     */
    private boolean isSupportHold;
    /**
     * True only when ifparse was exactly "1".
     */
    private boolean isParse;
    private String fareRuleId;
    private String fareRuleDesc;
    private String chargeShow;
    /**
     * The raw string as received, not turned into a boolean.
     */
    private String isRecommend;
    private String ifelec;

    public String getParkElecId() {
        return parkElecId;
    }

    public void setParkElecId(String parkElecId) {
        this.parkElecId = parkElecId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkAddre() {
        return parkAddre;
    }

    public void setParkAddre(String parkAddre) {
        this.parkAddre = parkAddre;
    }

    public double getParkLongtitude() {
        return parkLongtitude;
    }

    public void setParkLongtitude(double parkLongtitude) {
        this.parkLongtitude = parkLongtitude;
    }

    public double getParkLatitude() {
        return parkLatitude;
    }

    public void setParkLatitude(double parkLatitude) {
        this.parkLatitude = parkLatitude;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setCarseatSum(String carseatSum) {
        this.carseatSum = carseatSum;
    }

    public void setCarseatLeft(String carseatLeft) {
        this.carseatLeft = carseatLeft;
    }

    public void setIsSupportHold(boolean isSupportHold) {
        this.isSupportHold = isSupportHold;
    }

    public void setIsParse(boolean isParse) {
        this.isParse = isParse;
    }

    public void setFareRuleId(String fareRuleId) {
        this.fareRuleId = fareRuleId;
    }

    public void setFareRuleDesc(String fareRuleDesc) {
        this.fareRuleDesc = fareRuleDesc;
    }

    public void setChargeShow(String chargeShow) {
        this.chargeShow = chargeShow;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIfelec(String ifelec) {
        this.ifelec = ifelec;
    }
}
