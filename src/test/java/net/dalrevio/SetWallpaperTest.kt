/*
 * Serves a 60 x 100 PNG, red on the left half and blue on the right, and opens
 * ActivitySetWallpaper on it. The tests then check the crop tools and the set actions through
 * Robolectric's WallpaperManager shadow. Native graphics mode gives real bitmap pixels, so the
 * crop's colours and size can be read. The crop starts locked to the screen's aspect ratio, and
 * unlocking it gives the full image. setFromDialog runs a choice from the set dialog through the
 * progress bar, an optional reward and the 2 s delay.
 */
package net.dalrevio

import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import example.wallpapers.WallpaperServer
import java.io.File
import java.util.concurrent.TimeUnit
import net.dalrevio.activity.ActivitySetWallpaper
import net.dalrevio.activity.CroppedInterstitialAction
import net.dalrevio.utils.AdsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SetWallpaperTest {
    private lateinit var server: WallpaperServer
    private lateinit var screen: ActivitySetWallpaper

    /** Serves a 60 x 100 image, red on the left and blue on the right, and opens it to be set. */
    @Before
    fun start() {
        resetAds()
        server = startServer { app ->
            val image = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888)
            image.eraseColor(Color.RED)
            // Columns 30 to 59 turn blue, so column 0 is red and the crop's left edge shows any
            // mirroring.
            for (x in 30 until 60) for (y in 0 until 100) image.setPixel(x, y, Color.BLUE)
            File(app, "Test").mkdir()
            File(app, "Test/split.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The image URL points at the file written above, under the app id and the Test folder.
        val intent = Intent().putExtra("image", "${server.origin()}/$APP_ID/Test/split.png")
        screen = Robolectric.buildActivity(ActivitySetWallpaper::class.java, intent).setup().get()
        // The image loads asynchronously, so the test waits until the view can produce a crop.
        waitFor("image") { screen.binding.CropImageView.croppedImage != null }
    }

    @After
    fun stop() = server.stop()

    private fun crop(): Bitmap = screen.binding.CropImageView.croppedImage

    private fun assertScreenRatio() {
        val metrics = screen.resources.displayMetrics
        // The 0.03 tolerance absorbs rounding of the crop to whole pixels.
        assertEquals(metrics.widthPixels.toFloat() / metrics.heightPixels, crop().width.toFloat() / crop().height, 0.03f)
    }

    private fun lastToast() = ShadowToast.getTextOfLatestToast().trim()

    @Test
    fun cropToolsTurnMirrorAndLockTheRatio() {
        assertScreenRatio()

        screen.binding.buttonAspectRatio.performClick()
        assertEquals(screen.getString(R.string.ratio_unlocked), lastToast())
        // Unlocked, the crop covers the whole image, and its left middle pixel is red.
        assertEquals(60 to 100, crop().width to crop().height)
        assertEquals(Color.RED, crop().getPixel(0, 50))

        screen.binding.buttonFlipHorizontal.performClick()
        // After a horizontal flip, the left column comes from the blue half.
        assertEquals(Color.BLUE, crop().getPixel(0, 50))
        screen.binding.buttonRotateRight.performClick()
        // Rotating right swaps the sides, so 60 x 100 becomes 100 x 60.
        assertEquals(100 to 60, crop().width to crop().height)

        screen.binding.buttonAspectRatio.performClick()
        assertEquals(screen.getString(R.string.ratio_locked), lastToast())
        // Locking again brings back the screen ratio, even after the rotation.
        assertScreenRatio()
    }

    /** Picks option in the set dialog and lets the ad and the 2 s delay pass. */
    private fun setFromDialog(option: Int, reward: Boolean = false) {
        screen.binding.buttonSet.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(option)!!.performClick()
        // The progress bar is already showing before any delayed work runs.
        assertEquals(View.VISIBLE, screen.binding.progressBar.visibility)
        if (reward) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Two seconds of looper time cover the delay after the ad.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
    }

    @Test
    fun setsTheCropOnTheChosenScreens() {
        val manager = shadowOf(WallpaperManager.getInstance(screen))
        val cropped = crop()
        setFromDialog(R.id.menu_set_home_screen)
        assertTrue(cropped.sameAs(manager.getBitmap(WallpaperManager.FLAG_SYSTEM)))
        // A home-only choice leaves the lock screen unset.
        assertNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
        assertEquals(screen.getString(R.string.home_screen_set), lastToast())

        AdsUtils.mRewardedAd = GrantingRewardedAd()
        // With a rewarded ad present, the lock option goes through the unlock dialog, which this
        // call answers with yes.
        setFromDialog(R.id.menu_set_lock_screen, reward = true)
        assertTrue(cropped.sameAs(manager.getBitmap(WallpaperManager.FLAG_LOCK)))
        assertEquals(screen.getString(R.string.lock_screen_set), lastToast())

        screen.binding.buttonRotateRight.performClick()
        setFromDialog(R.id.menu_set_both)
        // After rotating, both screens get the new crop, so their width follows crop(), not the
        // old 60.
        assertEquals(crop().width, manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
        assertEquals(crop().width, manager.getBitmap(WallpaperManager.FLAG_LOCK)!!.width)
        assertEquals(screen.getString(R.string.both_set), lastToast())
    }

    @Test
    fun belowApi27TheCropGoesToBothScreens() {
        screen.binding.buttonAspectRatio.performClick()
        // Calling the action directly, without the dialog, sets the unlocked crop, the full
        // 60-pixel-wide image, on both screens.
        CroppedInterstitialAction(screen).invoke()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val manager = shadowOf(WallpaperManager.getInstance(screen))
        assertEquals(60, manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
        assertEquals(60, manager.getBitmap(WallpaperManager.FLAG_LOCK)!!.width)
        // The toast here is a fixed string rather than one of the dialog's string resources.
        assertEquals("Wallpaper set", lastToast())
    }
}
