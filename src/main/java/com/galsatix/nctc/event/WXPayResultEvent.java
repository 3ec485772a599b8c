/*
 * Mutable holder of one result string, which stays null until setWxPayResult is called.
 */
package com.galsatix.nctc.event;

public class WXPayResultEvent {

    private String wxPayResult;

    public String getWxPayResult() {
        return wxPayResult;
    }

    public void setWxPayResult(String wxPayResult) {
        this.wxPayResult = wxPayResult;
    }
}
