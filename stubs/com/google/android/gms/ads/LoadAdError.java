// Stand-in for the AdMob SDK's LoadAdError: the error of a failed load, with an optional cause.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final AdError cause;

    public LoadAdError(int code, String message, AdError cause) { super(code, message); this.cause = cause; }

    public AdError getCause() { return cause; }
}
