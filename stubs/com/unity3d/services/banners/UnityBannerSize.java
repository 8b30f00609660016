// Stand-in for the Unity Ads SDK's UnityBannerSize: a banner size in dp.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
    private final int width, height;

    public UnityBannerSize(int width, int height) { this.width = width; this.height = height; }

    /** The standard 320x50 banner. */
    public static UnityBannerSize getDynamicSize(Context context) { return new UnityBannerSize(320, 50); }
}
