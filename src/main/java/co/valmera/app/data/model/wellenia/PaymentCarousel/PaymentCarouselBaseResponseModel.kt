/*
 * Wraps the payment carousel payload; fields absent from the response stay null.
 */
package co.valmera.app.data.model.wellenia.PaymentCarousel

/**
 * The payment carousel card's data. newPosition, when set, is where the card moves to in the list.
 */
class PaymentCarouselBaseResponseModel {
    var data: PaymentCarouselCardModel? = null
    var newPosition: Int? = null
}
