/*
 * Stores a key and a status that may be null, and writes them to a Parcel in the same order the
 * Parcel constructor reads them back.
 */
package co.valmera.app.data.model.videostore.overview

import android.os.Parcel
import android.os.Parcelable

/**
 * One permission a course is shared with for resale: its key and its status (a YesNo value).
 * Kept in a retry bundle as a Parcelable.
 */
class ResellPermissionModel() : Parcelable {
    var key: String? = null
    var status: Int? = null

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        // readValue pairs with writeValue, which records a type marker first. A null status
        // therefore comes back as null rather than 0, and the cast to Int? depends on that.
        status = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeValue(status)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResellPermissionModel> = object : Parcelable.Creator<ResellPermissionModel> {
            override fun createFromParcel(parcel: Parcel): ResellPermissionModel = ResellPermissionModel(parcel)

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ResellPermissionModel?> = arrayOfNulls(size)
        }
    }
}
