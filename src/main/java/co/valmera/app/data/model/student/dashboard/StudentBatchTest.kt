/*
 * The scores are nullable Doubles, so an absent score stays null instead of reading as 0.0.
 */
package co.valmera.app.data.model.student.dashboard

/**
 * A test a student took in a batch. testType is a TestTypeValue value.
 */
class StudentBatchTest {
    var testType: Int? = null
    var solutionUrl: String? = null
    var testName: String? = null
    var marksObtained: Double? = null
    var totalMarks: Double? = null
}
