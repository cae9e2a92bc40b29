/*
 * Holds the tags in a nullable list that stays null until it is set.
 */
package co.valmera.app.data.model.grow.common

/**
 * The filter tags of the marketing posters.
 */
class PosterFilterTagsResponseModel {
    var marketingFilterTags: ArrayList<MarketingFilterTag>? = null
}
