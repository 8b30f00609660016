/*
 * Drives ActivityDetails against a local server that serves three City images, opening it on the
 * middle one the way MainActivity does. The tests cover the pager with native pages between
 * images, the favourite toggle backed by FavouriteTable, sharing a PNG through the FileProvider,
 * failure toasts for a missing image, and saving to Pictures both directly and through the reward
 * dialog. Results that arrive asynchronously are awaited by polling with waitFor.
 */
package net.dalrevio

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.nativead.NativeAd
import example.wallpapers.WallpaperServer
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import net.dalrevio.activity.ActivityDetails
import net.dalrevio.database.FavouriteTable
import net.dalrevio.model.ModelWallpaper
import net.dalrevio.utils.AdsUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    private lateinit var server: WallpaperServer
    private lateinit var wallpapers: ArrayList<ModelWallpaper>

    @Before
    fun start() {
        resetAds()
        server = startServer()
        wallpapers = arrayListOf("brick", "night", "tower").mapTo(ArrayList()) {
            // Each id is a URL on the local server, under the app id and the City folder.
            ModelWallpaper("${server.origin()}/$APP_ID/City/$it.png", "City")
        }
    }

    @After
    fun stop() = server.stop()

    /** Opens the details of the second wallpaper, as MainActivity does. */
    private fun openDetails(): ActivityDetails {
        // The intent carries the same two extras that MainActivity's openDetails puts on it.
        val intent = Intent().putParcelableArrayListExtra("details", wallpapers).putExtra("id", wallpapers[1].id)
        return Robolectric.buildActivity(ActivityDetails::class.java, intent).setup().get()
    }

    /**
     * The resource id the favourite icon's drawable was made from, used to tell the empty heart
     * from the filled one.
     */
    private fun drawableOf(details: ActivityDetails) = shadowOf(details.binding.ivFav.drawable).createdFromResId

    private fun picturesFolder() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

    @Test
    fun pagerOpensOnTheTappedWallpaperWithNativePagesBetween() {
        AdsUtils.listNative.add(object : NativeAd() {})
        AdsUtils.NATIVE_DETAILS_START = 2
        // With the gap fixed at 2 and one fake native ad, the three wallpapers become four pages.
        AdsUtils.NATIVE_DETAILS_END = 2
        val details = openDetails()
        val pager = details.binding.viewPager
        // The tapped wallpaper, night, stays at index 1 because the native page is placed after
        // it.
        assertEquals(1, pager.currentItem)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(View.VISIBLE, details.binding.linearButton.visibility)

        pager.currentItem = 2
        // Page 2 is the native page: brick, night, ad, tower. It hides the buttons and the banner,
        // and page 3 shows the buttons again.
        assertEquals(View.GONE, details.binding.linearButton.visibility)
        assertEquals(View.GONE, details.binding.adsView.visibility)
        pager.currentItem = 3
        assertEquals(View.VISIBLE, details.binding.linearButton.visibility)
    }

    @Test
    fun favouriteTogglesTheStoredWallpaper() {
        val details = openDetails()
        assertEquals(R.drawable.ic_favorite, drawableOf(details))
        details.binding.buttonFavourite.performClick()
        // After one click the row exists and reads back equal to the wallpaper, since
        // ModelWallpaper is a data class.
        assertEquals(wallpapers[1], FavouriteTable.getRepo(details).getById<ModelWallpaper>(wallpapers[1].id))
        assertEquals(R.drawable.ic_favorite_fill_dark, drawableOf(details))

        details.binding.buttonFavourite.performClick()
        // getById throws when the id is absent, so a failure here means the second click deleted
        // the row.
        assertTrue(runCatching { FavouriteTable.getRepo(details).getById<ModelWallpaper>(wallpapers[1].id) }.isFailure)
        assertEquals(R.drawable.ic_favorite, drawableOf(details))
    }

    @Test
    fun shareSendsThePngThroughTheFileProvider() {
        val details = openDetails()
        details.binding.buttonShare.performClick()
        // Sharing fetches the image asynchronously, so the test polls until the chooser has been
        // started.
        waitFor("chooser") { shadowOf(details).peekNextStartedActivity() != null }
        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${BuildConfig.APPLICATION_ID}.fileprovider", uri.authority)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${BuildConfig.APPLICATION_ID}"))
        // The shared file sits in the app's own external Pictures folder, under the URI's last
        // path segment.
        val file = File(details.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!)
        // These two bytes are the first two of the PNG file signature.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte()), file.readBytes().copyOf(2))
        assertEquals(View.GONE, details.binding.progressBar.visibility)
    }

    @Test
    fun shareAndDownloadReportAnImageThatFailsToLoad() {
        // The server has no such file, so loading it fails.
        wallpapers[1] = ModelWallpaper("${server.origin()}/$APP_ID/City/missing.png", "City")
        val details = openDetails()
        details.binding.buttonShare.performClick()
        waitFor("progress bar hidden") { details.binding.progressBar.visibility == View.GONE }
        // The comparison is exact, leading space included.
        assertEquals(" Failed to load the image", ShadowToast.getTextOfLatestToast())

        details.binding.buttonDownload.performClick()
        // Moves the main looper's clock on by one second, so posts delayed by up to that long run
        // before polling.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        waitFor("failure toast") { ShadowToast.getTextOfLatestToast() == " Download failed" }
    }

    @Test
    fun downloadSavesTheImageAfterTheAd() {
        // The server's bytes are read directly so the saved file can be compared with them byte
        // for byte.
        val served = URL(wallpapers[1].id).readBytes()
        val details = openDetails()
        details.binding.buttonDownload.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // listFiles can return null, so orEmpty keeps the poll from throwing.
        waitFor("saved image") { picturesFolder().listFiles().orEmpty().isNotEmpty() }
        assertArrayEquals(served, picturesFolder().listFiles()!!.single().readBytes())

        // With a reward ad loaded, the unlock dialog asks first and yes saves it.
        picturesFolder().listFiles()!!.forEach { it.delete() }
        // With a rewarded ad present, the next download goes through the unlock dialog, and the
        // line below answers it with yes.
        AdsUtils.mRewardedAd = GrantingRewardedAd()
        details.binding.buttonDownload.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("saved image") { picturesFolder().listFiles().orEmpty().isNotEmpty() }
        assertArrayEquals(served, picturesFolder().listFiles()!!.single().readBytes())
    }
}
