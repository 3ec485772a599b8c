package com.galsatix.jsjklibrary.utils;

public class JSUtils {

    /**
     * Masks the middle of an 11-digit phone number: "13812345678" gives "138****5678". Other
     * lengths are returned unchanged.
     */
    public static String getDisplayPhoneNo(String phone) {
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
