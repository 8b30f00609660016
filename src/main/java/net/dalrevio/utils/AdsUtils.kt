/*
 * Routes banner, interstitial, rewarded and native ads to either Google Mobile Ads (AdMob) or
 * Unity Ads, choosing by the SWITCH_ADS string on each call. Public entry points check isAdmob()
 * and hand off to a private AdMob or Unity loader or shower. AdMob show paths fall back to Unity
 * when no ad is ready or showing fails, and a failed AdMob banner falls back to a Unity banner.
 * Ready AdMob ads live in the shared mRewardedAd and mInterstitialAd fields, which load callbacks
 * set or clear and show paths reload. The ID fields are read when each load or show runs, so they
 * need setting before init.
 */
package net.dalrevio.utils

import android.app.Activity
import android.util.DisplayMetrics
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import net.dalrevio.activity.App

/**
 * All state is kept in this singleton, so counters and loaded ads are shared by every activity
 * that calls it.
 */
object AdsUtils {

    /**
     * Only the exact value "ADMOB" selects the AdMob paths in isAdmob(); any other value selects
     * Unity.
     */
    var SWITCH_ADS = "ADMOB"

    var ADMOB_BANNER = ""
    var ADMOB_INTERSTITIAL = ""
    var ADMOB_NATIVE = ""
    var ADMOB_OPEN = ""
    var ADMOB_REWARD = ""
    /**
     * enableNative() returns true only when this is exactly "on".
     */
    var NATIVE_ADS = ""

    var NATIVE_LIST_START = 12
    var NATIVE_LIST_END = 21
    var NATIVE_DETAILS_START = 12
    var NATIVE_DETAILS_END = 21
    var NATIVE_CATEGORY_START = 8
    var NATIVE_CATEGORY_END = 11
    /**
     * These are the inclusive bounds from which interstitialInterval is drawn each time an AdMob
     * interstitial loads, so 3..6 yields 3, 4, 5 or 6.
     */
    var INTERSTITIAL_RANDOM_START = 3
    var INTERSTITIAL_RANDOM_END = 6

    /**
     * init passes this to the Unity SDK, while the other Unity IDs are placement names used by
     * each load and show.
     */
    var UNITY_GAME_ID = ""
    var UNITY_BANNER_ID = ""
    var UNITY_INTER_ID = ""
    var UNITY_REWARD_ID = ""

    /**
     * Each field holds the single ready AdMob ad of its kind. Null means none is ready, which
     * sends show calls to the Unity fallback.
     */
    var mRewardedAd: RewardedAd? = null
    var mInterstitialAd: InterstitialAd? = null

    /**
     * This one request is built once and reused for every AdMob banner, interstitial, rewarded and
     * native load.
     */
    private val request = AdRequest.Builder().build()

    /**
     * loadNative assigns this before calling loadAd, so the native-ad callback can read isLoading
     * on it. Reading it before any loadNative call throws.
     */
    lateinit var adLoader: AdLoader

    private var tapCount = 1
    /**
     * It stays 1 until an AdMob interstitial loads. It must not be 0, because
     * showInterstitialWithCount takes tapCount modulo it.
     */
    var interstitialInterval = 1

