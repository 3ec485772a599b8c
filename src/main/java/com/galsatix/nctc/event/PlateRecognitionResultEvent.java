/*
 * Carries one car number string fixed at construction and declares no getter.
 */
package com.galsatix.nctc.event;

public class PlateRecognitionResultEvent {

    private String carNo;

    public PlateRecognitionResultEvent(String carNo) {
        this.carNo = carNo;
    }
}
