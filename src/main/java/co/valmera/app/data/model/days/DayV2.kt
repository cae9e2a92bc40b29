/*
 * Holds one weekday's label, its number (0 by default) and its timings. The nested Timing class is
 * Serializable too, which Java serialization needs for every element of timingList; otherwise
 * writing the day would throw NotSerializableException.
 */
package co.valmera.app.data.model.days

import java.io.Serializable

/**
 * A weekday of a batch's class schedule and its class timings. dayNumber is a WeekDay value.
 * Kept in a retry bundle as a Serializable.
 */
class DayV2 : Serializable {
    var dayText: String = ""
    var dayNumber: Int = 0
    var timingList: ArrayList<Timing> = ArrayList()

    /**
     * A class timing on a day: its start and end times, and whether it was edited.
     */
    class Timing(
        var dayStartTime: String? = null,
        var dayEndTime: String? = null,
        var isEdited: Boolean = false
    ) : Serializable
}
