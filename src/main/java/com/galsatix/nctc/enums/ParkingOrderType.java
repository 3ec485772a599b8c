package com.galsatix.nctc.enums;

public enum ParkingOrderType {
    /** 路边停车 (ordtype "10") */
    CURB_PARKING,
    /** 室内停车 */
    INDDOR_PARKING
}
