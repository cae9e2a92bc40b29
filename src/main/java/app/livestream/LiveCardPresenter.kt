/*
 * Lets a screen read the server's live card from any presenter that implements it; null means
 * there is no card.
 */
package app.livestream

import co.valmera.app.data.model.liveClasses.LiveCardModel

/** A presenter that holds the live card the server sent with its list ([V]: its view). */
interface LiveCardPresenter<V> {
    val liveCard: LiveCardModel?
}
