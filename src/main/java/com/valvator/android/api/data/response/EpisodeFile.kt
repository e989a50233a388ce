/*
 * Describes one file of an episode as five nullable strings and makes it Parcelable, so Data can
 * carry a list of these records through writeList and readList. The fields are written and read in
 * the same fixed order, and CREATOR rebuilds each instance through the Parcel constructor.
 */
package com.valvator.android.api.data.response

import android.os.Parcel
import android.os.Parcelable

data class EpisodeFile(
    val image: String?,
    val label: String?,
    val res: String?,
    val src: String?,
    val type: String?
) : Parcelable {
    /**
     * Reads the five strings in the order writeToParcel writes them, and any null that was written
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(label)
        parcel.writeString(res)
        parcel.writeString(src)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpisodeFile> {
        override fun createFromParcel(parcel: Parcel): EpisodeFile {
            return EpisodeFile(parcel)
        }

        override fun newArray(size: Int): Array<EpisodeFile?> {
            return arrayOfNulls(size)
        }
    }
}
