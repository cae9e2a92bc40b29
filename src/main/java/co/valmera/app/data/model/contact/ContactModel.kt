/*
 * Moves a picked contact between components by writing name, mobile and email to a Parcel and
 * reading them back in the same order, because a Parcel holds no field names.
 */
package co.valmera.app.data.model.contact

import android.os.Parcel
import android.os.Parcelable

/**
 * A contact picked to be added (a student, parent, faculty or caretaker). Kept in bundles as a
 * Parcelable.
 */
class ContactModel() : Parcelable {
    var name: String = ""
    var mobile: String = ""
    var email: String? = null

    constructor(parcel: Parcel) : this() {
        // readString can return null, so name and mobile fall back to an empty string and stay
        // non-null; email keeps the null.
        name = parcel.readString() ?: ""
        mobile = parcel.readString() ?: ""
        email = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(mobile)
        dest.writeString(email)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactModel> = object : Parcelable.Creator<ContactModel> {
            override fun createFromParcel(parcel: Parcel): ContactModel = ContactModel(parcel)

            override fun newArray(size: Int): Array<ContactModel?> = arrayOfNulls(size)
        }
    }
}
