package com.zhy.m.permission;

/**
 * Stand-in for MPermissions' per-class router (MPermissions is not served as a jar here). A class
 * named {@code <target class>$$PermissionProxy} implements it for each target.
 */
public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
