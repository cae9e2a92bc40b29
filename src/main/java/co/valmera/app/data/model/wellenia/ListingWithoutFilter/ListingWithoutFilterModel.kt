/*
 * Holds the listing card's title, its optional view-all action and its rows as
 * ListingWithoutFilterItemModel.
 */
package co.valmera.app.data.model.wellenia.ListingWithoutFilter

import co.valmera.app.data.model.wellenia.CTAModel

/**
 * A listing card without filters.
 */
class ListingWithoutFilterModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var items: ArrayList<ListingWithoutFilterItemModel>? = null
}
