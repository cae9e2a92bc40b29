/*
 * The wrapper has a non-null default, so reaching errorModel takes one null check instead of two.
 */
package co.valmera.app.data.model.student

/**
 * The answer to adding students: errorModel is set when some could not be added.
 */
class AddStudentErrorModel {
    var addStudentError: AddStudentError = AddStudentError()

    class AddStudentError {
        var errorModel: StudentErrorModel? = null
    }
}
