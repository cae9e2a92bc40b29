/*
 * Models one fee instalment and moves it between screens through a Parcel. writeToParcel writes
 * sixteen fields in a fixed order, and the Parcel constructor reads them back in that exact order,
 * with the Student nested as its own Parcelable. Primitive fields use writeInt and readInt, while
 * nullable ones use writeValue and readValue so their nulls survive.
 */
package co.valmera.app.data.model.payments.transactions

import android.os.Parcel
import android.os.Parcelable

/**
 * One instalment of a student's fee: whose it is, how much, when it is due or was paid, and how.
 * isPaid, isActive and ezEMIActive hold YesNo values; dates are ISO times. Handed to other
 * screens as a Parcelable extra.
 */
class FeeTransaction() : Parcelable {
    /**
     * Non-null and written with writeInt, so an absent id reads as 0.
     */
    var id: Int = 0
    var userFeeId: Int? = null
    var isPaid: Int? = null
    var isActive: Int? = null
    var ezEMIActive: Int? = null
    /**
     * Non-null with an empty default, so a body without a student key still yields a usable
     * object.
     */
    var student: Student = Student()
    var transactionName: String? = null
    var instalmentNumber: Int = 0
    var paymentMode: String? = null
    /**
     * A boxed Double, so an amount like 1500.0 and a missing amount (null) stay distinct.
     */
    var discountedAmount: Double? = null
    var taxType: Int? = null
    var taxValue: Double? = null
    var receiptDate: String? = null
    var dueDate: String? = null
    var remarks: String? = null
    var receiptUrl: String? = null

    /**
     * The field order here must match writeToParcel one for one. A mismatch shifts every later
     * read, which gives wrong values or a ClassCastException.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // This run of readValue casts, from userFeeId through ezEMIActive, holds because
        // writeValue stored an Int? in each slot. The student read after it falls back to a fresh
        // Student when the parcel held null, since the property is non-null.
        userFeeId = parcel.readValue(Int::class.java.classLoader) as Int?
        isPaid = parcel.readValue(Int::class.java.classLoader) as Int?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        ezEMIActive = parcel.readValue(Int::class.java.classLoader) as Int?
        student = parcel.readParcelable(Student::class.java.classLoader) ?: Student()
        transactionName = parcel.readString()
        // Read as a plain int to match writeInt, so it has no null state.
        instalmentNumber = parcel.readInt()
        paymentMode = parcel.readString()
        // The Doubles and the Int taxType also go through readValue, so each null comes back null.
        discountedAmount = parcel.readValue(Double::class.java.classLoader) as Double?
        taxType = parcel.readValue(Int::class.java.classLoader) as Int?
        taxValue = parcel.readValue(Double::class.java.classLoader) as Double?
        receiptDate = parcel.readString()
        dueDate = parcel.readString()
        remarks = parcel.readString()
        receiptUrl = parcel.readString()
    }

    /**
     * This write order is the contract the Parcel constructor reads by, so new fields must be
     * added at the same place in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeValue(userFeeId)
        dest.writeValue(isPaid)
        dest.writeValue(isActive)
        dest.writeValue(ezEMIActive)
        // writeParcelable stores the Student's class name and then its own fields, so
        // readParcelable can find Student's CREATOR with the class loader given.
        dest.writeParcelable(student, flags)
        dest.writeString(transactionName)
        dest.writeInt(instalmentNumber)
        dest.writeString(paymentMode)
        dest.writeValue(discountedAmount)
        dest.writeValue(taxType)
        dest.writeValue(taxValue)
        dest.writeString(receiptDate)
        dest.writeString(dueDate)
        dest.writeString(remarks)
        dest.writeString(receiptUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeTransaction> = object : Parcelable.Creator<FeeTransaction> {
            // Rebuilds an instalment through the Parcel constructor above.
            override fun createFromParcel(parcel: Parcel): FeeTransaction = FeeTransaction(parcel)

            override fun newArray(size: Int): Array<FeeTransaction?> = arrayOfNulls(size)
        }
    }

    /**
     * The student an instalment belongs to.
     */
    class Student() : Parcelable {
        /**
         * May be null, and writeString and readString carry null through unchanged.
         */
        var name: String? = null

        constructor(parcel: Parcel) : this() {
            name = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Student> = object : Parcelable.Creator<Student> {
                override fun createFromParcel(parcel: Parcel): Student = Student(parcel)

                override fun newArray(size: Int): Array<Student?> = arrayOfNulls(size)
            }
        }
    }
}
