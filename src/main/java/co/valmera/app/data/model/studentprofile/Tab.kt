/*
 * Carries a profile tab, with its filters and nested sub-tabs, through a Parcel. Each nested list
 * is rebuilt with its element type's CREATOR, and each sub-tab in turn rebuilds its own filters.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * A tab of the user profile: its type name, the title shown, the category its data is fetched
 * by, and the filters it offers.
 */
class Tab() : Parcelable {
    var tabName: String? = null
    var tabNameToShow: String? = null
    var tabCategory: Int? = null
    var filters: ArrayList<SubTabFilter>? = null
    var subTabs: ArrayList<SubTabs>? = null

    /**
     * Reads follow the write order: two strings, the boxed category, then filters and subTabs.
     * Swapping the two list reads would feed sub-tab data to the filter CREATOR and corrupt both
     * lists.
     */
    constructor(parcel: Parcel) : this() {
        tabName = parcel.readString()
        tabNameToShow = parcel.readString()
        // readValue keeps a null tabCategory null, matching the writeValue below.
        tabCategory = parcel.readValue(Int::class.java.classLoader) as Int?
        filters = parcel.createTypedArrayList(SubTabFilter.CREATOR)
        subTabs = parcel.createTypedArrayList(SubTabs.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tabName)
        parcel.writeString(tabNameToShow)
        parcel.writeValue(tabCategory)
        parcel.writeTypedList(filters)
        // subTabs go after filters, and each SubTabs writes its own filter list inside, so one Tab
        // parcel holds two levels of filters.
        parcel.writeTypedList(subTabs)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tab> {
            override fun createFromParcel(parcel: Parcel) = Tab(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Tab>(size)
        }
    }
}
