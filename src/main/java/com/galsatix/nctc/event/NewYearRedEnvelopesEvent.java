/*
 * Carries one boolean fixed at construction and declares no getter.
 */
package com.galsatix.nctc.event;

public class NewYearRedEnvelopesEvent {

    private boolean newYearRedEnvelopes;

    public NewYearRedEnvelopesEvent(boolean newYearRedEnvelopes) {
        this.newYearRedEnvelopes = newYearRedEnvelopes;
    }
}
