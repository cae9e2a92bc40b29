package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * An assignment of the profile's student: what it is, where it belongs, when it is due, and the
 * deeplink that opens it.
 */
class AssignmentModel {
    var id: Int = 0
    var title: String? = null
    var batchName: String? = null
    var dueDate: String? = null
    var deeplink: DeeplinkModel? = null
}
