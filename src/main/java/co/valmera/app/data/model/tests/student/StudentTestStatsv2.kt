/*
 * Every mark and count is boxed and starts null, so a missing value stays null instead of becoming
 * zero. Readers handle each one on its own.
 */
package co.valmera.app.data.model.tests.student

/**
 * A student's result in a test: marks, rank among those who took it, and the answer counts.
 */
class StudentTestStatsv2 {
    var marksObtained: Double? = null
    var totalMarks: Double? = null
    var rank: Int? = null
    var totalStudents: Int? = null
    var correct: Int? = null
    var incorrect: Int? = null
    var unattempted: Int? = null
}
