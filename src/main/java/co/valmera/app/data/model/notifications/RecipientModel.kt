/*
 * A plain selectable item. isSelected starts false, and the class never changes it itself.
 */
package co.valmera.app.data.model.notifications

/**
 * A recipient (or group) a notification can be sent to. type "radio" allows only one pick;
 * isSelected is set as the user picks it.
 */
class RecipientModel {
    var type: String? = null
    var name: String? = null
    var value: String? = null
    var isSelected: Boolean = false
}
