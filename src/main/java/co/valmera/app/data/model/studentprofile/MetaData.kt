/*
 * Carries whose profile is shown between screens by writing the id, name and image URL to a Parcel
 * and reading them back in that order.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * Whose profile is shown: handed to every tab page of the profile in its arguments.
 */
class MetaData() : Parcelable {
    var userId: Int? = null
    var name: String? = null
    var imageUrl: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue mirrors writeValue, so a null userId survives instead of becoming 0, and the
        // Int? cast relies on that pairing.
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    /**
     * Writes userId, name and imageUrl in the order the Parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(userId)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MetaData> {
            override fun createFromParcel(parcel: Parcel) = MetaData(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MetaData>(size)
        }
    }
}
