/*
 * isHeader and sortedBy come from the constructor and default to false and 0. id, title and
 * description are body properties that are set after construction.
 */
package co.valmera.app.data.model.homework

/**
 * A row of the homework list: a homework, or (isHeader) the date header above the homeworks of
 * one day. sortedBy is the epoch millis the list is ordered and grouped by.
 */
class HomeworkDateItem(var isHeader: Boolean = false, var sortedBy: Long = 0) {
    var id: Int = 0
    var title: String? = null
    var description: String? = null
}
