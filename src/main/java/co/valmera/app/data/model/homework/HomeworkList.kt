/*
 * The homework list is nullable, while the student count defaults to 0.
 */
package co.valmera.app.data.model.homework

/**
 * A page of a batch's homework and how many students the batch has.
 */
class HomeworkList {
    var homework: ArrayList<HomeworkDateItem>? = null
    var totalStudentsInBatch: Int = 0
}
