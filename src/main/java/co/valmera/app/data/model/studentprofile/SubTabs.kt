/*
 * Carries a sub-tab's id, name and filter list through a Parcel, rebuilding each SubTabFilter
 * through that class's own CREATOR.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * A sub-tab of a profile tab (e.g. batch tests vs course tests of the performance tab).
 */
class SubTabs() : Parcelable {
    var id: Int? = null
    var name: String? = null
    var filters: ArrayList<SubTabFilter>? = null

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, so a null id stays null instead of 0.
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
        // createTypedArrayList returns null for a list written as null and an empty list for an
        // empty one, so filters keeps both states.
        filters = parcel.createTypedArrayList(SubTabFilter.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        // writeTypedList writes each filter's fields without its class name, so the read side must
        // name SubTabFilter.CREATOR itself.
        parcel.writeTypedList(filters)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubTabs> {
            override fun createFromParcel(parcel: Parcel) = SubTabs(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SubTabs>(size)
        }
    }
}
