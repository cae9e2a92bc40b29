package co.valmera.app.data.model.videostore.overview.faculty

/** The answer to adding faculty to a course: the contacts left out, when there are any. */
class FacultyAddedResponseModel {
    val facultyAddedDataModel: FacultyAddedDataModel? = null

    class FacultyAddedDataModel {
        val invalidContactsList: List<Any>? = null
    }
}
