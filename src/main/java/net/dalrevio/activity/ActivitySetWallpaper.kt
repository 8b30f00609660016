/*
 * Shows a picked image in a crop view whose frame matches the screen's proportions, lets the user
 * rotate, flip and crop it, and then sets the crop as wallpaper after an ad step. onCreate
 * measures the screen in setupImage before loading the image or wiring buttons, so width and
 * height hold real values when the bitmap arrives or the ratio button is pressed. Every set path
 * shows the progress bar and hands one of the Function0 wallpaper actions to Utils.dialogUnlock or
 * AdsUtils.showInterstitial; those actions hide the bar again.
 */
package net.dalrevio.activity

import android.app.AlertDialog
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.core.hardware.display.DisplayManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import net.dalrevio.R
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivitySetWallpaperBinding
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.Utils

class ActivitySetWallpaper : BaseActivity<ActivitySetWallpaperBinding>() {

    /**
     * Screen size in pixels, filled by setupImage and used as the locked crop ratio; for example,
     * 1080 by 2400 gives a 9:20 frame. Both are 0 until setupImage runs.
     */
    private var width = 0
    private var height = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupImage()
        setupButton()

        binding.toolbar.title = getString(R.string.set_as_wallpaper)
        // supportActionBar is only guaranteed once setSupportActionBar has run, so the !! calls
        // below depend on this order.
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        AdsUtils.loadBanner(this, binding.adsView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen, but the event still goes to super, and super's result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupImage() {
        // From Android R, the size comes from a context bound to the default display. Older
        // versions read the deprecated defaultDisplay metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = DisplayManagerCompat.getInstance(this)
                    .getDisplay(Display.DEFAULT_DISPLAY)

            // getDisplay can return null, and then the !! throws and the screen fails to open.
            createDisplayContext(display!!).apply {
                width = resources.displayMetrics.widthPixels
                height = resources.displayMetrics.heightPixels
            }


        } else {
            val metrics = DisplayMetrics()

            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(metrics)

            height = metrics.heightPixels
            width = metrics.widthPixels
        }


        // The image extra is required, so a missing one throws here. Its string is the Glide load
        // source.
        val selectedImg = intent.getStringExtra("image")!!

        Glide.with(this).asBitmap()
                .load(selectedImg)
                .centerCrop()
                .into(object : CustomTarget<Bitmap>() {
                    // The ratio is applied once the bitmap is ready, using the fields measured
                    // above, so the crop frame starts locked to the screen's proportions.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.CropImageView.setImageBitmap(resource)
                        binding.CropImageView.setAspectRatio(width, height)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

    }

    private fun setupButton() {

        binding.buttonRotateLeft.setOnClickListener {
            binding.CropImageView.rotateImage(-90)
        }

        binding.buttonRotateRight.setOnClickListener {
            binding.CropImageView.rotateImage(90)
        }

        // Switches between a free crop frame and one locked to the screen ratio. The frame is
        // reset first, so neither mode keeps the previous frame.
        binding.buttonAspectRatio.setOnClickListener {
            binding.CropImageView.resetCropRect()
            if (binding.CropImageView.isFixAspectRatio) {
                binding.CropImageView.clearAspectRatio()
                App.toast(getString(R.string.ratio_unlocked))
            } else {
                binding.CropImageView.setAspectRatio(width, height)
                App.toast(getString(R.string.ratio_locked))
            }

        }

        binding.buttonFlipHorizontal.setOnClickListener {
            binding.CropImageView.flipImageHorizontally()
        }

        binding.buttonFlipVertical.setOnClickListener {
            binding.CropImageView.flipImageVertically()
        }

        binding.buttonSet.setOnClickListener {
            // O_MR1 is API 27. From there, a dialog lets the user pick home, lock or both. Below
            // it, the whole crop goes straight to the reward prompt, or to the interstitial if no
            // rewarded ad is loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                dialogSetWallpaperOption()
            } else {
                binding.progressBar.visibility = View.VISIBLE
                if (AdsUtils.isRewardLoaded()) {
                    Utils.dialogUnlock(this, "Watch ad to set wallpaper?", binding.progressBar, CroppedWallpaperSetter(this))
                } else {
                    AdsUtils.showInterstitial(this, CroppedInterstitialAction(this))
                }
            }
        }
    }

    fun dialogSetWallpaperOption() {
        // The crop is taken once, when the dialog opens, and all three options share this bitmap.
        val bm: Bitmap = binding.CropImageView.croppedImage
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_set_wallpaper, null)
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setView(view)
        val lytOption = view.findViewById<LinearLayout>(R.id.lyt_option)!!
        val setHomeScreen = view.findViewById<LinearLayout>(R.id.menu_set_home_screen)!!
        val setLockScreen = view.findViewById<LinearLayout>(R.id.menu_set_lock_screen)!!
        val setBoth = view.findViewById<LinearLayout>(R.id.menu_set_both)!!
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        // Each option closes the dialog, shows the progress bar, and passes an action built from
        // this manager and bitmap to the reward prompt or the interstitial. The actions differ
        // only in the flag they give setBitmap.
        val dialog = alertDialog.create()

        setHomeScreen.setOnClickListener {
            dialog.dismiss()
            lytOption.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            if (AdsUtils.isRewardLoaded()) {
                Utils.dialogUnlock(this, "Watch ad to set wallpaper?", binding.progressBar, HomeScreenWallpaperSetter(wallpaperManager, bm, this))
            } else {
                AdsUtils.showInterstitial(this, HomeScreenInterstitialAction(wallpaperManager, bm, this))
            }
        }
        setLockScreen.setOnClickListener {
            dialog.setCancelable(false)
            dialog.dismiss()
            lytOption.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            if (AdsUtils.isRewardLoaded()) {
                Utils.dialogUnlock(this, "Watch ad to set wallpaper?", binding.progressBar, LockScreenWallpaperSetter(wallpaperManager, bm, this))
            } else {
                AdsUtils.showInterstitial(this, LockScreenInterstitialAction(wallpaperManager, bm, this))
            }
        }
        setBoth.setOnClickListener {
            dialog.setCancelable(false)
            dialog.dismiss()
            lytOption.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            if (AdsUtils.isRewardLoaded()) {
                Utils.dialogUnlock(this, "Watch ad to set wallpaper?", binding.progressBar, BothWallpaperSetter(wallpaperManager, bm, this))
            } else {
                AdsUtils.showInterstitial(this, BothInterstitialAction(wallpaperManager, bm, this))
            }
        }
        dialog.show()
    }
}
