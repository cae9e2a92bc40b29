/*
 * Every field is nullable: the title, the description, the CTA, the boxed eligibility flag and the
 * nested CreditsExhaustedMessage, so a card may carry any subset of them.
 */
package co.valmera.app.data.model.liveClasses

import co.valmera.app.data.model.wellenia.CTAModel

/**
 * The live card sent with a live list: whether the user may go live now (isLiveClassEligible, a
 * YesNo value), where its CTA leads, and what to show otherwise.
 */
class LiveCardModel {
    var title: String? = null
    var description: String? = null
    var cta: CTAModel? = null
    var isLiveClassEligible: Int? = null
    var creditsExhaustedMessage: CreditsExhaustedMessage? = null
}
