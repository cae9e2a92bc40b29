package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * A tab of a user's profile: its kind (tabName, a ProfileTabType value), the label shown, the
 * category its data is fetched with, and the filters it offers. Handed on as a Parcelable
 * argument.
 */
class Tab() : Parcelable {
    var tabName: String? = null
    var tabNameToShow: String? = null
    var tabCategory: Int? = null
    var filters: ArrayList<SubTabFilter>? = null

    constructor(parcel: Parcel) : this() {
        tabName = parcel.readString()
        tabNameToShow = parcel.readString()
        tabCategory = parcel.readValue(Int::class.java.classLoader) as Int?
        filters = parcel.createTypedArrayList(SubTabFilter.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tabName)
        dest.writeString(tabNameToShow)
        dest.writeValue(tabCategory)
        dest.writeTypedList(filters)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tab> = object : Parcelable.Creator<Tab> {
            override fun createFromParcel(parcel: Parcel): Tab = Tab(parcel)

            override fun newArray(size: Int): Array<Tab?> = arrayOfNulls(size)
        }
    }
}
