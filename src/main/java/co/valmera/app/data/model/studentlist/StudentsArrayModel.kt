package co.valmera.app.data.model.studentlist

/**
 * A class with no properties or methods, holding no state.
 */
class StudentsArrayModel
