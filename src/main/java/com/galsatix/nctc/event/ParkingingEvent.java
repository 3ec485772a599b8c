/*
 * Carries one boolean fixed at construction and declares no getter.
 */
package com.galsatix.nctc.event;

public class ParkingingEvent {

    private boolean parking;

    public ParkingingEvent(boolean parking) {
        this.parking = parking;
    }
}
