/*
 * Response shape of a coupon lookup: optional error messages beside the data, whose coupon
 * CreateCoupon and CouponCreateDiscountType inspect.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.JsonElement

/**
 * A coupon looked up by code. The tutor screen's mapper answers `coupon: []` when no coupon has
 * the code and the coupon object otherwise, so [data]'s coupon is kept as a JSON element.
 */
class CouponBaseModel {
    val errors: ArrayList<Error>? = null
    var data: Data? = null

    class Error {
        var message: String? = null
    }

    class Data {
        var coupon: JsonElement? = null
    }
}
