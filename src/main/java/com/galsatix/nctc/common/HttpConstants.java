/*
 * Holds one JSON-style string of shared request parameters, assembled from literals into a single
 * compile-time constant, with appVersion fixed at "1".
 */
package com.galsatix.nctc.common;

public class HttpConstants {

    /**
     * 公用请求参数
     */
    public static final String HTTP_COMMON_PARAMS = "{" +
            "\"appVersion\":" + "\"" + "1" + "\"," +
            "\"clientId\":" + "\"" + "" + "\"," +
            "\"token\":" + "\"" + "" + "\"," +
            "\"deviceType\":" + "\"" + "" + "\"," +
            "\"\":" + "\"" + "" + "\"," +
            "\"\"" +
            "}";

}
