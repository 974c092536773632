// Stand-in for Google Maps (play-services-maps), which is not served here; keeps markers and the marker-click listener, draws nothing.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initialize(Context context) {
    }
}
