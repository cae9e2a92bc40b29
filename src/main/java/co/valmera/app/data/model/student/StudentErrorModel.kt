/*
 * Models the add-students error dialog and passes it between screens as a Parcelable.
 * writeToParcel writes three strings, two nested Cta buttons, the typed list of failed contacts
 * and the enum's name, and the Parcel constructor reads them back in that order. The nested reads
 * depend on the Cta and ContactErrorModel CREATORs.
 */
package co.valmera.app.data.model.student

import android.os.Parcel
import android.os.Parcelable

/**
 * What is shown when students could not be added: a heading, an HTML description, an image, the
 * contacts that failed and up to two buttons. Handed to the error dialog as a Parcelable argument.
 */
class StudentErrorModel() : Parcelable {
    var heading: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var cta1: Cta? = null
    var cta2: Cta? = null
    var errorList: ArrayList<ContactErrorModel>? = null
    /**
     * Parcelled by constant name, and null when no type was given.
     */
    var type: TYPE? = null

    constructor(parcel: Parcel) : this() {
        heading = parcel.readString()
        description = parcel.readString()
        imageUrl = parcel.readString()
        // readParcelable gives null when null was written, so a missing button stays missing after
        // the round trip.
        cta1 = parcel.readParcelable(Cta::class.java.classLoader)
        cta2 = parcel.readParcelable(Cta::class.java.classLoader)
        // createTypedArrayList returns null when writeTypedList got null, and an empty list for an
        // empty one, so both states survive.
        errorList = parcel.createTypedArrayList(ContactErrorModel.CREATOR)
        // A null name skips valueOf, so type stays null, and a name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        type = parcel.readString()?.let { TYPE.valueOf(it) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(heading)
        dest.writeString(description)
        dest.writeString(imageUrl)
        dest.writeParcelable(cta1, flags)
        dest.writeParcelable(cta2, flags)
        dest.writeTypedList(errorList)
        // Writing the name rather than the ordinal keeps the read independent of constant order.
        dest.writeString(type?.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentErrorModel> = object : Parcelable.Creator<StudentErrorModel> {
            override fun createFromParcel(parcel: Parcel): StudentErrorModel = StudentErrorModel(parcel)

            override fun newArray(size: Int): Array<StudentErrorModel?> = arrayOfNulls(size)
        }
    }

    /**
     * A button of the error dialog.
     */
    class Cta() : Parcelable {
        /**
         * Four nullable strings for a button's label and colours, written and read in the same
         * order.
         */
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

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
            dest.writeString(color)
            dest.writeString(bgColor)
            dest.writeString(borderColor)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Cta> = object : Parcelable.Creator<Cta> {
                override fun createFromParcel(parcel: Parcel): Cta = Cta(parcel)

                override fun newArray(size: Int): Array<Cta?> = arrayOfNulls(size)
            }
        }
    }
}
