/*
 * Holds one car-service item, with type and URL strings and an open flag that reads false until
 * set.
 */
package com.galsatix.nctc.bean;

public class CarServiceItemInfo {

    private String itemType;
    private boolean funOpen;
    private String itemUrl;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setFunOpen(boolean funOpen) {
        this.funOpen = funOpen;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }
}
