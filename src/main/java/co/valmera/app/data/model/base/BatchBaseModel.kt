/*
 * Parcels a batch field by field; the parcel constructor must read exactly what writeToParcel
 * writes, in the same order.
 */
package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/**
 * A batch as lists and batch screens carry it: its id, code, name and owner. Handed to the
 * batch screens as a Parcelable argument.
 */
class BatchBaseModel() : Parcelable {
    var batchId: Int = 0
    var batchCode: String? = null
    var name: String = ""
    var ownerId: Int? = null

    constructor(parcel: Parcel) : this() {
        batchId = parcel.readInt()
        batchCode = parcel.readString()
        // A null name read back becomes empty, so name is never null after unparcelling.
        name = parcel.readString() ?: ""
        // ownerId uses writeValue and readValue so that a null owner survives the round trip,
        // which writeInt could not carry.
        ownerId = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(batchId)
        dest.writeString(batchCode)
        dest.writeString(name)
        dest.writeValue(ownerId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchBaseModel> = object : Parcelable.Creator<BatchBaseModel> {
            override fun createFromParcel(parcel: Parcel): BatchBaseModel = BatchBaseModel(parcel)

            override fun newArray(size: Int): Array<BatchBaseModel?> = arrayOfNulls(size)
        }
    }
}
