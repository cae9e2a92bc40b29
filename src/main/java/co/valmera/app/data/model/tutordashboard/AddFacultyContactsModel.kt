package co.valmera.app.data.model.tutordashboard

import co.valmera.app.data.model.base.NameId

/**
 * The answer to adding faculty (or caretakers) from contacts: when some could not be added, the
 * ones that were, and the duplicates and invalid contacts left out.
 */
class AddFacultyContactsModel {
    val addFacultyError: AddFacultyError? = null

    class AddFacultyError {
        val coownersDataAddedNow: ArrayList<NameId>? = null
        val duplicateFaculty: List<Any>? = null
        val invalidContacts: List<Any>? = null
    }
}
