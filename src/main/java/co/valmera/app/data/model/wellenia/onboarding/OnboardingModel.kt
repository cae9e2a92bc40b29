/*
 * Holds the onboarding progress card: heading, label, progress value and CardResponseModel
 * entries.
 */
package co.valmera.app.data.model.wellenia.onboarding

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.EmblemModel

/**
 * The onboarding progress card. progess (so spelled on the wire) is the percent done.
 */
class OnboardingModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var heading: String? = null
    var headingColor: String? = null
    var emblem: EmblemModel? = null
    /**
     * Keep this spelling: the field name must match the JSON key for Gson to fill it.
     */
    var progess: Int? = null
    var contents: ArrayList<CardResponseModel>? = null
}
