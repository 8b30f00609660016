// Stand-in for the Unity Ads SDK's BannerView: the service can't be reached here, so every load fails.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) { super(activity); }

    public IListener getListener() { return listener; }

    public void setListener(IListener listener) { this.listener = listener; }

    /**
     * Always reports onBannerFailedToLoad, unlike Unity Ads, whose banner can load and call
     * onBannerLoaded.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onBannerFailedToLoad(this,
                    new BannerErrorInfo("Unity Ads is not initialized: the ad service can't be reached here"));
        });
    }

    public interface IListener {
        void onBannerLoaded(BannerView banner);

        void onBannerClick(BannerView banner);

        void onBannerFailedToLoad(BannerView banner, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView banner);
    }
}
