package net.dalrevio

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import example.wallpapers.WallpaperServer
import java.io.File
import java.nio.file.Files
import net.dalrevio.utils.AdsUtils
import org.robolectric.Shadows.shadowOf

const val APP_ID = "net.dalrevio.sharingan_live_wallpaper_repack"

/**
 * Starts the server stand-in on a copy of stubs/data (edit may change the copy of the app's folder
 * first) and points the app at it through the wallpapers.server setting.
 */
fun startServer(edit: (File) -> Unit = {}): WallpaperServer {
    val data = Files.createTempDirectory("wallpapers").toFile()
    File("stubs/data").copyRecursively(data)
    edit(File(data, APP_ID))
    val server = WallpaperServer.start(data)
    System.setProperty("wallpapers.server", server.origin())
    return server
}

/** AdsUtils is a process-wide object: each test starts from no loaded ad. */
fun resetAds() {
    AdsUtils.SWITCH_ADS = "ADMOB"
    AdsUtils.NATIVE_ADS = ""
    AdsUtils.listNative.clear()
    AdsUtils.mRewardedAd = null
    AdsUtils.mInterstitialAd = null
}

/** Runs the main looper until condition holds; Glide and the server answer on other threads. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** A loaded reward ad, for tests only: showing it grants the reward, then it closes. */
class GrantingRewardedAd : RewardedAd() {
    override fun show(activity: Activity, onReward: OnUserEarnedRewardListener) {
        onReward.onUserEarnedReward(object : RewardItem {})
        fullScreenContentCallback.onAdDismissedFullScreenContent()
    }
}