    /**
     * Unity is initialised whichever network is selected, because AdMob show paths fall back to
     * it. Unity loads wait for initialisation to complete, and an initialisation failure is
     * ignored, leaving nothing loaded on the Unity side.
     */
    fun init(activity: Activity) {

        if (isAdmob()) {
            loadInterstitialAdmob(activity) {}
            loadRewardAdmob(activity)
        }

        UnityAds.initialize(activity, UNITY_GAME_ID, false, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                loadInterstitialUnity(activity) {}
                loadRewardUnity()
            }

            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {

            }
        })

    }

    /**
     * On AdMob the callback runs after dismissal only if the reward was earned. On Unity it runs
     * for a completed view, and a Unity show failure shows an interstitial whose callback then
     * runs it.
     */
    fun showReward(activity: Activity, callback: () -> Unit) {
        if (isAdmob()) {
            showRewardAdmob(activity, callback)
        } else {
            showRewardUnity(activity, callback)
        }
    }

    // Shows an interstitial on every `interstitialInterval`-th tap, otherwise continues straight
    // away
    fun showInterstitialWithCount(activity: Activity, callback: () -> Unit) {
        // Worked example: with interstitialInterval = 4 and tapCount starting at 1, the first ad
        // shows on the third call (tapCount goes 2, 3, 4). After that, resetting tapCount to 0
        // makes every fourth call show one. Until an AdMob interstitial has loaded,
        // interstitialInterval stays 1 and every call shows.
        tapCount++
        if (tapCount % interstitialInterval == 0) {
            // showInterstitial returns before the ad ends, so the counter resets at once and the
            // callback runs later from the ad's listener.
            showInterstitial(activity, callback)
            tapCount = 0
        } else {
            // Calls that show no ad continue synchronously, without waiting for any SDK.
            callback.invoke()
        }
    }

    fun showInterstitial(activity: Activity, callback: () -> Unit) {
        if (isAdmob()) {
            showInterstitialAdmob(activity, callback)
        } else {
            showInterstitialUnity(activity, callback)
        }
    }

    /**
     * Both paths fire the callback on load success and on failure alike, so it only signals that
     * the attempt finished.
     */
    fun loadInterstitial(activity: Activity, callback: () -> Unit) {
        if (isAdmob()) {
            loadInterstitialAdmob(activity, callback)
        } else {
            loadInterstitialUnity(activity, callback)
        }
    }

    fun loadBanner(activity: Activity, view: ViewGroup) {
        if (isAdmob()) {
            loadBannerAdmob(activity, view)
        } else {
            loadBannerUnity(activity, view)
        }
    }

    private fun showRewardUnity(activity: Activity, callback: () -> Unit) {

        UnityAds.show(activity, UNITY_REWARD_ID, UnityAdsShowOptions(), object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
                // A failed reward show falls through to an interstitial carrying the same
                // callback, which runs it once the interstitial finishes.
                App.log(message!!)
                showInterstitial(activity, callback)
                loadRewardUnity()
            }

            override fun onUnityAdsShowStart(placementId: String?) {}

            override fun onUnityAdsShowClick(placementId: String?) {}

            override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState) {
                // Only a full view counts, so any other state shows a toast and leaves the
                // callback uncalled.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    callback.invoke()
                } else {
                    App.toast("Download failed due to ad skipped")
                }
                // The next load starts whether or not the reward was earned.
                loadRewardUnity()
            }

        })
    }

    /**
     * This is true after the last Unity reward load succeeded and false after it failed. Showing
     * the ad does not reset it.
     */
    var unityRewardLoaded = false

    private fun loadRewardUnity() {
        UnityAds.load(UNITY_REWARD_ID, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                unityRewardLoaded = true
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                App.log(message!!)
                unityRewardLoaded = false
            }
        })
    }

    private fun showInterstitialUnity(activity: Activity, callback: () -> Unit) {
        // Failure and completion both invoke the callback, so the caller always continues.
        // Completion does so for any state, including a skip.
        UnityAds.show(activity, UNITY_INTER_ID, UnityAdsShowOptions(), object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
                loadInterstitialUnity(activity) {}
                callback.invoke()
            }

            override fun onUnityAdsShowStart(placementId: String?) {

            }

            override fun onUnityAdsShowClick(placementId: String?) {

            }

            override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
                callback.invoke()
                loadInterstitialUnity(activity) {}
            }

        })
    }

    private fun loadInterstitialUnity(activity: Activity, callback: () -> Unit) {
        UnityAds.load(UNITY_INTER_ID, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                callback.invoke()
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                callback.invoke()
            }
        })
    }

    private fun loadBannerUnity(activity: Activity, view: ViewGroup) {
        // The container is cleared only once a banner has loaded, so an earlier banner stays
        // visible through a failed load.
        val bannerView = BannerView(activity, UNITY_BANNER_ID, UnityBannerSize.getDynamicSize(activity))
        bannerView.listener = object : BannerView.IListener {
            override fun onBannerLoaded(banner: BannerView?) {
                view.removeAllViews()
                view.addView(bannerView)
            }

            override fun onBannerFailedToLoad(banner: BannerView?, errorInfo: BannerErrorInfo?) {
                errorInfo?.let { App.log(it) }
            }

            override fun onBannerClick(banner: BannerView?) {}

            override fun onBannerLeftApplication(banner: BannerView?) {}
        }
        bannerView.load()
    }


    private fun showRewardAdmob(activity: Activity, callback: () -> Unit) {
        // The earn listener sets this while the ad is showing, and dismissal checks it, so closing
        // before earning skips the callback.
        var rewardSuccess = false

        if (mRewardedAd != null) {
            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    showRewardUnity(activity, callback)
                }

                override fun onAdShowedFullScreenContent() {
                }

                override fun onAdDismissedFullScreenContent() {
                    if (rewardSuccess) {
                        callback.invoke()
                    }
                }
            }

            mRewardedAd?.show(activity) {
                rewardSuccess = true
            }
            // A new load starts right after show is called, and when it completes it replaces
            // mRewardedAd.
            loadRewardAdmob(activity)
        } else {
            // With no AdMob reward ready, Unity is tried now and AdMob loading is retried for the
            // next request.
            showRewardUnity(activity, callback)
            loadRewardAdmob(activity)
        }
    }

    private fun loadRewardAdmob(activity: Activity) {
        RewardedAd.load(activity, ADMOB_REWARD, request, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mRewardedAd = null
                App.log("admob reward load failed: ${adError.message}")
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                mRewardedAd = rewardedAd
                App.log("admob reward loaded")
            }
        })
    }

    private fun showInterstitialAdmob(activity: Activity, callback: () -> Unit) {

        if (mInterstitialAd != null) {
            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                // A failed show hands the callback to the Unity interstitial, which then becomes
                // responsible for running it.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    showInterstitialUnity(activity, callback)
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // The callback is deferred until the ad is dismissed, and then the next AdMob
                    // interstitial is requested.
                    callback.invoke()
                    loadInterstitialAdmob(activity) {}
                }
            }
            mInterstitialAd!!.show(activity)
        } else {
            showInterstitialUnity(activity, callback)
            loadInterstitialAdmob(activity) {}
        }
    }

    private fun loadInterstitialAdmob(activity: Activity, callback: () -> Unit) {
        InterstitialAd.load(activity, ADMOB_INTERSTITIAL, request, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
                App.log("INTER " + adError.message)
                App.log("INTER " + adError.cause?.code)
                callback.invoke()
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // Each successful load draws a new interval, so a 3..6 range gives one of 3, 4, 5
                // or 6. An empty range, where start is above end, makes last() throw.
                interstitialInterval = (INTERSTITIAL_RANDOM_START..INTERSTITIAL_RANDOM_END).shuffled().last()
                mInterstitialAd = interstitialAd
                callback.invoke()
            }
        })
    }

    private fun loadBannerAdmob(activity: Activity, view: ViewGroup) {
        val adView = AdView(activity)
        adView.adUnitId = ADMOB_BANNER
        adView.adSize = adSize(activity, view)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                view.removeAllViews()
                // After clearing, the banner is inserted at index 0 as the container's only child.
                view.addView(adView, 0)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                App.log(adError)
                // The same container then receives a Unity banner instead.
                loadBannerUnity(activity, view)
            }
        }
        adView.loadAd(request)
    }

    var nativeAds: NativeAd? = null

    /**
     * Every native ad delivered by loadNative is added here. Entries build up across calls because
     * nothing here removes them, and isLoaded() reports whether any exist.
     */
    val listNative = arrayListOf<NativeAd>()

    /**
     * Callers always get block back, whether after a delivered ad once the loader is idle, after a
     * load failure, or at once when Unity is selected.
     */
    fun loadNative(activity: Activity, nativeId: String, block: () -> Unit) {
        if (isAdmob()) {

            adLoader = AdLoader.Builder(activity, nativeId).forNativeAd { nativeAd ->
                listNative.add(nativeAd)
                App.log(adLoader.isLoading)
                if (!adLoader.isLoading) {
                    App.log("native loaded")
                    block.invoke()
                }
            }.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    App.log("NATIVE : ${adError.message}")
                    block.invoke()
                }
            }).build()

            adLoader.loadAd(request)
        } else {
            block.invoke()
        }
    }

    /**
     * The width comes from the container once it is laid out, otherwise from the full display
     * width. It is then converted to dp for the adaptive size call, so a 1080 px screen at density
     * 2.75 gives 392 dp.
     */
    private fun adSize(activity: Activity, view: ViewGroup): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = view.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (adWidthPixels / density).toInt())
    }

    fun enableNative(): Boolean {
        return NATIVE_ADS == "on"
    }

    fun isLoaded(): Boolean {
        return listNative.size != 0
    }

    /**
     * This reflects only AdMob, because Unity reward readiness is tracked separately in
     * unityRewardLoaded.
     */
    fun isRewardLoaded(): Boolean {
        return mRewardedAd != null
    }

    fun isAdmob(): Boolean {
        return SWITCH_ADS == "ADMOB"
    }

}
