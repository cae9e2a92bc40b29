package co.valmera.app.data.model.student.dashboard

/**
 * Declares a class with no properties, so it holds no state.
 */
class StudentBatchTestModel
