package net.dalrevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One wallpaper of the server's list. The field names are the server's JSON keys; id is the
 * image's URL.
 */
data class ModelWallpaper(val id: String, val category_name: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(category_name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ModelWallpaper> {
        override fun createFromParcel(parcel: Parcel): ModelWallpaper = ModelWallpaper(parcel)
        override fun newArray(size: Int): Array<ModelWallpaper?> = arrayOfNulls(size)
    }
}
