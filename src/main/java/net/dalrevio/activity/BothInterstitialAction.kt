/*
 * Sets the given bitmap through the one-argument setBitmap, which names no target flag, then after
 * 2000 ms shows the both_set toast and hides the progress bar. If setBitmap throws an IOException,
 * the error is logged, a failure toast is shown and the bar is hidden at once.
 */
package net.dalrevio.activity

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View

import java.io.IOException

import net.dalrevio.R

class BothInterstitialAction(private val wallpaperManager: WallpaperManager,
                             private val bmImg: Bitmap,
                             private val activity: ActivitySetWallpaper) : Function0<Unit> {

    override fun invoke() {
        try {
            wallpaperManager.setBitmap(bmImg)
            // myLooper is null on a thread without a looper, so this must run on a looper thread
            // such as the main one. The delayed block runs there.
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed({
                App.toast(activity.getString(R.string.both_set))
                activity.binding.progressBar.visibility = View.GONE
            }, 2000)
        } catch (e: IOException) {
            e.printStackTrace()
            App.toast(activity.getString(R.string.msg_failed))
            activity.binding.progressBar.visibility = View.GONE
        }
    }
}
