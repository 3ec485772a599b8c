package com.galsatix.nctc.bean;

/**
 * An event for the web side, serialised with Gson as {"type":..,"payResult":..}.
 */
public class JsEvent {

    private int type;
    private String payResult;

    public void setType(int type) {
        this.type = type;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
