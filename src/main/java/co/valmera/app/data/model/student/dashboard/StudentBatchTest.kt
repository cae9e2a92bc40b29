package co.valmera.app.data.model.student.dashboard

/**
 * A test the student took: its name, marks, type (a TestTypeValue) and, when published, the
 * solution page.
 */
class StudentBatchTest {
    var id: Int = 0
    var testName: String? = null
    var testType: Int? = null
    var marksObtained: Double? = null
    var totalMarks: Double? = null
    var solutionUrl: String? = null
}
