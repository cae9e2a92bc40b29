package co.valmera.app.data.model.wellenia.cards

/**
 * Holds a card's fetched data, whichever model its type uses.
 */
class DynamicCardData(var data: Any? = null)
