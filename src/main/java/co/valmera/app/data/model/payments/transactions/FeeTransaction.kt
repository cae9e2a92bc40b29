package co.valmera.app.data.model.payments.transactions

import android.os.Parcel
import android.os.Parcelable

/**
 * One instalment of a fee record. isPaid, isActive and ezEMIActive hold YesNo values; dates are
 * ISO strings ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").
 */
class FeeTransaction() : Parcelable {
    var id: Int = 0
    var userFeeId: Int? = null
    var transactionName: String? = null
    var instalmentNumber: Int? = null
    var isPaid: Int? = null
    var isActive: Int? = null
    var ezEMIActive: Int? = null
    var student: Student = Student()
    var paymentMode: String? = null
    var discountedAmount: Double? = null
    var taxType: Int? = null
    var taxValue: Double? = null
    var dueDate: String? = null
    var receiptDate: String? = null
    var receiptUrl: String? = null
    var remarks: String? = null

    /** Whose instalment it is. */
    class Student {
        var id: Int? = null
        var name: String? = null
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        userFeeId = parcel.readValue(Int::class.java.classLoader) as Int?
        transactionName = parcel.readString()
        instalmentNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        isPaid = parcel.readValue(Int::class.java.classLoader) as Int?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        ezEMIActive = parcel.readValue(Int::class.java.classLoader) as Int?
        student.id = parcel.readValue(Int::class.java.classLoader) as Int?
        student.name = parcel.readString()
        paymentMode = parcel.readString()
        discountedAmount = parcel.readValue(Double::class.java.classLoader) as Double?
        taxType = parcel.readValue(Int::class.java.classLoader) as Int?
        taxValue = parcel.readValue(Double::class.java.classLoader) as Double?
        dueDate = parcel.readString()
        receiptDate = parcel.readString()
        receiptUrl = parcel.readString()
        remarks = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeValue(userFeeId)
        parcel.writeString(transactionName)
        parcel.writeValue(instalmentNumber)
        parcel.writeValue(isPaid)
        parcel.writeValue(isActive)
        parcel.writeValue(ezEMIActive)
        parcel.writeValue(student.id)
        parcel.writeString(student.name)
        parcel.writeString(paymentMode)
        parcel.writeValue(discountedAmount)
        parcel.writeValue(taxType)
        parcel.writeValue(taxValue)
        parcel.writeString(dueDate)
        parcel.writeString(receiptDate)
        parcel.writeString(receiptUrl)
        parcel.writeString(remarks)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeeTransaction> {
            override fun createFromParcel(parcel: Parcel) = FeeTransaction(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FeeTransaction>(size)
        }
    }
}
