package co.valmera.app.data.model.homework

/**
 * A row of a batch's homework list: a homework, or (isHeader) the date heading the homeworks of
 * one day. sortedBy is the time (epoch millis) the list is ordered and grouped by.
 */
class HomeworkDateItem(
    var isHeader: Boolean = false,
    var sortedBy: Long = 0
) {
    var id: Int? = null
    var title: String? = null
    var description: String? = null
}
