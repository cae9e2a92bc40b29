/*
 * Holds one timetable slot: its day, subject, faculty and start and end times. All of these are
 * nullable, except id, which defaults to 0.
 */
package co.valmera.app.data.model.batch.overview

import java.io.Serializable

/**
 * A class timing of a batch's timetable; handed to the edit screen as an extra.
 */
class Timing : Serializable {
    var id: Int = 0
    var day: Int? = null
    var subjectId: Int? = null
    var subjectName: String? = null
    var facultyId: Int? = null
    var facultyName: String? = null
    var startTime: String? = null
    var endTime: String? = null
}
