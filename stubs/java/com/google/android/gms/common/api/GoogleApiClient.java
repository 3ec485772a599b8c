package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' client type (not served as a jar here, and it would talk to
 * Google's servers). The app only declares an unused field of this type.
 */
public abstract class GoogleApiClient {
}
