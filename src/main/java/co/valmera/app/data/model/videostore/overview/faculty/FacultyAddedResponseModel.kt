/*
 * Nests the failed contacts, as ContactErrorModel, in invalidContactsList. When the outer field is
 * null, there is no failure list.
 */
package co.valmera.app.data.model.videostore.overview.faculty

import co.valmera.app.data.model.student.ContactErrorModel

/**
 * The answer to adding co-owners to a course. facultyAddedDataModel is set when some contacts
 * failed.
 */
class FacultyAddedResponseModel {
    var facultyAddedDataModel: FacultyAddedDataModel? = null

    class FacultyAddedDataModel {
        var invalidContactsList: ArrayList<ContactErrorModel>? = null
    }
}
