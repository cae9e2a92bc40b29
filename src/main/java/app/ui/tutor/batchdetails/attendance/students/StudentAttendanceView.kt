/*
 * Declares an empty interface; implementing it requires no members.
 */
package app.ui.tutor.batchdetails.attendance.students

interface StudentAttendanceView
