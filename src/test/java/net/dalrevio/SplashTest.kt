/*
 * Robolectric tests of the splash screen's startup choices, each driven by the JSON that a local
 * WallpaperServer serves. Each test calls serve first, which writes notif.json and an edited
 * setting.json into a fresh data copy and keeps the server so stop() can shut it after the test.
 * Then it calls startSplash and checks the values copied into AdsUtils, the next started activity
 * or the latest AlertDialog. Dialog buttons are pressed through tap, so their handlers have run
 * before the assertions.
 */
package net.dalrevio

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import example.wallpapers.WallpaperServer
import java.io.File
import net.dalrevio.activity.ActivitySplash
import net.dalrevio.activity.MainActivity
import net.dalrevio.utils.AdsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * Only the latest server is kept, so a test that serves twice must stop the first one itself.
     */
    private var server: WallpaperServer? = null

    @Before
    fun reset() = resetAds()

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * notif replaces notif.json outright; setting maps the sample setting.json text to what is
     * written back, and leaves it unchanged by default.
     */
    private fun serve(notif: String, setting: (String) -> String = { it }) {
        server = startServer { app ->
            File(app, "notif.json").writeText(notif)
            File(app, "setting.json").writeText(setting(File(app, "setting.json").readText()))
        }
    }

    private fun startSplash() = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()

    /**
     * A test fails here if no dialog was shown, as a null result cannot be cast to AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps a button of the latest dialog; AlertDialog delivers the tap through the main looper. */
    private fun tap(button: Int) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * For example, notif(true, "9.0", 1) gives checkUpdate true, versionName "9.0" and
     * updateDialogType 1 for this app's own package; the tests show that type 1 hides the No,
     * Thanks button and type 0 shows it.
     */
    private fun notif(check: Boolean, version: String, type: Int) =
        """{"checkUpdate": $check, "versionName": "$version", "appPackageName": "${BuildConfig.APPLICATION_ID}", "updateDialogType": $type}"""

    @Test
    fun settingsLandInAdsUtilsThenMainActivityOpens() {
        serve(notif(false, "1.0", 0)) {
            // Each pattern allows any spacing around the colon; if the sample lacks a key, the
            // text stays unchanged and the asserts below fail.
            it.replace(Regex("\"NATIVE_LIST_START\"\\s*:\\s*\\d+"), "\"NATIVE_LIST_START\": 7")
                .replace(Regex("\"UNITY_GAME_ID\"\\s*:\\s*\"[^\"]*\""), "\"UNITY_GAME_ID\": \"game-42\"")
                .replace(Regex("\"ADMOB_REWARD\"\\s*:\\s*\"[^\"]*\""), "\"ADMOB_REWARD\": \"reward-unit\"")
        }
        val splash = startSplash()
        assertEquals(7, AdsUtils.NATIVE_LIST_START)
        assertEquals("game-42", AdsUtils.UNITY_GAME_ID)
        assertEquals("reward-unit", AdsUtils.ADMOB_REWARD)
        // nextStartedActivity takes the intent off the shadow's queue, and component!! fails if
        // the splash started an implicit intent.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // An update check that reports this very version and package goes on as well.
        server!!.stop()
        serve(notif(true, "1.41", 1))
        val current = startSplash()
        assertEquals(MainActivity::class.java.name, shadowOf(current).nextStartedActivity.component!!.className)
    }

    @Test
    fun optionalUpdateOffersNoThanksWhichOpensMainActivity() {
        serve(notif(true, "9.0", 0))
        val splash = startSplash()
        val dialog = dialog()
        assertEquals("Update Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        val noThanks = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("No, Thanks", noThanks.text)
        tap(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun forcedUpdateOnlyOpensTheStore() {
        serve(notif(true, "9.0", 1))
        val splash = startSplash()
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
        tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Uri.parse("market://details?id=${BuildConfig.APPLICATION_ID}"), shadowOf(splash).nextStartedActivity.data)
        assertFalse(splash.isFinishing)

        // With no app for market:// links, the store's web page opens instead.
        val store = Uri.parse("https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}")
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(splash.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, store), browser)
        shadowOf(splash.application).checkActivities(true)
        startSplash().let {
            tap(DialogInterface.BUTTON_POSITIVE)
            assertEquals(store, shadowOf(it).nextStartedActivity.data)
        }
    }

    @Test
    fun offlineShowsNoConnectionDialogThatRetriesOrExits() {
        serve(notif(false, "1.0", 0)) { it.replace(Regex("\"UNITY_GAME_ID\"\\s*:\\s*\"[^\"]*\""), "\"UNITY_GAME_ID\": \"must-not-load\"") }
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Kept so the network can be restored; a null active network makes the splash see no
        // connection.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = startSplash()
        val offline = dialog()
        assertEquals(splash.getString(R.string.no_connection_message), offline.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Settings must not load while offline, so the edited game id must not have reached
        // AdsUtils.
        assertTrue(AdsUtils.UNITY_GAME_ID != "must-not-load")

        // Reconnect while still offline asks again.
        tap(DialogInterface.BUTTON_POSITIVE)
        // !== checks that a fresh dialog replaced the old one.
        assertTrue(dialog() !== offline && dialog().isShowing)

        // Once online, Reconnect loads the settings and opens the main screen.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals("must-not-load", AdsUtils.UNITY_GAME_ID)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // With the network off again, a new splash shows the dialog, and its neutral button
        // finishes it.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val exiting = startSplash()
        tap(DialogInterface.BUTTON_NEUTRAL)
        assertTrue(exiting.isFinishing)
    }
}
