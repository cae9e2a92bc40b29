/*
 * Holds a store tab's name, category and three NameId lists, and flattens them into a Parcel and
 * back in a fixed order.
 */
package co.valmera.app.data.model.videostore.storetabs

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.base.NameId

/**
 * One tab of the course store: its name and category, its sort options, filters and categories.
 * Handed to the tab's fragment as a Parcelable argument.
 */
class TabModel() : Parcelable {
    var tabName: String? = null
    var tabCategory: String? = null
    var sortData: ArrayList<NameId>? = null
    var filters: ArrayList<NameId>? = null
    var categories: ArrayList<NameId>? = null

    /**
     * Reads in exactly the order writeToParcel writes: two strings, then sortData, filters and
     * categories. Swapping any two steps on one side would load one list into another field.
     */
    constructor(parcel: Parcel) : this() {
        tabName = parcel.readString()
        tabCategory = parcel.readString()
        // createTypedArrayList returns null for a list that writeTypedList wrote as null, so null
        // lists survive the round trip as null rather than empty.
        sortData = parcel.createTypedArrayList(NameId.CREATOR)
        filters = parcel.createTypedArrayList(NameId.CREATOR)
        categories = parcel.createTypedArrayList(NameId.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tabName)
        dest.writeString(tabCategory)
        dest.writeTypedList(sortData)
        dest.writeTypedList(filters)
        dest.writeTypedList(categories)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabModel> = object : Parcelable.Creator<TabModel> {
            override fun createFromParcel(parcel: Parcel): TabModel = TabModel(parcel)

            override fun newArray(size: Int): Array<TabModel?> = arrayOfNulls(size)
        }
    }
}
