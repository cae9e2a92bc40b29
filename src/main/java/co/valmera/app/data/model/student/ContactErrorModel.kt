/*
 * Carries a failed contact's name and reason between components by writing both strings to a
 * Parcel and reading them back.
 */
package co.valmera.app.data.model.student

import android.os.Parcel
import android.os.Parcelable

/**
 * A contact the server could not add, and why. Kept in bundles as a Parcelable.
 */
class ContactErrorModel() : Parcelable {
    var name: String? = null
    var text: String? = null

    /**
     * Reads name and then text, the order writeToParcel writes them, and swapping either side
     * would silently swap the two values.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        text = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * StudentErrorModel passes this CREATOR to createTypedArrayList to rebuild its errorList.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContactErrorModel> = object : Parcelable.Creator<ContactErrorModel> {
            override fun createFromParcel(parcel: Parcel): ContactErrorModel = ContactErrorModel(parcel)

            override fun newArray(size: Int): Array<ContactErrorModel?> = arrayOfNulls(size)
        }
    }
}
