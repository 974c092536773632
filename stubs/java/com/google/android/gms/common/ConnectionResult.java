// Stand-in for Google Play services (play-services-base), which is not served here; the stand-in map is always available.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
