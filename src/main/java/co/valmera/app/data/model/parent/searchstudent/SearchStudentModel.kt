package co.valmera.app.data.model.parent.searchstudent

/**
 * Declares a class with no members, so instances hold nothing.
 */
class SearchStudentModel
