/*
 * Holds the payment carousel; besides viewAll it has its own cta, and its entries reuse
 * CardResponseModel.
 */
package co.valmera.app.data.model.wellenia.PaymentCarousel

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The payment carousel card.
 */
class PaymentCarouselCardModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var cta: CTAModel? = null
    var items: ArrayList<CardResponseModel>? = null
}
