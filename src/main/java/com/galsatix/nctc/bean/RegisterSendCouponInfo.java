/*
 * Declares no fields or methods, so it carries no data.
 */
package com.galsatix.nctc.bean;

public class RegisterSendCouponInfo {
}
