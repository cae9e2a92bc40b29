/*
 * Every field, including the boxed id, is nullable and starts null: one heading, three titles and
 * four tips.
 */
package co.valmera.app.data.model.grow.posters

/**
 * A marketing poster and the texts the user can edit on it.
 */
class PosterItemModel {
    var id: Int? = null
    var type: String? = null
    var heading: String? = null
    var title1: String? = null
    var title2: String? = null
    var title3: String? = null
    var tip_1: String? = null
    var tip_2: String? = null
    var tip_3: String? = null
    var tip_4: String? = null
}
