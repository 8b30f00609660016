// Stand-in for the Unity Ads SDK's UnityAdsShowOptions (no options used).
package com.unity3d.ads;

public class UnityAdsShowOptions {}
