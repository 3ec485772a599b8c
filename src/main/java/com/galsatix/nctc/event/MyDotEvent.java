/*
 * Immutable message with one boolean, set in the constructor and read by getMyDot.
 */
package com.galsatix.nctc.event;

public class MyDotEvent {

    private boolean myDot;

    public MyDotEvent(boolean myDot) {
        this.myDot = myDot;
    }

    public boolean getMyDot() {
        return myDot;
    }
}
