/*
 * Carries one boolean fixed at construction and declares no getter.
 */
package com.galsatix.nctc.event;

public class ShowSurrounFragmentEvent {

    private boolean showSurround;

    public ShowSurrounFragmentEvent(boolean showSurround) {
        this.showSurround = showSurround;
    }
}
