/*
 * The row-to-adapter callback; ProfileFieldAdapter implements it to clear a field's value.
 */
package app.ui.profile.fields

/** What a profile field row tells its list. */
interface ProfileFieldListener {
    fun onDeleteClicked(position: Int)
}
