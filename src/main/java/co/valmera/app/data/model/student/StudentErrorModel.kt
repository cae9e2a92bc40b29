package co.valmera.app.data.model.student

import android.os.Parcel
import android.os.Parcelable

/**
 * The error sheet the server sends when students could not be added: a heading, an HTML
 * description, an image, up to two buttons and the contacts concerned.
 */
class StudentErrorModel() : Parcelable {
    var heading: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var cta1: Cta? = null
    var cta2: Cta? = null
    var errorList: ArrayList<ContactErrorModel>? = null
    var type: TYPE? = null

    /** A button: its text and its colours as "#RRGGBB" strings. */
    class Cta() : Parcelable {
        var text: String? = null
        var color: String? = null
        var bgColor: String? = null
        var borderColor: String? = null

        constructor(parcel: Parcel) : this() {
            text = parcel.readString()
            color = parcel.readString()
            bgColor = parcel.readString()
            borderColor = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeString(color)
            parcel.writeString(bgColor)
            parcel.writeString(borderColor)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Cta> {
                override fun createFromParcel(parcel: Parcel) = Cta(parcel)
                override fun newArray(size: Int) = arrayOfNulls<Cta>(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        heading = parcel.readString()
        description = parcel.readString()
        imageUrl = parcel.readString()
        cta1 = parcel.readParcelable(Cta::class.java.classLoader)
        cta2 = parcel.readParcelable(Cta::class.java.classLoader)
        errorList = parcel.createTypedArrayList(ContactErrorModel.CREATOR)
        type = parcel.readString()?.let { TYPE.valueOf(it) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(heading)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeParcelable(cta1, flags)
        parcel.writeParcelable(cta2, flags)
        parcel.writeTypedList(errorList)
        parcel.writeString(type?.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudentErrorModel> {
            override fun createFromParcel(parcel: Parcel) = StudentErrorModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<StudentErrorModel>(size)
        }
    }
}
