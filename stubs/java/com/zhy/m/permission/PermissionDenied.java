package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for MPermissions' denial marker (MPermissions is not served as a jar here). It names
 * the request code a method answers; the class's $$PermissionProxy does the calling.
 */
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
