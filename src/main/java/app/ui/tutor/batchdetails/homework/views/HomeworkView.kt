/*
 * Declares an empty interface with no members at all.
 */
package app.ui.tutor.batchdetails.homework.views

interface HomeworkView
