// Stand-in for the AdMob SDK's banner AdView: no ad can be served here, so every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) { super(context); }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize size) { adSize = size; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener listener) { adListener = listener; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", null));
        });
    }
}
