// Stand-in for the AdMob SDK's NativeAd (none is ever delivered here; tests may subclass it).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
