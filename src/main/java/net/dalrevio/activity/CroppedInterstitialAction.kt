/*
 * Reads the crop view's cropped image when invoked, not when built, so the wallpaper matches the
 * crop at that moment. It sets the image through one-argument setBitmap, then waits 2000 ms before
 * the toast and hiding the progress bar. An IOException hides the bar at once.
 */
package net.dalrevio.activity

import android.app.WallpaperManager
import android.os.Handler
import android.os.Looper
import android.view.View

import java.io.IOException

import net.dalrevio.R

class CroppedInterstitialAction(private val activity: ActivitySetWallpaper) : Function0<Unit> {

    override fun invoke() {
        try {
            val bm = activity.binding.CropImageView.croppedImage
            val wallpaperManager = WallpaperManager.getInstance(activity.applicationContext)
            wallpaperManager.setBitmap(bm)
            // Requires a looper on the calling thread, or the !! throws. The toast runs later on
            // that same looper.
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed({
                App.toast("Wallpaper set")
                activity.binding.progressBar.visibility = View.GONE
            }, 2000)
        } catch (e: IOException) {
            e.printStackTrace()
            App.toast(activity.getString(R.string.msg_failed))
            activity.binding.progressBar.visibility = View.GONE
        }
    }
}
