/*
 * Checks AdsUtils' ad-gating rules with fake ads that count how often they are shown and close
 * themselves at once. The interstitial test uses an interval of 2 over four taps and expects two
 * shows and four continuations. The reward test expects a rewarded ad closed before any reward to
 * skip the callback. Each test starts from resetAds and a fresh activity.
 */
package net.dalrevio

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import net.dalrevio.utils.AdsUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsRulesTest {
    private lateinit var activity: Activity
    /**
     * shown counts fake ad displays, and continued counts callbacks that went on past the ad.
     */
    private var shown = 0
    private var continued = 0

    @Before
    fun start() {
        resetAds()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun interstitialShowsOnEveryIntervalthTapAndTheTapAlwaysGoesOn() {
        AdsUtils.interstitialInterval = 2
        repeat(4) {
            // A new fake is installed before every tap, so each tap finds an ad ready whatever
            // AdsUtils does with an ad that has been shown.
            AdsUtils.mInterstitialAd = object : InterstitialAd() {
                override fun show(activity: Activity) {
                    // Calling the dismiss callback here acts like the user closing the ad straight
                    // away.
                    shown++
                    fullScreenContentCallback.onAdDismissedFullScreenContent()
                }
            }
            AdsUtils.showInterstitialWithCount(activity) { continued++ }
        }
        // Runs whatever the ad flow posted to the main looper before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, shown)
        assertEquals(4, continued)
    }

    @Test
    fun rewardClosedBeforeItIsEarnedDoesNotGoOn() {
        AdsUtils.mRewardedAd = object : RewardedAd() {
            // The fake never calls onReward, so the ad closes with nothing earned.
            override fun show(activity: Activity, onReward: OnUserEarnedRewardListener) {
                shown++
                fullScreenContentCallback.onAdDismissedFullScreenContent()
            }
        }
        AdsUtils.showReward(activity) { continued++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shown)
        assertEquals(0, continued)
    }
}
