/*
 * Everything here is nullable: videoFilters itself, the emblem Label, the boxed video count and
 * the categories. The categories reuse MarketingFilterTag, so poster filters and video filters
 * share one tag type.
 */
package co.valmera.app.data.model.grow.videos

import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.videostore.course.Label

/**
 * The video template categories, and the "my videos" banner with the user's video count.
 */
class VideoCollateralFiltersResponse {
    var videoFilters: VideoFilters? = null

    class VideoFilters {
        var emblem: Label? = null
        var userVideoCount: Int? = null
        var templateCategories: ArrayList<MarketingFilterTag>? = null
    }
}
