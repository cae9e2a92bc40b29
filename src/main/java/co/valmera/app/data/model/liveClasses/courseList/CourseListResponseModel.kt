/*
 * Declares an empty type with no fields or methods.
 */
package co.valmera.app.data.model.liveClasses.courseList

class CourseListResponseModel
