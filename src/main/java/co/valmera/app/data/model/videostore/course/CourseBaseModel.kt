/*
 * Plain holder of a store course's fields. price, discount and totalPayableAmount are Floats that
 * default to zero, while the YesNo flags are Ints that may be null.
 */
package co.valmera.app.data.model.videostore.course

import co.valmera.app.data.model.wellenia.EmblemModel

/**
 * A course of the store or of the tutor's list. price and discount are amounts, not percents;
 * the Int flags hold YesNo values.
 */
class CourseBaseModel {
    var id: Int = 0
    var name: String? = null
    var thumbnail: String? = null
    var price: Float = 0f
    var discount: Float = 0f
    /**
     * Stored next to price and discount, not computed from them here: price 500 and discount 100
     * do not set it to 400.
     */
    var totalPayableAmount: Float = 0f
    var isPurchased: Int? = null
    var unpaidInstallment: Int? = null
    var isOwn: Int? = null
    var isReselling: Int? = null
    var couponTagEmblem: EmblemModel? = null
    var courseTags: ArrayList<EmblemModel>? = null
}
