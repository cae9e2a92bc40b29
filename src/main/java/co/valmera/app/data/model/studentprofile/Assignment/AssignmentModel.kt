/*
 * Holds an assignment's display text and a nullable deeplink model, and dueDate is kept as a raw,
 * unparsed string.
 */
package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * An assignment of a student's profile and where tapping it leads.
 */
class AssignmentModel {
    var deeplink: DeeplinkModel? = null
    var title: String? = null
    var batchName: String? = null
    var dueDate: String? = null
}
