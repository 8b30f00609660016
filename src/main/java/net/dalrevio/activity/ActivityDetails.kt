/*
 * Shows the wallpapers passed in by intent as swipeable pages, with native-ad placeholder pages
 * mixed in, and runs share, favourite, download and set-wallpaper actions on the page being shown.
 * onCreate must call setupAdsNative before setupPager, because the pager reads the wallpaperList
 * and position that setupAdsNative fills. Each button finds its wallpaper through
 * viewPager.currentItem in wallpaperList, so that list and the adapter's list must stay in step.
 * Share and download load through Glide asynchronously and switch to the main dispatcher before
 * touching views or saving.
 */
package net.dalrevio.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.dalrevio.R
import net.dalrevio.adapter.AdapterDetails
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivityDetailsBinding
import net.dalrevio.model.ModelWallpaper
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.Utils

class ActivityDetails : BaseActivity<ActivityDetailsBinding>() {
    /**
     * Index into wallpaperList, ad placeholders included, not into the intent's list.
     */
    private var position = 0
    private var wallpaperList : ArrayList<ModelWallpaper> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdsNative()
        setupPager()
        setupButton()
        AdsUtils.loadBanner(this, binding.adsView)
    }

    private fun setupAdsNative() {
        // Both extras are required; a missing one throws at the !!.
        val details = intent.getParcelableArrayListExtra<ModelWallpaper>("details")!!
        val id = intent.getStringExtra("id")!!
        // The last element of a shuffled inclusive range is a random spacing between the two
        // bounds.
        val nativeElement = (AdsUtils.NATIVE_DETAILS_START..AdsUtils.NATIVE_DETAILS_END).shuffled().last()

        for (i in details.indices) {
            // Example: with a spacing of 4 and 10 details, placeholders go before details[4] and
            // details[8], giving 12 pages; with no ad loaded, none are added.
            if (AdsUtils.isLoaded() && i % nativeElement == 0 && i != 0)
                wallpaperList.add(ModelWallpaper("native_ads", "native_ads"))
            wallpaperList.add(details[i])
        }

        // The first entry whose id matches wins; if none matches, position stays 0.
        for (i in wallpaperList.indices) {
            if (wallpaperList[i].id == id) {
                position = i
                break
            }
        }
    }

    private fun setupPager() {
        setIsFavourite(position)
        binding.viewPager.adapter = AdapterDetails(this, wallpaperList)
        binding.viewPager.currentItem = position
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageSelected(position: Int) {
                // Placeholder pages hide the action buttons and the banner; other pages show both.
                binding.linearButton.visibility =
                    if (wallpaperList[position].category_name == "native_ads") View.GONE else View.VISIBLE

                binding.adsView.visibility =
                    if (wallpaperList[position].category_name != "native_ads") View.VISIBLE else View.GONE

                setIsFavourite(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
    }

    private fun setupButton() {
        binding.buttonShare.setOnClickListener { shareImage() }
        binding.buttonFavourite.setOnClickListener { setFavourite() }
        binding.buttonDownload.setOnClickListener { downloadImage() }
        binding.buttonSet.setOnClickListener { setWallpaper() }
    }

    /**
     * An entry is treated as favourite when the lookup succeeds; any exception shows the empty
     * icon.
     */
    private fun setIsFavourite(position: Int) {
        val id = wallpaperList[position].id
        try {
            App.database.getById<ModelWallpaper>(id).category_name
            binding.ivFav.setImageResource(R.drawable.ic_favorite_fill_dark)
        } catch (_: Exception) { binding.ivFav.setImageResource(R.drawable.ic_favorite) }
    }

    /**
     * A failed insert is taken to mean the item is already stored, so the catch removes it, making
     * the button a toggle.
     */
    private fun setFavourite() {
        try {
            App.database.insert(wallpaperList[binding.viewPager.currentItem])
            binding.ivFav.setImageResource(R.drawable.ic_favorite_fill_dark)
            App.toast("added to favorite")
        } catch (_: Exception) {
            val id = wallpaperList[binding.viewPager.currentItem].id
            App.database.delete<ModelWallpaper>(id)
            binding.ivFav.setImageResource(R.drawable.ic_favorite)
            App.toast("removed from favorite")
        }
    }

    private fun shareImage() {
        binding.progressBar.visibility = View.VISIBLE
        val id = wallpaperList[binding.viewPager.currentItem].id
        // submit() loads in the background; the callbacks switch to the main dispatcher because
        // they update views, and returning false leaves Glide's own handling in place.
        Glide.with(this) .asBitmap().load(id) .listener(object : RequestListener<Bitmap> {
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                CoroutineScope(Dispatchers.Main).launch {
                    prepareShareIntent(resource!!)
                    binding.progressBar.visibility = View.GONE
                }
                return false
            }
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                CoroutineScope(Dispatchers.Main).launch {
                    binding.progressBar.visibility = View.GONE
                    App.toast("Failed to load the image")
                }
                return false
            }
        }).submit()
    }

    @Suppress("DEPRECATION")
    internal fun prepareShareIntent(bmp: Bitmap){
        val uri = getLocalBitmapUri(bmp)
        val share = Intent()
        share.action = Intent.ACTION_SEND
        // The share text pairs the app name with the store page for this package.
        val shareText = getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + packageName
        share.putExtra(Intent.EXTRA_TEXT, shareText)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.type = "image/*"
        startActivity(Intent.createChooser(share, "Share Opportunity"))
    }

	private fun getLocalBitmapUri(bmp: Bitmap): Uri? {
		var bmpUri: Uri? = null
		// A timestamped name in the app's external pictures folder gives each share its own file.
		val file = File(
			this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "share_image_${System.currentTimeMillis()}.png"
        )
		try {
			val out = FileOutputStream(file)
			// PNG is lossless, so the quality value of 90 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
			try {
				out.close()
			} catch (e: IOException) {
				e.printStackTrace()
			}
			// The authority must match a FileProvider declared for this package, or this call
			// throws.
			bmpUri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
		} catch (e: FileNotFoundException) {
			e.printStackTrace()
		}
		// Stays null when the file cannot be opened for writing.
		return bmpUri
	}

    private fun downloadImage() {
        binding.progressBar.visibility = View.VISIBLE
        val id = wallpaperList[binding.viewPager.currentItem].id
        // After a one-second delay, a loaded reward ad leads to a confirm dialog that receives the
        // progress bar; otherwise an interstitial is shown, and either path downloads and then
        // hides the progress bar.
        Handler(Looper.myLooper()!!).postDelayed({
            if (AdsUtils.isRewardLoaded())
                Utils.dialogUnlock(this, "Watch ad to download?", binding.progressBar) {
                    downloadWallpaper(id, this)
                    binding.progressBar.visibility = View.GONE
                }
            else
                AdsUtils.showInterstitial(this) {
                    downloadWallpaper(id, this)
                    binding.progressBar.visibility = View.GONE
                }
        }, 1000)
    }

    /**
     * The wallpaper id is used directly as the URL Glide downloads.
     */
    internal fun downloadWallpaper(url: String, context: Context) {
        Glide.with(context) .download(url) .listener(object : RequestListener<File>{
            override fun onResourceReady(resource: File, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                CoroutineScope(Dispatchers.Main).launch {
                    // The downloaded file is read fully and saved under a random UUID name, so
                    // repeat downloads don't overwrite each other.
                    Utils.saveImage(context, getBytesFromFile(resource), UUID.randomUUID().toString() + ".png")
                }
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                CoroutineScope(Dispatchers.Main).launch { App.toast("Download failed") }
                return false
            }
        }) .submit()
    }

    @Throws(IOException::class)
    fun getBytesFromFile(file: File): ByteArray {
        // Byte arrays are indexed by Int, so a file longer than Int.MAX_VALUE cannot be held in
        // one.
        val length = file.length()
        if (length > Int.MAX_VALUE) {
            throw IOException("File is too large!")
        }
        val bytes = ByteArray(length.toInt())
        var offset = 0
        var numRead = 0
        // read may return fewer bytes than asked for, so the loop continues until the array is
        // full or read returns -1 at end of file; for example, reads of 600 then 400 fill a
        // 1000-byte file.
        FileInputStream(file).use { inputStream ->
            while (offset < bytes.size && inputStream.read(bytes, offset, bytes.size - offset)
                    .also { numRead = it } >= 0
            ) {
                offset += numRead
            }
        }
        // A file that ended before its reported length was reached is rejected rather than
        // returned partly zeroed.
        if (offset < bytes.size) {
            throw IOException("Could not completely read file " + file.name)
        }
        return bytes
    }

    private fun setWallpaper() {
        // The wallpaper id is passed on as the "image" extra.
        val id = wallpaperList[binding.viewPager.currentItem].id
        val go = Intent(this, ActivitySetWallpaper::class.java)
        go.putExtra("image", id)
        startActivity(go)
    }
}
