/*
 * Carries an optional error block with three lists, each of which may be null: co-owners added now
 * as NameId, and duplicate and invalid contacts as ContactErrorModel.
 */
package co.valmera.app.data.model.tutordashboard

import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.student.ContactErrorModel

/**
 * The answer to adding faculties or caretakers. addFacultyError is set when some contacts failed;
 * it keeps the co-owners that were added all the same. Its fields are vals: callers smart-cast them.
 */
class AddFacultyContactsModel {
    val addFacultyError: AddFacultyError? = null

    class AddFacultyError {
        val coownersDataAddedNow: ArrayList<NameId>? = null
        /**
         * Duplicate and invalid contacts share the ContactErrorModel type, so only the list a
         * contact is in tells the two kinds of failure apart.
         */
        val duplicateFaculty: ArrayList<ContactErrorModel>? = null
        val invalidContacts: ArrayList<ContactErrorModel>? = null
    }
}
