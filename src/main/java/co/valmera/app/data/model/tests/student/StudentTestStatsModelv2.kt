/*
 * Wraps one StudentTestStatsv2, which may be null, in the studentTestStats field.
 */
package co.valmera.app.data.model.tests.student

/**
 * A student's stats for a course test.
 */
class StudentTestStatsModelv2 {
    var studentTestStats: StudentTestStatsv2? = null
}
