/*
 * Builds each ViewPager page by hand, with no recycling. instantiateItem creates the view, adds it
 * to the container and returns that same view as the page key. isViewFromObject compares the key
 * by identity, and destroyItem removes the view when the page leaves range. A page that comes back
 * into range is built again from scratch.
 */
package net.dalrevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import net.dalrevio.databinding.ItemNativeDetailsBinding
import net.dalrevio.model.ModelWallpaper
import net.dalrevio.utils.AdsUtils

/**
 * One page per wallpaper: a "native_ads" placeholder shows a loaded native ad, any other item its
 * image.
 */
class AdapterDetails(private val context: Context, private val list: List<ModelWallpaper>) : PagerAdapter() {

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = if (list[position].category_name == "native_ads") {
            val item = ItemNativeDetailsBinding.inflate(LayoutInflater.from(context), container, false)
            // A placeholder page needs at least one ad in listNative, because random() throws on
            // an empty list. The ad is picked again each time the page is rebuilt.
            item.nativeTemplate.setNativeAd(AdsUtils.listNative.random())
            item.root
        } else {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // The id is the image URL, so Glide loads it as is.
            Glide.with(context).load(list[position].id).into(image)
            image
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
