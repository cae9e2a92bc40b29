package co.valmera.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable

/** What a co-owner (faculty) of a batch may manage; each permission holds a YesNo value. */
class BatchCoownerSettings() : Parcelable {
    var resourceManagementPermission: Int? = null
    var studentManagementPermission: Int? = null
    var homeworkManagementPermission: Int? = null

    constructor(parcel: Parcel) : this() {
        resourceManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        studentManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        homeworkManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(resourceManagementPermission)
        parcel.writeValue(studentManagementPermission)
        parcel.writeValue(homeworkManagementPermission)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatchCoownerSettings> {
            override fun createFromParcel(parcel: Parcel) = BatchCoownerSettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BatchCoownerSettings>(size)
        }
    }
}
