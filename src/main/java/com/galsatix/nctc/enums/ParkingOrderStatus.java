/*
 * Declares a single constant, so values() holds one element.
 */
package com.galsatix.nctc.enums;

public enum ParkingOrderStatus {
    /** 停车中 (ordstatus "03") */
    PARKING
}
