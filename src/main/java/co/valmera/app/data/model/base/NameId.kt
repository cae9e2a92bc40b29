/*
 * Parcels an id, a name and a selection flag in that order; the parcel constructor reads them back
 * in the same order.
 */
package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/**
 * An id and a name (a tag, a filter, a subject, a faculty). isSelected marks it picked; callers
 * also set it with setIsSelected. Kept in intents and bundles as a Parcelable.
 */
class NameId() : Parcelable {
    var id: Int = 0
    var name: String? = null
    var isSelected: Boolean = false

    fun setIsSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        // Any nonzero byte reads as selected, while writeToParcel writes only 1 or 0.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameId> = object : Parcelable.Creator<NameId> {
            override fun createFromParcel(parcel: Parcel): NameId = NameId(parcel)

            override fun newArray(size: Int): Array<NameId?> = arrayOfNulls(size)
        }
    }
}
