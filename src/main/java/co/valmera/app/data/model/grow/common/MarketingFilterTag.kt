/*
 * id defaults to 0, displayName to an empty string and isSelected to false; category starts null.
 */
package co.valmera.app.data.model.grow.common

/**
 * A filter tag of the marketing posters and video templates. isSelected is set as the user picks
 * it.
 */
class MarketingFilterTag {
    var id: Int = 0
    var category: String? = null
    var displayName: String = ""
    var isSelected: Boolean = false
}
