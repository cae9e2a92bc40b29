/*
 * An empty class declared here with no members at all.
 */
package co.valmera.app.data.model.tutorStudentdetails

class StudentDetailsModel
