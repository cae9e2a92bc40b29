package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * A sub-tab of a profile tab and the filters it offers. Handed on as a Parcelable argument.
 */
class SubTabs() : Parcelable {
    var id: Int? = null
    var name: String? = null
    var filters: ArrayList<SubTabFilter>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readString()
        filters = parcel.createTypedArrayList(SubTabFilter.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeTypedList(filters)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubTabs> = object : Parcelable.Creator<SubTabs> {
            override fun createFromParcel(parcel: Parcel): SubTabs = SubTabs(parcel)

            override fun newArray(size: Int): Array<SubTabs?> = arrayOfNulls(size)
        }
    }
}
