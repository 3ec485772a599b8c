/*
 * Plain holder for one banner entry: image URL, name, id, skip name, jump type and shop id as
 * strings, plus an int resource id. Each field has one getter and one setter with no checks or
 * conversion.
 */
package com.galsatix.nctc.bean;

public class BannerAdInfo {

    private String bannerImageUrl;
    private String bannerName;
    private String id;
    private String skipName;
    private String jumpType;
    private String shopId;
    /**
     * An int, so it reads 0 until set, while the string fields read null.
     */
    private int resourceId;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
