package com.igexin.sdk;

/**
 * Stand-in for Getui's pushed message (not served as a jar here, and it would come from its
 * maker's servers).
 */
public class GTTransmitMessage {
    private final byte[] mPayload;

    public GTTransmitMessage(byte[] payload) {
        mPayload = payload;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
