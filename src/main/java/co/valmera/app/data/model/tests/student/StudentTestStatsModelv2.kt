package co.valmera.app.data.model.tests.student

/**
 * The answer of a course test's stats: the signed-in student's result.
 */
class StudentTestStatsModelv2 {
    var studentTestStats: StudentTestStatsv2? = null
}
