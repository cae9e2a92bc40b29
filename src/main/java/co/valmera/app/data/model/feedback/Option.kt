/*
 * name defaults to an empty string and isSelected to false.
 */
package co.valmera.app.data.model.feedback

/**
 * An option chip the user can pick.
 */
class Option {
    var name: String = ""
    var isSelected: Boolean = false
}
