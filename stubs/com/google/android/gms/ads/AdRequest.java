// Stand-in for the AdMob SDK's AdRequest and its Builder (no targeting options).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
