/*
 * Carries a filter's key string through a Parcel, so lists of filters can be nested inside SubTabs
 * and Tab.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * A filter a profile tab offers; key names it (e.g. "dateRange", "testType", "batchIdColl",
 * "courses").
 */
class SubTabFilter() : Parcelable {
    /**
     * Null when absent, and writeString and readString carry that null through.
     */
    var key: String? = null

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubTabFilter> {
            // SubTabs and Tab call this through createTypedArrayList to rebuild their filter lists
            // element by element.
            override fun createFromParcel(parcel: Parcel) = SubTabFilter(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SubTabFilter>(size)
        }
    }
}
