package co.valmera.app.data.model.student

/** The answer to adding students: the students that could not be added, when there are any. */
class AddStudentErrorModel {
    val addStudentError: AddStudentError = AddStudentError()

    class AddStudentError {
        val errorModel: StudentErrorModel? = null
    }
}
