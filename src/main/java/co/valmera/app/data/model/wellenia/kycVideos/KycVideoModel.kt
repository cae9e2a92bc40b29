/*
 * Holds the listing videos card with an optional heading block and its videos as CardResponseModel
 * entries.
 */
package co.valmera.app.data.model.wellenia.kycVideos

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.EmblemModel

/**
 * The listing videos card. showHeader 1 shows the heading block; type 1 lays the videos out
 * horizontally.
 */
class KycVideoModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    /**
     * showHeader and type are nullable Ints used as flags, so an omitted value is null and is not
     * 1.
     */
    var showHeader: Int? = null
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var emblem1: EmblemModel? = null
    var type: Int? = null
    var cta: CTAModel? = null
    var contents: ArrayList<CardResponseModel>? = null
}
