/*
 * Posted on the EventBus by MapSurroundFragment's back button, always with true, and read through
 * getSurroundBack.
 */
package com.galsatix.nctc.event;

public class SurroundBackEvent {

    private boolean surroundBack;

    public SurroundBackEvent(boolean surroundBack) {
        this.surroundBack = surroundBack;
    }

    public boolean getSurroundBack() {
        return surroundBack;
    }
}
