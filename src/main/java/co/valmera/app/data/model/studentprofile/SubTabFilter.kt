package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * A filter a profile tab offers; key names it (dateRange, testType, batchIdColl, courses).
 */
class SubTabFilter() : Parcelable {
    var key: String? = null

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubTabFilter> = object : Parcelable.Creator<SubTabFilter> {
            override fun createFromParcel(parcel: Parcel): SubTabFilter = SubTabFilter(parcel)

            override fun newArray(size: Int): Array<SubTabFilter?> = arrayOfNulls(size)
        }
    }
}
