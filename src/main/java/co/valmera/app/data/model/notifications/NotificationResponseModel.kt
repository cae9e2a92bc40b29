/*
 * Maps a page of notifications into nested types. It also lets one notification move between
 * screens: writeToParcel writes four fields in a fixed order, and the Parcel constructor reads
 * them back in that same order.
 */
package co.valmera.app.data.model.notifications

import android.os.Parcel
import android.os.Parcelable

/**
 * A page of notifications (scheduled, sent or received) with the counts.
 */
class NotificationResponseModel {
    var notificationResponse: NotificationResponse? = null

    /**
     * The page: its notifications, how many are scheduled and how many are unread.
     */
    class NotificationResponse {
        var notificationResponseList: ArrayList<NotificationData>? = null
        /**
         * scheduledCount is nullable while unreadCount defaults to 0, so an absent scheduled count
         * differs from zero but an absent unread count does not.
         */
        var scheduledCount: Int? = null
        var unreadCount: Int = 0
    }

    /**
     * A notification. isRead is 0 until read; deeplink is a deeplink as JSON. Handed to the detail
     * screen as a Parcelable extra.
     */
    class NotificationData() : Parcelable {
        var _id: String? = null
        var type: String? = null
        var isRead: Int? = null
        var deeplink: String? = null

        /**
         * Reads must follow writeToParcel's order exactly, and a new field has to go at the same
         * position in both methods.
         */
        constructor(parcel: Parcel) : this() {
            _id = parcel.readString()
            type = parcel.readString()
            // readValue pairs with the writeValue below, which tags the value's type, so a null
            // isRead comes back as null rather than 0.
            isRead = parcel.readValue(Int::class.java.classLoader) as Int?
            deeplink = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_id)
            dest.writeString(type)
            dest.writeValue(isRead)
            dest.writeString(deeplink)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotificationData> = object : Parcelable.Creator<NotificationData> {
                override fun createFromParcel(parcel: Parcel): NotificationData = NotificationData(parcel)

                override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
            }
        }
    }
}
