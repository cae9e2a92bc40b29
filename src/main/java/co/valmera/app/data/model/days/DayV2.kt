package co.valmera.app.data.model.days

import java.io.Serializable

/** A weekday of a class being created, with the time slots it is held in that day. */
class DayV2(
    var dayText: String,
    var dayNumber: Int,
    var timingList: ArrayList<Timing> = ArrayList()
) : Serializable {

    /** One slot: "HH:mm" start and end; isEdited marks a slot the user has changed. */
    class Timing(
        var dayStartTime: String? = null,
        var dayEndTime: String? = null,
        var isEdited: Boolean = false
    ) : Serializable
}
