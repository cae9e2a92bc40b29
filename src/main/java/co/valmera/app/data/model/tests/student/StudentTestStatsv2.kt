package co.valmera.app.data.model.tests.student

/**
 * A student's stats for a test.
 */
class StudentTestStatsv2
