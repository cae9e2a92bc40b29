/*
 * Declares what the dashboard cards call back on the screen that hosts them: tap tracking,
 * deeplink handling, schedule timing and loading a schedule tab's items; WelleNiaFragment
 * implements all of it.
 */
package app.wellenia.presenter

import app.data.DataManager
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel

/** What the cards and their inner adapters ask of the screen that shows them. */
interface CardAdapterCallback {

    val dataManager: DataManager

    /** A course or item of a card was tapped: source is where it was shown, cardType the card's type. */
    fun onCardClicked(source: String?, cardType: String)

    /**
     * An item inside a card was tapped; the fragment tracks it under the same event as a card tap.
     */
    fun onCardItemClicked(source: String?, cardType: String)

    /** A card's CTA asks the screen to handle its deeplink; params describe the tap for tracking. */
    fun onDeeplinkClicked(deeplink: DeeplinkModel, params: HashMap<String, Any>)

    /** A schedule card with a start time at timeStamp is on screen; beforeStart tells which side of it now is. */
    fun onCardShown(timeStamp: Long, beforeStart: Boolean)

    /**
     * Starts the repeating redraw of schedule cards; stopTimer ends it.
     */
    fun startTimer()

    fun stopTimer()

    /** The schedule card's tab at position was selected: its items are to be loaded. */
    fun updateItem(position: Int, item: YourScheduleCardsDataModel?)
}
