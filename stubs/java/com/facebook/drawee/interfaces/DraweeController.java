package com.facebook.drawee.interfaces;

/**
 * Stand-in for Fresco's controller type (Fresco's drawee module is not served as a jar here).
 */
public interface DraweeController {
}
