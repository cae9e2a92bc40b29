package co.valmera.app.data.model.student

import android.os.Parcel
import android.os.Parcelable

/**
 * A contact that could not be added, with the reason the server gave (text).
 */
class ContactErrorModel() : Parcelable {
    var name: String? = null
    var text: String? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        text = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactErrorModel> {
            override fun createFromParcel(parcel: Parcel) = ContactErrorModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ContactErrorModel>(size)
        }
    }
}
