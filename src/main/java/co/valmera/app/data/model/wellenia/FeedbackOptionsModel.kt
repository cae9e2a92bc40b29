/*
 * isSelected is non-null and defaults to false when the response omits it.
 */
package co.valmera.app.data.model.wellenia

/**
 * One option of a feedback card; isSelected is set as the user picks it.
 */
class FeedbackOptionsModel {
    var text: String? = null
    var color: String? = null
    var isSelected: Boolean = false
}
