/*
 * Moves three nullable permission flags between Android components by writing them to a Parcel and
 * reading them back. The Parcel constructor and writeToParcel must visit the fields in the same
 * order, because a Parcel keeps no field names: swapping two lines in one of them silently swaps
 * the permissions.
 */
package co.valmera.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable

/**
 * What a batch's co-owner may manage; each permission is a YesNo value. Handed to the batch
 * screens as a Parcelable argument.
 */
class BatchCoownerSettings() : Parcelable {
    var studentManagementPermission: Int? = null
    var homeworkManagementPermission: Int? = null
    var resourceManagementPermission: Int? = null

    constructor(parcel: Parcel) : this() {
        // writeValue and readValue carry null through the Parcel, so an unset permission comes
        // back as null rather than 0.
        studentManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        homeworkManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        resourceManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(studentManagementPermission)
        dest.writeValue(homeworkManagementPermission)
        dest.writeValue(resourceManagementPermission)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchCoownerSettings> = object : Parcelable.Creator<BatchCoownerSettings> {
            override fun createFromParcel(parcel: Parcel): BatchCoownerSettings = BatchCoownerSettings(parcel)

            override fun newArray(size: Int): Array<BatchCoownerSettings?> = arrayOfNulls(size)
        }
    }
}
