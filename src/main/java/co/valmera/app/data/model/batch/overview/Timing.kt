package co.valmera.app.data.model.batch.overview

import java.io.Serializable

/**
 * One class of a batch's timetable on a weekday: its subject and faculty and its "HH:mm" start and
 * end. Serializable, since the edit screen receives it as an intent extra.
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
