// Stand-in for the AdMob SDK's MobileAds: initialize only (no ad service is reachable here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {}

    /** Nothing to set up: no ad service is reachable here. */
    public static void initialize(Context context) {}
}
