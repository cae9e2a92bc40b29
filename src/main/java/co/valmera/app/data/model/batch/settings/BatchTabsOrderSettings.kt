/*
 * Holds the tab names as a nullable list that stays null until assigned.
 */
package co.valmera.app.data.model.batch.settings

/** The order of a course's or batch's tabs. */
class BatchTabsOrderSettings {
    var tabs: ArrayList<String>? = null
}
