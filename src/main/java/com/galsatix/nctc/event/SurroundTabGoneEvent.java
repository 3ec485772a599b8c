/*
 * Immutable message with one boolean, set in the constructor and read through getSurroundTabGone.
 */
package com.galsatix.nctc.event;

public class SurroundTabGoneEvent {

    private boolean surroundTabGone;

    public SurroundTabGoneEvent(boolean surroundTabGone) {
        this.surroundTabGone = surroundTabGone;
    }

    public boolean getSurroundTabGone() {
        return surroundTabGone;
    }
}
