/*
 * Lets a category sheet ask its host page to reload its cards.
 */
package app.wellenia.presenter

/** Told when a category sheet closes after a change (or fails to load), so the screen can refresh. */
interface CategoryCallback {

    fun onCategoryDialogClosed()
}
