/*
 * Carries a fee record's nullable id between screens by writing it to a Parcel and reading it
 * back.
 */
package co.valmera.app.data.model.payments.feerecord

import android.os.Parcel
import android.os.Parcelable

/**
 * A student's fee record, handed to the fee record screen as a Parcelable extra.
 */
class FeeRecord() : Parcelable {
    var id: Int? = null

    constructor(parcel: Parcel) : this() {
        // readValue matches the writeValue below, so a null id stays null instead of turning into
        // 0.
        id = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeRecord> = object : Parcelable.Creator<FeeRecord> {
            override fun createFromParcel(parcel: Parcel): FeeRecord = FeeRecord(parcel)

            override fun newArray(size: Int): Array<FeeRecord?> = arrayOfNulls(size)
        }
    }
}
