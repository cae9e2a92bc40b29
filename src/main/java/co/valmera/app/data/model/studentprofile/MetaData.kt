package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * Whose profile is shown: the user's id, name and picture. Handed to the profile tabs as a
 * Parcelable argument.
 */
class MetaData() : Parcelable {
    var userId: Int? = null
    var name: String? = null
    var imageUrl: String? = null

    constructor(parcel: Parcel) : this() {
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(userId)
        dest.writeString(name)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaData> = object : Parcelable.Creator<MetaData> {
            override fun createFromParcel(parcel: Parcel): MetaData = MetaData(parcel)

            override fun newArray(size: Int): Array<MetaData?> = arrayOfNulls(size)
        }
    }
}
