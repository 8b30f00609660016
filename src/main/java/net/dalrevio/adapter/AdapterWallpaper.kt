/*
 * Holds one category's grid rows. list is built once, in init, with "native_ads" placeholders
 * mixed into the wallpapers. getItemViewType, isNative (which MainActivity's span lookup also
 * calls) and onBindViewHolder all index list, so every position counts the placeholders. Type 1
 * rows are native-ad views, each filled with an ad when it is created. Type 0 rows are
 * fixed-height ImageViews bound through Glide.
 */
package net.dalrevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import net.dalrevio.databinding.ItemNativeBinding
import net.dalrevio.model.ModelWallpaper
import net.dalrevio.utils.AdsUtils

/**
 * The grid of one category. When a native ad is loaded, a "native_ads" placeholder row stands
 * before every item whose index is a nonzero multiple of a gap drawn from
 * NATIVE_LIST_START..NATIVE_LIST_END. A tap on a wallpaper goes to onClick.
 */
class AdapterWallpaper(private val context: Context, wallpapers: List<ModelWallpaper>,
                       private val onClick: (ModelWallpaper) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val list = ArrayList<ModelWallpaper>()

    init {
        // Taking one element of the shuffled range picks one random gap for the whole list. The
        // range must not be empty (START above END), or last() throws.
        val nativeElement = (AdsUtils.NATIVE_LIST_START..AdsUtils.NATIVE_LIST_END).shuffled().last()
        for (i in wallpapers.indices) {
            // Example with gap 2 and wallpapers a, b, c: i=1 adds only b, and i=2 adds a
            // placeholder before c, giving a, b, ad, c. Whether an ad is loaded is checked again
            // for each item.
            if (AdsUtils.isLoaded() && i % nativeElement == 0 && i != 0)
                list.add(ModelWallpaper("native_ads", "native_ads"))
            list.add(wallpapers[i])
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = if (isNative(position)) 1 else 0

    fun isNative(position: Int): Boolean = list[position].category_name == "native_ads"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val item = ItemNativeBinding.inflate(LayoutInflater.from(context), parent, false)
            // The ad is fixed when the holder is created, so a recycled native holder keeps its
            // ad, and onBindViewHolder skips native rows.
            item.nativeTemplate.setNativeAd(AdsUtils.listNative.random())
            return object : RecyclerView.ViewHolder(item.root) {}
        }
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // This is 180 dp turned into pixels, so a density of 2.0 gives a row 360 px high.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (180 * context.resources.displayMetrics.density).toInt())
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isNative(position)) return
        val model = list[position]
        Glide.with(context).load(model.id).into(holder.itemView as ImageView)
        // The listener captures this bind's model and is replaced when the holder is bound again.
        holder.itemView.setOnClickListener { onClick(model) }
    }
}
