/*
 * Holds one episode record, with its list of files and its program fields, and makes it Parcelable
 * so Android can pass it between components. writeToParcel writes every field in declaration
 * order. The secondary constructor reads them back in that same order, and CREATOR builds new
 * instances through that constructor.
 */
package com.valvator.android.api.data.response

import android.os.Parcel
import android.os.Parcelable

data class Data(
    val episode_date: String?,
    val episode_files: List<EpisodeFile>,
    val episode_id: String?,
    val episode_name: String?,
    val episode_num: String?,
    val external_url: String,
    val program_desc: String?,
    val program_id: String?,
    val program_img: String?,
    val program_name: String?,
    val episode_img: String?
) : Parcelable {
    /**
     * Each read must match the order writeToParcel uses, or values end up in the wrong fields.
     * external_url is read with !!, so a parcel that holds null there throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        arrayListOf<EpisodeFile>().apply {
            // readList fills the new list in place. It uses EpisodeFile's class loader so the
            // Parcelable entries in the list can be recreated.
            parcel.readList(
                this,
                EpisodeFile::class.java.classLoader
            )
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(episode_date)
        parcel.writeList(episode_files)
        parcel.writeString(episode_id)
        parcel.writeString(episode_name)
        parcel.writeString(episode_num)
        parcel.writeString(external_url)
        parcel.writeString(program_desc)
        parcel.writeString(program_id)
        parcel.writeString(program_img)
        parcel.writeString(program_name)
        parcel.writeString(episode_img)
    }

    /**
     * Returns 0 to show that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        /**
         * Gives Parcel an array of the requested size filled with nulls, for use when it reads
         * arrays of Data.
         */
        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
