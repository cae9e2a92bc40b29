/*
 * data starts null rather than empty, and toClear defaults to false.
 */
package co.valmera.app.data.model.grow.posters

/**
 * A page of marketing posters. toClear says whether the page replaces the list shown so far.
 */
class PostersModel {
    var data: ArrayList<PosterItemModel>? = null
    var toClear: Boolean = false
}
