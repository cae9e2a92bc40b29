/*
 * Wraps the HomeworkList in a nullable data field.
 */
package co.valmera.app.data.model.homework

/** The answer of the homework list calls (tutor: v3/{batchId}/homeworks, student: v3/student/homeworks/{batchId}). */
class HomeworkListModel {
    var data: HomeworkList? = null
}
