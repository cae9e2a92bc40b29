/*
 * All fields are nullable. date is text, so a value such as "1700000000000" must go through
 * toLong() before it can be used as a time, and each LiveInfo pairs a title string with a value
 * string.
 */
package co.valmera.app.data.model.liveClasses

import co.valmera.app.data.model.wellenia.EmblemModel

/**
 * The details of a live class: its title, label, date (epoch millis as text), who is enrolled and
 * the info tiles.
 */
class LiveClassInfoDataModel {
    var classTitle: String? = null
    var studentsEnrolledMessage: String? = null
    var date: String? = null
    var emblem: EmblemModel? = null
    var liveInfo: ArrayList<LiveInfo>? = null

    class LiveInfo {
        var title: String? = null
        var value: String? = null
    }
}
