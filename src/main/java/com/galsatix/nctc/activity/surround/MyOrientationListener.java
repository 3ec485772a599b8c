/*
 * Declares no fields or methods, so it has no state or behaviour.
 */
package com.galsatix.nctc.activity.surround;

public class MyOrientationListener {
}
