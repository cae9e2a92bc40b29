/*
 * Declares ResultsView, an empty marker interface without any members at all.
 */
package app.ui.student.exams.results

interface ResultsView
